package solvazo;

import java.io.File;
import java.util.Vector;

import javax.swing.SwingWorker;

/**
 * Imports files into folder in the background. When recalcAfter is set, it then reprocesses the
 * folder.
 */
final class ImportFilesWorker extends SwingWorker {
	private Vector files;

	private File folder;

	private boolean copy;

	private boolean overwrite;

	private boolean recursive;

	private int batchSize;

	private boolean skipDuplicates;

	private boolean convertRaw;

	private int quality;

	private boolean deflicker;

	private boolean recalcAfter;

	private MainFrame frame;

	ImportFilesWorker(MainFrame frame, Vector files, File folder, boolean copy, boolean overwrite, boolean recursive, int batchSize, boolean skipDuplicates, boolean convertRaw, int quality, boolean deflicker, final boolean recalcAfter) {
		this.frame = frame;
		this.files = files;
		this.folder = folder;
		this.copy = copy;
		this.overwrite = overwrite;
		this.recursive = recursive;
		this.batchSize = batchSize;
		this.skipDuplicates = skipDuplicates;
		this.convertRaw = convertRaw;
		this.quality = quality;
		this.deflicker = deflicker;
		this.recalcAfter = recalcAfter;
	}

	private String importFiles() {
		frame.copyImportFiles(files, folder, copy, overwrite, this.recursive, batchSize, skipDuplicates, convertRaw, quality, deflicker);
		frame.scheduleUiUpdate();
		try {
			// Pauses one second after scheduling the UI update. An interrupt only ends the wait
			// early.
			Thread.sleep(1 * 1000);
		} catch (InterruptedException e) {
		}
		// The folder step is skipped when the thread is interrupted or frame.importWorker is cancelled.
		if (!Thread.currentThread().isInterrupted() && !frame.importWorker.isCancelled()) {
			if (recalcAfter) {
				frame.blockDirectory(folder, false, false);
			}
		}
		return "done.";
	}

	protected final void done() {
		MainFrame.importDialog.getSourceChooser().rescanCurrentDirectory();
		MainFrame.importDialog.getDestChooser().rescanCurrentDirectory();
		MainFrame.updateTertiaryStatus("IMPORT.FILES", "", 0, 0);
		// The busy flag is cleared only after both choosers are rescanned and the status is reset.
		MainFrame.importDialog.setControlsEnabled(false);
	}

	protected final Object doInBackground() {
		return importFiles();
	}

}
