/*
 * Builds the import status line on the event thread from the dialog's progress value and file
 * count, the elapsed and remaining seconds, and the measured throughput.
 */
package solvazo;

final class ImportProgressTask implements Runnable {

	private long elapsedSeconds;
	private float remainingSeconds;
	private long bytesPerSecond;

	ImportProgressTask(long elapsedSeconds, float remainingSeconds, long bytesPerSecond) {
		this.elapsedSeconds = elapsedSeconds;
		this.remainingSeconds = remainingSeconds;
		this.bytesPerSecond = bytesPerSecond;
	}

	public final void run() {
		int total = MainFrame.importDialog.getFileCount();
		// A zero file count is raised to 1 so that the percentage division below cannot divide by
		// zero.
		if (total == 0) {
			total = 1;
		}
		// With progress 30 of 120, 125 seconds elapsed and 2,500,000 bytes/sec, this shows 25%,
		// two minutes running and 2 MB/sec after integer division; the bar gets value+1.
		MainFrame.updateTertiaryStatus("IMPORT.FILES", MainFrame.importDialog.getProgressBar().getValue() + " / " + total + "     (" + MainFrame.importDialog.getProgressBar().getValue() * 100 / total + "%)     Running: " + elapsedSeconds / 60 + ":" + de.schlichtherle.license.Utils.twoDigits((int) (elapsedSeconds % 60)) + "    Left: " + (int) remainingSeconds / 60 + ":" + de.schlichtherle.license.Utils.twoDigits((int) remainingSeconds % 60) + "    @ "+bytesPerSecond/1000/1000+" MB/sec",
				MainFrame.importDialog.getProgressBar().getValue() + 1, total);
	}

}
