/*
 * Saves the settings of all photos off the event thread and only then, in done() on the event
 * thread, starts the move from source to target using the dialog.
 */
package solvazo;

import java.io.File;

import javax.swing.SwingWorker;

import app.brivoria.DirectoryChooserDialog;

final class RefreshAfterMoveWorker extends SwingWorker {
	private File source;

	private File target;

	private DirectoryChooserDialog dialog;
	
	private MainFrame frame;

	RefreshAfterMoveWorker(MainFrame frame, File source, File target, DirectoryChooserDialog dialog) {
		this.frame = frame;
		this.source = source;
		this.target = target;
		this.dialog = dialog;
	}
	
	protected final void done() {
		frame.startMove(source, target, dialog);
	}

	protected final Object doInBackground() {
		frame.settings.saveData(frame.photos);
		return "done.";
	}
}
