package solvazo;

final class RefreshRowTask implements Runnable {
	private MainFrame frame;
	private int row;

	RefreshRowTask(MainFrame frame, int row) {
		this.frame = frame;
		this.row = row;
	}
	
	@Override
	public void run() {
		((FrameTableModel)frame.table.getModel()).refreshColumn(row + FrameTableModel.fixedColumnCount);
		((FrameTableModel)frame.table.getModel()).refreshColumn(1);
		frame.getPreviewPanel().repaint();
	}
}
