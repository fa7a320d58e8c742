/*
 * Handles mouse presses on the table header. A right click on a column at or after
 * fixedColumnCount + 4 opens the header popup menu. Any other press toggles that column's header
 * checkbox, if the column has one, and repaints the header.
 */
package solvazo;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;

import solvazo.table.CheckBoxCellRenderer;

final class HeaderPopupListener extends MouseAdapter {
	private MainFrame frame;

	HeaderPopupListener(MainFrame frame) {
		this.frame = frame;
	}
	
	public void mousePressed(MouseEvent e) {
		// get column number of popup opener
		MainFrame.popupColumn = frame.table.columnAtPoint(e.getPoint());

		if ((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) {
			// Right clicks on the fixed columns and on the first four value columns show no popup,
			// but popupColumn is still updated.
			if (MainFrame.popupColumn < FrameTableModel.fixedColumnCount + 4) {
				return;
			}
			frame.headerPopup.show(e.getComponent(), e.getX(), e.getY());
		}
		else {
			// activate the respective column selection box
			CheckBoxCellRenderer renderer = (CheckBoxCellRenderer)((JTableHeader)e.getSource()).
				getColumnModel().getColumn(MainFrame.popupColumn).getHeaderRenderer();
			if (renderer != null) {
				renderer.toggleSelected();
				((JTableHeader)e.getSource()).repaint();
			}
		}
	}
}
