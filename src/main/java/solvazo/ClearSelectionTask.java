/*
 * Moves the table's lead selection to row 0, then clears the whole selection.
 */
package solvazo;

final class ClearSelectionTask implements Runnable {
	private MainFrame frame;

	ClearSelectionTask(MainFrame frame) {
		this.frame = frame;
	}
	
	@Override
	public void run() {
		frame.table.getSelectionModel().setLeadSelectionIndex(0);
		frame.table.getSelectionModel().clearSelection();
	}
}
