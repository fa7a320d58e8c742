package solvazo;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Selects the table row matching the slider position on mouse clicks and releases
 */
final class RowSelectMouseListener extends MouseAdapter {
  private MainFrame owner;

  RowSelectMouseListener(MainFrame owner) {
    super();
    this.owner=owner;
  }

  /**
   * A multi-row selection is kept on release and only the column is refreshed.
   */
  public final void mouseReleased(MouseEvent mouseEvent) {
    // --- change table row index based on average slider mouse release ---
    int row=owner.frameSlider.getValue();
    if(owner.table.getSelectedRowCount()<=1) {
      owner.table.getSelectionModel().setSelectionInterval(row,row);
    }
    owner.getTableModel().refreshColumn(1);
  }

  /**
   * Unlike release, a click always collapses the selection to the slider's single row.
   */
  public final void mouseClicked(MouseEvent mouseEvent) {
    // --- change table row index based on average slider mouse click ---
    int row=owner.frameSlider.getValue();
    // The click count is read but its result is not used.
    owner.table.getSelectionModel().setSelectionInterval(row,row);
  }
}
