/*
 * Moves the selected photos' files, companion entries and previews from the current directory into
 * the given folder, removing each moved photo from the list and table. Failed moves are counted
 * and reported in one dialog. done() resizes the frame slider to the remaining photo count, resets
 * it to position 0 and refreshes the preview.
 */
package solvazo;

import java.io.File;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import solvazo.tools.PreviewMover;

final class MoveToNewFolderWorker extends SwingWorker {

    private int[] rows;
    private File folder;

	private MainFrame frame;

	MoveToNewFolderWorker(MainFrame frame, int[] rows, File folder) {
		this.frame = frame;
		this.rows = rows;
		this.folder = folder;
	}

	protected final void done() {
		frame.refreshControlsEnabled();
		frame.getFrameSlider().setMaximum(frame.photos.size() - 1);
		frame.getFrameSlider().setValue(0);
		frame.updatePreviewFromSelection();
		MainFrame.updateMainStatus("NEW.FOLDER.FROM.SEL", "", 0, 0);
	}

	protected final Object doInBackground() throws Exception {
		int errors = 0;
		// Walking from the last row down keeps the indices of unprocessed rows valid as removals
		// happen, given ascending row indices.
		for (int j = rows.length - 1; j >= 0; j--) {
			// Here progress counts down with j, from rows.length-1 to 0.
			MainFrame.updateMainStatus("NEW.FOLDER.FROM.SEL", Messages.getString("MOVING.FILES"), j, rows.length - 1);
		    String oldFolder = frame.photos.getPhoto(rows[j]).getFolder();
		    String fileName = frame.photos.getPhoto(rows[j]).getFileName();
			File from = new File(SolvaZoApp.getCurrentDirectory() + File.separator + fileName);
			File to = new File(folder.getPath() + File.separator + fileName);
			if (from.renameTo(to)) {
			    MainFrame.log.debug("Moved "+from.getPath()+ " to "+to.getPath());
			    if(!oldFolder.equalsIgnoreCase(fileName)) {
			        File oldFolderFile = new File(SolvaZoApp.getCurrentDirectory() + File.separator + oldFolder);
			        File newFolderFile = new File(folder.getPath() + File.separator + oldFolder);
			        if(oldFolderFile.exists()) {
			            if(oldFolderFile.renameTo(newFolderFile))  {
				            MainFrame.log.debug("Moved "+from.getPath()+ " to "+to.getPath());
			            } else {
							errors++;
							MainFrame.log.error("Error moving " + from.getPath() + " to " + to.getPath());
							// A companion entry that exists but cannot be moved counts as an error
							// and keeps the photo's row.
							continue;
			            }
			        }
			    }
				PreviewMover.movePreview(SolvaZoApp.stubsDir, from,
						to);
				// A row is removed only after its file moved successfully, on the event thread that
				// reads the list.
				final int row = rows[j];
				SwingUtilities.invokeAndWait(() -> {
					frame.photos.remove(row);
					frame.getTableModel().fireTableRowsDeleted(row, row);
				});
			} else {
				errors++;
				MainFrame.log.error("Error moving " + from.getPath() + " to " + to.getPath());
			}
		}
		// These run on the worker thread before done(), which refreshes the preview again on the
		// event thread.
		frame.updatePreviewFromSelection();
		frame.scheduleUiUpdate();
		if (errors > 0) {
			javax.swing.JOptionPane.showMessageDialog(frame, Messages.getString("NOT.ALL.IMAGES.COULD.BE.MOVED"), Messages.getString("ERROR"), javax.swing.JOptionPane.ERROR_MESSAGE);
		}
		MainFrame.updateMainStatus("NEW.FOLDER.FROM.SEL", "", 0, 0);
		return "done";
	}
}
