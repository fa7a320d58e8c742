package solvazo;

import java.io.File;

import javax.swing.SwingWorker;

/**
 * Extracts frames from the source video into target. When addToQueue is set, it then queues target for batch processing.
 */
final class ImportVideoWorker extends SwingWorker {

	private File source;

	private File target;

	private boolean convertDng;

	private boolean addDatePrefix;

	private boolean lossyDng;

	private boolean addToQueue;
	
	private MainFrame frame;

	ImportVideoWorker(MainFrame frame, File source, File target, boolean convertDng,
			boolean addDatePrefix, boolean lossyDng, boolean addToQueue) {
		this.frame = frame;
		this.source = source;
		this.target = target;
		this.convertDng = convertDng;
		this.addDatePrefix = addDatePrefix;
		this.lossyDng = lossyDng;
		this.addToQueue = addToQueue;
	}

	private String importVideo() {
		frame.extractFrames(source, target);
		frame.scheduleUiUpdate();
		try {
			// One-second pause after scheduling the UI update. An interrupt just ends it early.
			Thread.sleep(1 * 1000);
		} catch (InterruptedException e) {
		}
		// Queueing is skipped when the thread is interrupted or frame.importWorker is cancelled.
		if (!Thread.currentThread().isInterrupted() && !frame.importWorker.isCancelled()) {
			if (addToQueue) {
				frame.blockDirectory(target, false, true);
			}
		}
		return "done.";
	}

	protected final void done() {
		MainFrame.importDialog.getSourceChooser().rescanCurrentDirectory();
		MainFrame.importDialog.getDestChooser().rescanCurrentDirectory();
		MainFrame.updateTertiaryStatus("IMPORT.VIDEO", "", 0, 0);
	}

	protected final Object doInBackground() {
		return importVideo();
	}
}
