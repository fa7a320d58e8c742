package solvazo;

import java.io.File;

import javax.swing.SwingWorker;

import app.brivoria.DirectoryChooserDialog;

final class RefreshAfterMoveWorker extends SwingWorker {
	private File source;

	private File target;

	private DirectoryChooserDialog metadata;
	
	private MainFrame frame;

	RefreshAfterMoveWorker(MainFrame frame, File source, File target, DirectoryChooserDialog metadata) {
		this.frame = frame;
		this.source = source;
		this.target = target;
		this.metadata = metadata;
	}
	
	protected final void done() {
		frame.startMove(source, target, metadata);
	}

	/**
	 * Saves metadata for all photos first. done() starts the move only after the save finishes.
	 */
	protected final Object doInBackground() {
		frame.settings.saveData(frame.photos);
		return "done.";
	}
}
