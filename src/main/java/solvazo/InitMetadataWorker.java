/*
 * Re-reads metadata from the image files on a background thread for the selected rows, or for all
 * rows when at most one row is selected, with auto-deflicker switched off first. Photos whose
 * reference box changes get a new preview, and each row and the preview are refreshed as the loop
 * goes. Afterwards, EXIF data is reloaded for the processed photos, and a single error dialog
 * appears if any photo failed. done() then reapplies the sort mode, gives the first photo rating 1
 * and updates the deflicker label.
 */
package solvazo;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import solvazo.photo.Keyframe;
import solvazo.photo.PhotoSettings;
import solvazo.tools.WorkerPool;

final class InitMetadataWorker extends SwingWorker<String, Object> {
	private MainFrame frame;
	
	InitMetadataWorker(MainFrame frame) {
		this.frame = frame;
	}
	
	private String initializeMetadata() {
		
		try {
			MainFrame.updateMainStatus("INITIALIZE", "", 0, 0);
			
			this.frame.setAutoDeflicker(false);
			
			boolean success = true;
			
			int[] rows;
			if (this.frame.table.getSelectedRowCount() > 1) rows = this.frame.table.getSelectedRows(); else rows = this.frame.tableModel.allRowIndices();
					
			// The loop stops early if the thread is interrupted or the worker pool is shutting
			// down; any rows left are skipped.
			for (int i = 0; i < rows.length && !Thread.currentThread().isInterrupted() && !WorkerPool.getInstance().isShuttingDown(); i++) {

				MainFrame.updateMainStatus("INITIALIZE", Messages.getString("INITIALIZING.METADATA"), i, rows.length);
				
				PhotoSettings photo = this.frame.photos.getPhoto(rows[i]);
				Keyframe oldRef = new Keyframe(photo.getReferenceBox().getX1(), photo.getReferenceBox().getY1(), photo.getReferenceBox().getX2(), photo.getReferenceBox().getY2(), photo.hasRating());
				// A failing photo does not stop the loop; it only clears success, so the dialog is
				// shown once at the end.
				if (!photo.initFromFile()) success = false;
				if (!oldRef.matches(photo.getReferenceBox())) {
					photo.refreshPreview();
				}
				
				this.frame.tableModel.fireTableRowsUpdated(rows[i], rows[i]);
				this.frame.updatePreviewFromSelection();
			}
			
			MainFrame.updateMainStatus("INITIALIZE", "", 0, 0);
			this.frame.loadExifData(this.frame.photos.select(rows));
			
			if (!success) {
				JOptionPane.showMessageDialog(this.frame, Messages.getString("COULD.NOT.INITIALIZE.THE.METADATA"), Messages.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
			}			
		} catch (Throwable t) {
			MainFrame.log.error("Couldn't initialize metadata.", t); 
			return "done.";
		} finally {
			this.frame.refresh();											
			MainFrame.clearState();
		}
		
		return "done.";
	}
	
	@Override
	protected void done() {
		this.frame.setSortByName(this.frame.sortByNameCheck.isSelected());
		this.frame.photos.getPhoto(0).setRating(1);
		this.frame.updateDeflickerLabel();
	}

	@Override
	protected String doInBackground() {
		return initializeMetadata();
	}
}
