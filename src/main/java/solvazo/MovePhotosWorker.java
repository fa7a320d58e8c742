/*
 * Moves the files of the selected photos from the current directory into targetFolder in the
 * background. A successful move also takes along a companion entry named by the photo's folder
 * when that name differs from the file name. It then moves the preview and removes the row from
 * frame.photos and the table on the event thread. Failures are counted and reported in one dialog,
 * and done() resizes the frame slider and refreshes controls and preview.
 */
package solvazo;

import java.io.File;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import solvazo.tools.PreviewMover;

final class MovePhotosWorker extends SwingWorker {

	private int[] rows;
    private File targetFolder;
	private MainFrame frame;

	MovePhotosWorker(MainFrame frame, int[] rows, File targetFolder) {
		this.frame = frame;
        this.rows = rows;
        this.targetFolder = targetFolder;
	}

	protected final void done() {
		frame.refreshControlsEnabled();
		frame.getFrameSlider().setMaximum(frame.photos.size() - 1);
		MainFrame.updateMainStatus("MOVE", "", 0, 0);
		frame.updatePreviewFromSelection();
		frame.scheduleUiUpdate();
	}

	protected final Object doInBackground() throws Exception {
		int errors=0;
		// Rows are walked from last to first, so that with ascending indices a removal never
		// shifts a row still to be processed.
		for(int j=rows.length-1; j>=0; j--) {
			// Progress counts upward, from 0 on the first pass to rows.length-1 on the last, out
			// of rows.length.
			MainFrame.updateMainStatus("MOVE", Messages.getString("MOVING.FILES"), (rows.length-1)-j, rows.length);
		    String oldFolder = frame.photos.getPhoto(rows[j]).getFolder();
		    String fileName = frame.photos.getPhoto(rows[j]).getFileName();
			File from = new File(SolvaZoApp.getCurrentDirectory() + File.separator + fileName);
			File to = new File(targetFolder.getPath() + File.separator + fileName);
			if (from.renameTo(to)) {
			    MainFrame.log.debug("Moved "+from.getPath()+ " to "+to.getPath());
			    // If the companion entry exists but cannot be moved, continue skips the preview
			    // move and leaves the photo in the list.
			    if(!oldFolder.equalsIgnoreCase(fileName)) {
			        File oldFolderFile = new File(SolvaZoApp.getCurrentDirectory() + File.separator + oldFolder);
			        File newFolderFile = new File(targetFolder.getPath() + File.separator + oldFolder);
			        if(oldFolderFile.exists()) {
			            if(oldFolderFile.renameTo(newFolderFile))  {
				            MainFrame.log.debug("Moved "+from.getPath()+ " to "+to.getPath());
			            } else {
							errors++;
							MainFrame.log.error("Error moving " + from.getPath() + " to " + to.getPath());
							continue;
			            }
			        }
			    }
				PreviewMover.movePreview(SolvaZoApp.stubsDir, from, to);
			    // The photo is removed, and then the table is notified, only after a successful
			    // file move, on the event thread that reads the list.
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
		if(errors>0) {
			javax.swing.JOptionPane.showMessageDialog(frame, Messages.getString("NOT.ALL.IMAGES.COULD.BE.MOVED"), Messages.getString("ERROR"), javax.swing.JOptionPane.ERROR_MESSAGE);
		}
		MainFrame.updateMainStatus("MOVE", "", 0, 0);
		return "done";
	}
}
