/*
 * Item listener that, on any state change, selected or deselected, rebuilds the preview from the
 * current table selection.
 */
package solvazo;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class RefreshListener implements ItemListener {
  private MainFrame owner;

  RefreshListener(MainFrame owner) {
    this.owner=owner;
  }

  public final void itemStateChanged(ItemEvent e) {
    // --- update interface ---
    owner.updatePreviewFromSelection();
  }
}
