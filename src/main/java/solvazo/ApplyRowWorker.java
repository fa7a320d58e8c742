package solvazo;

import javax.swing.SwingWorker;

final class ApplyRowWorker extends SwingWorker<Object, Object> {
	private MainFrame frame;
	private int row;
	
	ApplyRowWorker(MainFrame frame, int row) {
		this.frame = frame;
		this.row = row;
	}
	
	@Override
	public Object doInBackground() {
		// Fill-down may take long, so it runs off the event thread.
		frame.fillDown(row);
		return "done";
	}
}
