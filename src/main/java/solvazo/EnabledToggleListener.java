/*
 * Sets the main window's ready flag to true unless the change is a deselection, then refreshes the
 * window and its preview, which then see the new flag.
 */
package solvazo;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class EnabledToggleListener implements ItemListener {
  private MainFrame owner;

  EnabledToggleListener(MainFrame owner) {
    this.owner=owner;
  }

  public final void itemStateChanged(ItemEvent e) {
    // --- update the ready flag, then the interface ---
    owner.ready=(e.getStateChange()!=ItemEvent.DESELECTED);
    owner.refresh();
    owner.updatePreviewFromSelection();
  }
}
