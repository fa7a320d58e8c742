/*
 * Any click with a count above one, triple clicks included, sets the main window's smoothness
 * slider to 10; a change of value fires that slider's change listeners.
 */
package solvazo;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Resets the level slider to 10 when double-clicked
 */
final class SliderResetListener extends MouseAdapter {
  private MainFrame owner;

  SliderResetListener(MainFrame owner) {
    super();
    this.owner=owner;
  }

  public final void mouseClicked(MouseEvent e) {
    if(e.getClickCount()>1) {
      owner.smoothnessSlider.setValue(10);
    }
  }
}
