/*
 * Runs one file import off the event thread by passing every option held in the fields to
 * frame.copyImportFiles. done() later runs on the event thread to rescan both import choosers,
 * clear the import status and call setControlsEnabled(false) on the import dialog. The queue step
 * checks the cancel state of frame.importWorker, not of this instance.
 */
package solvazo;

import java.io.File;
import java.util.Vector;

import javax.swing.SwingWorker;

/**
 * Imports files into outDir in the background. When addToQueue is set, it then queues outDir for
 * batch initialization.
 */
final class ImportFilesWorker extends SwingWorker {
	private Vector files;

	private File outDir;

	private boolean convertDng;

	private boolean addDatePrefix;

	private boolean createProxies;

	private int proxySize;

	private boolean lossyDng;

	private boolean resizeDng;

	private int resizeWidth;

	private boolean skipJpeg;

	private boolean addToQueue;

	private MainFrame frame;

	ImportFilesWorker(MainFrame frame, Vector files, File outDir, boolean convertDng, boolean addDatePrefix, boolean createProxies, int proxySize, boolean lossyDng, boolean resizeDng, int resizeWidth, boolean skipJpeg, final boolean addToQueue) {
		this.frame = frame;
		this.files = files;
		this.outDir = outDir;
		this.convertDng = convertDng;
		this.addDatePrefix = addDatePrefix;
		this.createProxies = createProxies;
		this.proxySize = proxySize;
		this.lossyDng = lossyDng;
		this.resizeDng = resizeDng;
		this.resizeWidth = resizeWidth;
		this.skipJpeg = skipJpeg;
		this.addToQueue = addToQueue;
	}

	private String importFiles() {
		frame.copyImportFiles(files, outDir, convertDng, addDatePrefix, createProxies, proxySize, lossyDng, resizeDng, resizeWidth, skipJpeg);
		// The UI update is scheduled only after copyImportFiles has returned.
		frame.scheduleUiUpdate();
		try {
			Thread.sleep(1 * 1000);
		} catch (InterruptedException e) {
		}
		// Queueing is skipped when the thread is interrupted or frame.importWorker is cancelled.
		if (!Thread.currentThread().isInterrupted() && !frame.importWorker.isCancelled()) {
			if (addToQueue) {
				// This passes false as the third flag, while the video import passes true.
				frame.blockDirectory(outDir, false, false);
			}
		}
		return "done.";
	}

	protected final void done() {
		MainFrame.importDialog.getSourceChooser().rescanCurrentDirectory();
		MainFrame.importDialog.getDestChooser().rescanCurrentDirectory();
		MainFrame.updateTertiaryStatus("IMPORT.FILES", "", 0, 0);
		MainFrame.importDialog.setControlsEnabled(false);
	}

	protected final Object doInBackground() {
		return importFiles();
	}

}
