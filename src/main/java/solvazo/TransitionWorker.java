/*
 * Applies transitions to the whole list in the background, passing the callback and the range 0 to
 * -1. Then, on the event thread, it reloads all table data, refreshes the preview and clears the
 * TRANSITIONS status.
 */
package solvazo;

import javax.swing.SwingWorker;

import solvazo.photo.PhotoList;
import transition.TransitionListener;

final class TransitionWorker extends SwingWorker<String, Object> {
	private PhotoList transition;
	private TransitionListener callback;
	private MainFrame frame;
	
	TransitionWorker(MainFrame frame, PhotoList transition, TransitionListener callback) {
		this.frame = frame;
		this.transition = transition;
		this.callback = callback;
	}
	
	
	private String makeTransitions() {

		// Failures are only logged, so done() still reloads the table after a failed or partial
		// run.
		try {
			SolvaZoApp.applyTransitions(this.transition, callback, 0, -1);
		} catch (Throwable t) {
			MainFrame.log.error("Couldn't make transitions.", t); 
		}
		
		return "done.";
	}

	@Override
	protected void done() {
		this.frame.tableModel.fireTableDataChanged();
		this.frame.updatePreviewFromSelection();
		
		MainFrame.updateMainStatus("TRANSITIONS", "", 0, 0);
	}

	@Override
	protected String doInBackground() {
		return makeTransitions();
	}
}
