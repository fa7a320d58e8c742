/*
 * Loads all previews in the background, keeping existing data if keepData is set. Then, on the
 * event thread, it enables play, deflicker, match-right, init and the deflicker checkbox only when
 * the photo list exists and is not empty.
 */
package solvazo;

import javax.swing.SwingWorker;

final class EnableButtonsWorker extends SwingWorker<String, Object> {
	private boolean keepData;
	private MainFrame frame;
	
	EnableButtonsWorker(MainFrame frame, boolean keepData) {
		this.frame = frame;
		this.keepData = keepData;
	}
	
	@Override
	protected void done() {
		frame.playToggle.setEnabled(frame.photos != null && frame.photos.size() > 0);
		frame.deflickerAction.setEnabled(frame.photos != null && frame.photos.size() > 0);
		frame.matchRightAction.setEnabled(frame.photos != null && frame.photos.size() > 0);
		frame.initHgAction.setEnabled(frame.photos != null && frame.photos.size() > 0);
		frame.deflickerCheck.setEnabled(frame.photos != null && frame.photos.size() > 0);		
	}
	
	@Override
	protected String doInBackground() {
		frame.loadAllPreviews(keepData);
		return "done.";
	}
}
