package solvazo;

final class ResetRowTask implements Runnable {
	private ResetColumnsWorker worker;
	private int row;

	ResetRowTask(ResetColumnsWorker worker, int row) {
		this.worker = worker;
		this.row = row;
	}
	
	@Override
	public void run() {
		((FrameTableModel)worker.frame.table.getModel()).refreshColumn(row + FrameTableModel.fixedColumnCount);
		((FrameTableModel)worker.frame.table.getModel()).refreshColumn(1);
		worker.frame.getPreviewPanel().repaint();
	}
}
