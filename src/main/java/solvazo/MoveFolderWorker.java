/*
 * Moves every entry of sourceFolder into a folder of the same name under targetFolder off the
 * event thread, then moves the matching previews. Any failed move leads to one error dialog. A run
 * with no failures deletes sourceFolder if it is left empty. done() clears the status and
 * refreshes the preview and the UI.
 */
package solvazo;

import java.io.File;

import javax.swing.SwingWorker;

import solvazo.tools.PreviewMover;

final class MoveFolderWorker extends SwingWorker {
    private File sourceFolder;
    private File targetFolder;

	private MainFrame frame;

	MoveFolderWorker(MainFrame frame, File sourceFolder, File targetFolder) {
		this.frame = frame;
		this.sourceFolder = sourceFolder;
		this.targetFolder = targetFolder;
	}

	protected final void done() {
		MainFrame.updateMainStatus("FOLDER.MOVE", "", 0, 0);
		frame.updatePreviewFromSelection();
        MainFrame.log.debug("Going to "+this.targetFolder.getPath());
		frame.scheduleUiUpdate();
	}

	protected final Object doInBackground() {
	    File[] files = sourceFolder.listFiles();
		int errors=0;
		for(int j=0; j<files.length; j++) {
			MainFrame.updateMainStatus("FOLDER.MOVE", Messages.getString("MOVING.FOLDER"), j, files.length-1);
		    String oldFolder = files[j].getName();
			// The destination is targetFolder/<sourceFolder name>, and its existence is checked
			// again for each entry; a failed mkdir is only logged.
			File newFolder = new File(targetFolder.getPath()+File.separator+sourceFolder.getName());
			if(!newFolder.exists()) {
			    if(!newFolder.mkdir()) {
		            MainFrame.log.error("Could not create directory: "+newFolder.getPath());
			    }
			}
			File to = new File(targetFolder.getPath() + File.separator + sourceFolder.getName() + File.separator + oldFolder);
	        MainFrame.log.debug("Moving "+files[j].getPath()+ " to "+to.getPath());
			if (!files[j].renameTo(to)) {
		        MainFrame.log.error("Could not move "+files[j].getPath()+" to "+newFolder.getPath());
		        errors++;
			} 	
		}
		if(errors>0) {
			javax.swing.JOptionPane.showMessageDialog(frame, Messages.getString("NOT.ALL.IMAGES.COULD.BE.MOVED"), Messages.getString("ERROR"), javax.swing.JOptionPane.ERROR_MESSAGE);
		} else {
			// The source folder is removed only when no errors occurred and nothing remains inside
			// it.
			if(sourceFolder.listFiles().length==0) {
				sourceFolder.delete();
			}
		}
		// Previews are moved even when some files failed to move.
		PreviewMover.movePreviews(SolvaZoApp.stubsDir, sourceFolder, targetFolder);
		return "done";
	}
}
