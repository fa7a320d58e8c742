/*
 * Turns crop display in the preview on while the item is selected and off otherwise, then rebuilds
 * the preview.
 */
package solvazo;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class InterpolationToggleListener implements ItemListener {
  private MainFrame owner;

  InterpolationToggleListener(MainFrame owner) {
    this.owner=owner;
  }

  public final void itemStateChanged(ItemEvent e) {
    owner.preview.setShowCrop(e.getStateChange()==ItemEvent.SELECTED);

    // --- update interface ---
    owner.updatePreviewFromSelection();
  }
}
