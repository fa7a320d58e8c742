/*
 * Runs MainFrame.fillDown for one table column on a SwingWorker background thread and returns a
 * fixed marker string.
 */
package solvazo;

import javax.swing.SwingWorker;

final class ApplyRowWorker extends SwingWorker<Object, Object> {
	private MainFrame frame;
	private int column;
	
	ApplyRowWorker(MainFrame frame, int column) {
		this.frame = frame;
		this.column = column;
	}
	
	@Override
	public Object doInBackground() {
		frame.fillDown(column);
		return "done";
	}
}
