/*
 * Restores one value column from each photo's XMP data in the background, skipping rated photos
 * when skipKeyframes is set. The column index minus fixedColumnCount gives the value index. After
 * each value index, a ResetRowTask refreshes that column on the event thread. At the end, the
 * status is cleared and the preview and frame are refreshed.
 */
package solvazo;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import solvazo.photo.PhotoSettings;

final class ResetColumnsWorker extends SwingWorker<Object, Integer> {
	private boolean skipKeyframes;
	private int column;
	
	final MainFrame frame;
	
	ResetColumnsWorker(MainFrame frame, int column, boolean skipKeyframes) {
		this.frame = frame;
		this.column = column;
		this.skipKeyframes = skipKeyframes;
	}
	
	public Object doInBackground() {
		
		int firstIndex = this.column - FrameTableModel.fixedColumnCount;
		int lastIndex = this.column - FrameTableModel.fixedColumnCount;
		
		// crop values are reset together
		if (firstIndex >= PhotoSettings.cropTopIndex && firstIndex < PhotoSettings.cropTopIndex + 5) {
			// Any of the five crop values widens the range to all five; for example, with
			// cropTopIndex 10, value index 12 resets 10 through 14.
			firstIndex = PhotoSettings.cropTopIndex;
			lastIndex = PhotoSettings.cropTopIndex + 4;
		}
		
		for (int r = firstIndex; r <= lastIndex; r++) {
			for (int i = 0; i < this.frame.photos.size(); i++) {
				// The progress maximum is size - 1, so the last photo, at i = size - 1, shows as
				// complete.
				MainFrame.updateMainStatus("RESETCOL", Messages.getString("RESETTING.COLUMN"), i, this.frame.photos.size() - 1);
				
				// skip rated images if requested
				if (skipKeyframes && this.frame.photos.getPhoto(i).hasRating()) continue;
				this.frame.photos.getPhoto(i).readValueFromXmp(r);
			}

			SwingUtilities.invokeLater(new ResetRowTask(this, r));
		}
		
		MainFrame.updateMainStatus("RESETCOL", "", 0, 0);
		this.frame.updatePreviewFromSelection();
		
		this.frame.refresh();
		
		return null;
	}
}
