/*
 * Reads EXIF data for the owner's whole photo list in the background, reaching it through the
 * directory worker that created it, then clears the EXIF loading status.
 */
package solvazo;

import javax.swing.SwingWorker;

/**
 * background thread to read exif data.
 * 
 */
final class ExifLoadWorker extends SwingWorker {
	private LoadDirectoryWorker parent;

	ExifLoadWorker(LoadDirectoryWorker parent) {
		super();
		this.parent = parent;
	}

	@Override
	protected final void done() {
		MainFrame.updateMainStatus("LOADINGEXIF", "", 0, 0);
	}

	@Override
	protected final Object doInBackground() {
		parent.owner.loadExifData(parent.owner.photos);
		return "done.";
	}
}
