/*
 * Refreshes the table column for one value index, offset by fixedColumnCount, then column 1, then
 * repaints the preview panel.
 */
package solvazo;

final class RefreshRowTask implements Runnable {
	private MainFrame frame;
	private int valueIndex;

	RefreshRowTask(MainFrame frame, int valueIndex) {
		this.frame = frame;
		this.valueIndex = valueIndex;
	}
	
	@Override
	public void run() {
		frame.tableModel.refreshColumn(valueIndex + FrameTableModel.fixedColumnCount);
		frame.tableModel.refreshColumn(1);
		frame.getPreviewPanel().repaint();
	}
}
