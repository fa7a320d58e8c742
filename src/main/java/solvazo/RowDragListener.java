/*
 * On a slider drag, selects the slider's row, scrolls that row into view and refreshes column 1 of
 * the table model; mouse moves are ignored.
 */
package solvazo;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

final class RowDragListener implements MouseMotionListener {
  private MainFrame owner;

  RowDragListener(MainFrame owner) {
    this.owner=owner;
  }

  public final void mouseDragged(MouseEvent mouseEvent) {
    int row=owner.frameSlider.getValue();
    // A selection of two or more rows is kept, so dragging does not collapse it.
    if(owner.table.getSelectedRowCount()<=1) {
      owner.table.getSelectionModel().setSelectionInterval(owner.frameSlider.getValue(),owner.frameSlider.getValue());
    }
    owner.table.scrollRectToVisible(owner.table.getCellRect(row,0,true));
    owner.getTableModel().refreshColumn(1);
  }

  public final void mouseMoved(MouseEvent mouseEvent) {
  }
}
