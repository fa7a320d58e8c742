package solvazo;

import java.io.File;

import javax.swing.SwingWorker;

/**
 * Extracts frames from the source video into target. When rescan is set, it then processes target.
 */
final class ImportVideoWorker extends SwingWorker {

	private File source;

	private File target;

	private boolean keepFrames;

	private boolean deleteSource;

	private boolean preview;

	private boolean rescan;
	
	private MainFrame frame;

	ImportVideoWorker(MainFrame frame, File source, File target, boolean keepFrames,
			boolean deleteSource, boolean preview, boolean rescan) {
		this.frame = frame;
		this.source = source;
		this.target = target;
		this.keepFrames = keepFrames;
		this.deleteSource = deleteSource;
		this.preview = preview;
		this.rescan = rescan;
	}

	private String importVideo() {
		frame.extractFrames(source, target);
		frame.scheduleUiUpdate();
		try {
			// One-second pause after scheduling the UI update. An interrupt just ends it early.
			Thread.sleep(1 * 1000);
		} catch (InterruptedException e) {
		}
		// The rescan is skipped when the thread is interrupted or frame.importWorker is cancelled.
		if (!Thread.currentThread().isInterrupted() && !frame.importWorker.isCancelled()) {
			if (rescan) {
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
