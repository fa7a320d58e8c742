/*
 * Posted by ResetColumnsWorker through invokeLater for one value index. It refreshes that value's
 * column and column 1, then repaints the preview panel.
 */
package solvazo;

final class ResetRowTask implements Runnable {
	private ResetColumnsWorker worker;
	private int valueIndex;

	ResetRowTask(ResetColumnsWorker worker, int valueIndex) {
		this.worker = worker;
		this.valueIndex = valueIndex;
	}
	
	@Override
	public void run() {
		worker.frame.tableModel.refreshColumn(valueIndex + FrameTableModel.fixedColumnCount);
		worker.frame.tableModel.refreshColumn(1);
		worker.frame.getPreviewPanel().repaint();
	}
}
