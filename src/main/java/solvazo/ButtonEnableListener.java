/*
 * Enables the main window's parameter combo box while the toggle button in the event is selected,
 * and disables it otherwise; a null combo is skipped.
 */
package solvazo;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JToggleButton;

final class ButtonEnableListener implements ItemListener {
  private MainFrame owner;

  ButtonEnableListener(MainFrame owner) {
    this.owner=owner;
  }

  public final void itemStateChanged(ItemEvent e) {
    if(owner.parameterCombo!=null)
      owner.parameterCombo.setEnabled(((JToggleButton)(e.getItem())).isSelected());
  }
}
