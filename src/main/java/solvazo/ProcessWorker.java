/*
 * Runs MainFrame.checkForUpdates on a background thread; done() is empty, so nothing is handled on
 * the event thread afterwards.
 */
package solvazo;

import javax.swing.SwingWorker;

final class ProcessWorker extends SwingWorker<String, Object> {
	private MainFrame frame;
	
	ProcessWorker(MainFrame frame) {
		this.frame = frame;
	}
	
	
	@Override
	protected void done() {
	}

	@Override
	protected String doInBackground() {
		frame.checkForUpdates();
		
		return "done.";
	}
}
