/*
 * Resets the XMP metadata of the selected rows on a background thread, or of all rows when at most
 * one row is selected, and reports progress through the CLEARMETA status. Photos whose reference
 * box changes get a new preview, and each row is refreshed in the table. The finally block clears
 * the status and refreshes the frame even after a failure. done() then updates the preview on the
 * event thread.
 */
package solvazo;

import javax.swing.SwingWorker;

import solvazo.photo.Keyframe;
import solvazo.photo.PhotoSettings;

final class ClearMetadataWorker extends SwingWorker<String, Object> {
	private MainFrame frame;
	
	ClearMetadataWorker(MainFrame frame) {
		this.frame = frame;
	}
	
	private String clearMetadata() {
		try {
			MainFrame.updateMainStatus("CLEARMETA", "", 0, 0);
			
			int[] rows;
			if (this.frame.table.getSelectedRowCount() > 1) rows = this.frame.table.getSelectedRows(); else rows = this.frame.tableModel.allRowIndices();
			
			// Auto-deflicker is switched off before any photo is reset.
			this.frame.setAutoDeflicker(false);

			for (int i = 0; i < rows.length; i++) {

				MainFrame.updateMainStatus("CLEARMETA", Messages.getString("CLEARING.METADATA"), i, rows.length);
				
				PhotoSettings photo = this.frame.photos.getPhoto(rows[i]);
				// The reference box and rating are copied before the reset so that the preview is
				// rebuilt only when the box actually changed.
				Keyframe oldRef = new Keyframe(photo.getReferenceBox().getX1(), photo.getReferenceBox().getY1(), photo.getReferenceBox().getX2(), photo.getReferenceBox().getY2(), photo.hasRating());
				photo.resetXmp();
				if (!oldRef.matches(photo.getReferenceBox())) {
					photo.refreshPreview();
				}
				
				this.frame.tableModel.fireTableRowsUpdated(rows[i], rows[i]);
			}
		} catch (Throwable t) {
			MainFrame.log.error("Couldn't clear metadata.", t); 
			return "done.";
		} finally {
			MainFrame.updateMainStatus("CLEARMETA", "", 0, 0);
			this.frame.refresh();
			MainFrame.clearState();
		}
		
		return "done.";
	}
	
	@Override
	protected void done() {
		this.frame.updatePreviewFromSelection();
	}

	@Override
	protected String doInBackground() {
		return clearMetadata();
	}
}
