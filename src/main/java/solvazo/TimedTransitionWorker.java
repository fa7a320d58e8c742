/*
 * Applies a transition set from startIndex to endIndex on a background thread, then clears the
 * TRANSITIONS status in done() on the event thread.
 */
package solvazo;

import javax.swing.SwingWorker;

import solvazo.photo.PhotoList;

final class TimedTransitionWorker extends SwingWorker<String, Object> {
	private PhotoList transition;
	private int startIndex;
	private int endIndex;
	private MainFrame frame;
	
	TimedTransitionWorker(MainFrame frame, PhotoList transition, int startIndex, int endIndex) {
		this.frame = frame;
		this.transition = transition;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
	}
	
	
	private String makeTimedTransitions() {
		// Any Throwable is logged rather than passed on, and the same string is returned either
		// way.
		try {
			SolvaZoApp.applyTransitionSet(transition, startIndex, endIndex);
		} catch (Throwable t) {
			MainFrame.log.error("Couldn't make transitions.", t); 
		}
		
		return "done.";
	}

	@Override
	protected void done() {
		MainFrame.updateMainStatus("TRANSITIONS", "", 0, 0);
	}

	@Override
	protected String doInBackground() {
		return makeTimedTransitions();
	}
}
