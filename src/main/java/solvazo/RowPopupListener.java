/*
 * On a right-button press, selects the clicked row only if it is not already selected, so an
 * existing multi-row selection is kept. It shows the cell popup menu when the press is a popup
 * trigger.
 */
package solvazo;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class RowPopupListener extends MouseAdapter {
	private MainFrame frame;

	RowPopupListener(MainFrame frame) {
		this.frame = frame;
	}
	
	public void mousePressed(MouseEvent e) {
		if ((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) {
			int rowNumber = frame.table.rowAtPoint(e.getPoint());
			if (!frame.table.getSelectionModel().isSelectedIndex(rowNumber)) {
				frame.table.changeSelection(rowNumber, rowNumber, false, false);
			}
			if (e.isPopupTrigger()) {
				frame.cellPopupMenu.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}
}
