/*
 * Ignored unless the deflicker check is selected; otherwise sets the shared MainFrame.active flag
 * from the item state, deflickers every row again and refreshes the preview.
 */
package solvazo;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ModeToggleListener implements ItemListener {
  private MainFrame owner;

  ModeToggleListener(MainFrame owner) {
    this.owner=owner;
  }

  public final void itemStateChanged(ItemEvent e) {
    if(!owner.deflickerCheck.isSelected()) {
      return;
    }
    MainFrame.active=(e.getStateChange()==ItemEvent.SELECTED);
    // While active is true, the smoothness slider and its label are disabled.
    owner.smoothnessSlider.setEnabled(!MainFrame.active);
    owner.smoothLabel.setEnabled(!MainFrame.active);
    owner.deflickerRows(owner.tableModel.allRowIndices());

    // --- update interface ---
    owner.updatePreviewFromSelection();
  }
}
