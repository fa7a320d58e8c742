/*
 * Prefixes each selected photo's file name with its capture date and time, working in the current
 * directory in the background. Names that already look dated are skipped. For every other row it
 * builds the prefix from the create-date string, renames the file and updates the photo's name,
 * folder and raw file. It also renames any separately named companion entry, moves the preview and
 * tells the table that the row changed. Failures and photos without a create date are counted and
 * reported in one dialog at the end.
 */
package solvazo;

import java.io.File;

import javax.swing.SwingWorker;

import solvazo.photo.PhotoSettings;
import solvazo.tools.PreviewMover;

final class RenameWithDateWorker extends SwingWorker {

    private int[] rows;

	private MainFrame frame;

	RenameWithDateWorker(MainFrame frame, int[] rows) {
		this.frame = frame;
		this.rows = rows;
	}

	protected final void done() {
		MainFrame.updateMainStatus("RENAMEWITHDATE", "", 0, 0);
	}

	protected final Object doInBackground() {
		MainFrame.updateMainStatus("RENAMEWITHDATE", "", 0, 0);
		int errors = 0;
		for (int i = 0; i < rows.length; i++) {
			MainFrame.updateMainStatus("RENAMEWITHDATE", Messages.getString("RENAMING"), i, rows.length);
        	PhotoSettings data = frame.photos.getPhoto(rows[i]);
     	    String oldFolder = data.getFolder();
     	    String fileName = data.getFileName();
			// A name with '-' at indexes 4 and 7, as in one starting YYYY-MM-, is treated as
			// already prefixed.
			if(fileName.substring(4, 5).equals("-") && fileName.substring(7, 8).equals("-")) {
            	MainFrame.log.debug("Skipping File "+fileName+" - already has date-time prefix.");
				continue;
			} else {
				if(data.getCreateDate() != null && data.getCreateDate().length() >= 19) {
	     	       // For a create date laid out as YYYY?MM?DD hh?mm?ss, the prefix keeps the first
	     	       // ten characters and appends hours, minutes and seconds, giving
	     	       // YYYY?MM?DD_hhmmss.
	     	       String prefix = data.getCreateDate().substring(0, 10)+"_"+data.getCreateDate().substring(11, 13)+data.getCreateDate().substring(14, 16)+data.getCreateDate().substring(17, 19);
				    File from = new File(SolvaZoApp.getCurrentDirectory() + File.separator + fileName);
			        File to = new File(SolvaZoApp.getCurrentDirectory() + File.separator + prefix+"_"+fileName);
					if (from.renameTo(to)) {
				    	MainFrame.log.debug("Renamed " + from.getPath() + " to " + to.getPath());
				    	data.setFileName(prefix+"_"+fileName);
				    	data.setFolder(prefix+"_"+fileName);
				        frame.photos.getPhoto(rows[i]).setRawFile(to);
				        if(!oldFolder.equalsIgnoreCase(fileName)) {
				            File oldFolderFile = new File(SolvaZoApp.getCurrentDirectory() + File.separator + oldFolder);
				            File newFolderFile = new File(SolvaZoApp.getCurrentDirectory() + File.separator + prefix+"_"+oldFolder);
				            if(oldFolderFile.exists()) {
				                if(oldFolderFile.renameTo(newFolderFile))  {
						        	MainFrame.log.debug("Renamed " + from.getPath() + " to " + newFolderFile.getPath());
						        	data.setFolder(prefix+"_"+oldFolder);
				                } else {
									errors++;
									MainFrame.log.error("Error renaming " + from.getPath() + " to " + to.getPath());
									continue;
				                }
				            }
					    }
						PreviewMover.movePreview(SolvaZoApp.stubsDir, from,
								to);
						frame.getTableModel().fireTableRowsUpdated(rows[i], rows[i]);
				    } else {
						errors++;
						MainFrame.log.error("Error renaming " + from.getPath() + " to " + to.getPath());
				    }
				} else {
	            	MainFrame.log.debug("Skipping File "+fileName+" - no exif Data found - please initialize first!");
	            	// Counted as an error, so missing metadata also triggers the dialog.
	            	errors++;
				}
			}
		}
		if (errors > 0) {
			javax.swing.JOptionPane.showMessageDialog(frame, Messages.getString("NOT.ALL.IMAGES.COULD.BE.RENAMED"), Messages.getString("ERROR"), javax.swing.JOptionPane.ERROR_MESSAGE);
		}
		return "done";
	}
}
