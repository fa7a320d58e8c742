/*
 * Turns the preview's current-crop display on while the item is selected and off otherwise, then
 * rebuilds the preview.
 */
package solvazo;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SecondaryToggleListener implements ItemListener {
  private MainFrame owner;

  SecondaryToggleListener(MainFrame owner) {
    this.owner=owner;
  }

  public final void itemStateChanged(ItemEvent e) {
    owner.preview.setShowCurrentCrop(e.getStateChange()==ItemEvent.SELECTED);

    // --- update interface ---
    owner.updatePreviewFromSelection();
  }
}
