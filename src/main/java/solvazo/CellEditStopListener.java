/*
 * When a table cell edit is committed, refreshes the preview from the current selection and
 * repaints the table; cancelled edits change nothing.
 */
package solvazo;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

final class CellEditStopListener implements CellEditorListener {
	private MainFrame frame;

	CellEditStopListener(MainFrame frame) {
		this.frame = frame;
	}
	
	@Override
	public void editingStopped(ChangeEvent e) {
		frame.updatePreviewFromSelection();
		frame.table.repaint();
	}
	
	@Override
	public void editingCanceled(ChangeEvent e) {
	}
}
