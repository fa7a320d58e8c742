/*
 * On each action event, rebuilds the preview from the table selection, then repaints the table
 * header.
 */
package solvazo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TableRepaintListener implements ActionListener {
  private MainFrame owner;

  TableRepaintListener(MainFrame owner) {
    this.owner=owner;
  }

  public final void actionPerformed(ActionEvent e) {
    owner.updatePreviewFromSelection();
    owner.table.getTableHeader().repaint();
  }
}
