/*
 * Switches the main window's sort-by-name setting on when the item becomes selected, and off
 * otherwise.
 */
package solvazo;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class FlagToggleListener implements ItemListener {
  private MainFrame owner;

  FlagToggleListener(MainFrame owner) {
    this.owner=owner;
  }

  public final void itemStateChanged(ItemEvent e) {
    owner.setSortByName(e.getStateChange()==ItemEvent.SELECTED);
  }
}
