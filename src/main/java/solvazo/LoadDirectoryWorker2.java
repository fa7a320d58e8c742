/*
 * Loads the current directory in the background. It disables the controls and actions, resets the
 * view on the event thread, loads the directory and its EXIF data, and starts the preview task.
 * Orphaned ExposureBeforeDeflicker values trigger a full refresh. The sort mode follows the data:
 * date sort when every photo has a create date, filename sort otherwise. done() then enables the
 * sort, snapshot and auto-keyframe actions and checks the photo set.
 */
package solvazo;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

// load directory
final class LoadDirectoryWorker2 extends SwingWorker<String, Object> {
	final MainFrame frame;
	private boolean keepSelection;
	
	LoadDirectoryWorker2(MainFrame frame, boolean keepSelection) {
		this.frame = frame;
		this.keepSelection = keepSelection;
	}
	
	private String loadDirectory() {
		try {
			// Every control is disabled before the list is replaced, so nothing can act on a
			// half-loaded photo list.
			frame.setControlsEnabled(false);
			frame.playToggle.setEnabled(false);
			frame.sortByNameCheck.setEnabled(false);
			frame.createSnapshotAction.setEnabled(false);
			frame.loadSnapshotAction.setEnabled(false);
			frame.autoKfAction.setEnabled(false);
			frame.deflickerAction.setEnabled(false);
			frame.deflickerCheck.setEnabled(false);
			frame.matchRightAction.setEnabled(false);
			frame.initHgAction.setEnabled(false);

			
			// reset the view
			SwingUtilities.invokeAndWait(new ResetViewTask(this));
			
			// (re)load new dir
			frame.settings.loadDirectory();
			
			// The reminder label is shown only when the app flag is set and the folder holds at
			// least one photo.
			if (SolvaZoApp.showPreviewReminder) {
				frame.originalPreviewLabel.setVisible(frame.photos.size() > 0);
				frame.originalPreviewLabel.repaint();
			}
			
			frame.loadExifData(frame.photos);
			
			// recover from errors
			if (frame.photos.hasPartialExposureBeforeDeflicker()) {
				MainFrame.log.info("Cleared orphaned ExposureBeforeDeflicker values.");
				frame.photos.refreshAll();
				frame.updateDeflickerLabel();
			}
			
			if (frame.photos.allHaveCreateDate()) {
				MainFrame.log.debug("Timestamp Data complete!");
				if (frame.sortByNameCheck.isSelected()) {
					MainFrame.log.debug("Switching to Date/Time-Sort.");
					frame.sortByNameCheck.setSelected(false);
				}
			} else {
				MainFrame.log.debug("Timestamp Data not complete!");
				if (!frame.sortByNameCheck.isSelected()) {
					frame.sortByNameCheck.setSelected(true);
					MainFrame.log.debug("Switching to Filename-Sort.");
				}
			}
			// keepSelection is passed through to the preview task.
			frame.startPreviewTask(keepSelection);
			// An empty folder leaves every control disabled; a non-empty one re-enables them, but
			// match-right and init stay off.
			if (frame.photos.size() > 0) {
				frame.setControlsEnabled(true);
				frame.matchRightAction.setEnabled(false);
				frame.initHgAction.setEnabled(false);
			} else {
				frame.setControlsEnabled(false);
			}
			
			frame.repaint();
			
		} catch (Throwable t) {
			MainFrame.log.error("Couldn't load directory.", t); 
			return null;
		}
		
		return null;
	}
	
	@Override
	protected void done() {
		frame.sortByNameCheck.setEnabled(frame.photos != null && frame.photos.size() > 0);
		frame.createSnapshotAction.setEnabled(frame.photos != null && frame.photos.size() > 0);
		// Loading a snapshot also needs at least one stored snapshot.
		frame.loadSnapshotAction.setEnabled(frame.photos != null && frame.photos.size() > 0 && SolvaZoApp.snapshotManager.countSnapshots() > 0);
		frame.autoKfAction.setEnabled(frame.photos != null && frame.photos.size() > 0);
		frame.updateDeflickerLabel();
		
		SolvaZoApp.checkPhotoSet(frame.photos);
	}
	
	@Override
	public String doInBackground() {
		return loadDirectory();
	}
}
