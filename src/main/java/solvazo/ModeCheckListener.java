/*
 * Reacts to a toggle's state change. Selecting deflickers every row of the table model.
 * Deselecting first clears the constant check, the shared MainFrame.active flag and the deflicker
 * tab toggle, then resets the selected values. In both cases the strength and smoothness sliders,
 * their labels and the constant check are then shown and enabled to match deflickerCheck, and the
 * window is refreshed.
 */
package solvazo;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import keyframe.ui.MenuPanel;

final class ModeCheckListener implements ItemListener {
  private MenuPanel deflickerTab;
  private MainFrame owner;

  ModeCheckListener(MainFrame owner,MenuPanel deflickerTab) {
    this.owner   =owner;
    this.deflickerTab=deflickerTab;
  }

  public final void itemStateChanged(ItemEvent e) {
    boolean on=e.getStateChange()==ItemEvent.SELECTED;
    if(!on) {
      owner.constCheck.setSelected(false);
      MainFrame.active=false;
      deflickerTab.deflickerToggle.setSelected(false);
    }
    if(e.getStateChange()==ItemEvent.SELECTED) {
      // --- selected, so re-apply the deflicker to all rows ---
      owner.deflickerRows(owner.tableModel.allRowIndices());
    } else {
      // --- deselected, so reset the selected values ---
      owner.resetSelectedValues();
    }
    // The flag is re-read from deflickerCheck, so the controls below follow that box's current
    // state rather than the event.
    on=owner.deflickerCheck.isSelected();
    owner.strengthSlider.setEnabled(on);
    owner.strengthSlider.setVisible(on);
    owner.smoothnessSlider.setEnabled(on);
    owner.smoothnessSlider.setVisible(on);
    owner.smoothLabel.setEnabled(on);
    owner.smoothLabel.setVisible(on);
    owner.strengthLabel.setEnabled(on);
    owner.strengthLabel.setVisible(on);
    owner.constCheck.setEnabled(on);
    owner.constCheck.setVisible(on);

    // --- update interface ---
    owner.refresh();
    owner.updatePreviewFromSelection();
    owner.updateDeflickerLabel();
  }
}
