/*
 * Fires a row-updated event for the row stored at rows[index], then refreshes the preview from the
 * selection.
 */
package solvazo;

final class RowUpdateTask implements Runnable {
	private MainFrame frame;
	private int[] rows;
	private int index;

	RowUpdateTask(MainFrame frame, int[] rows, int index) {
		this.frame = frame;
		this.rows = rows;
		this.index = index;
	}
	
	@Override
	public void run() {
		frame.tableModel.fireTableRowsUpdated(rows[index], rows[index]);
		frame.updatePreviewFromSelection();							
	}
}
