package solvazo;

import javax.swing.SwingUtilities;

/**
 * sets the current used and available Jvm Memory in the ui.
 * 
 */
final class MemoryWatchThread extends Thread {
	/**
	 * Frame whose memory labels and history are updated.
	 */
	final MainFrame owner;

	MemoryWatchThread(final MainFrame owner) {
		super();
		this.owner = owner;
	}

	/**
	 * updates the displayed values every 3 seconds
	 */
	public final void run() {
		// Polls forever; an interruption is only logged and polling continues.
		while (true) {
			// run in ui thread
			SwingUtilities.invokeLater(new MemoryUpdateRunnable(this));
			try {
				Thread.sleep(3000);
			} catch (final InterruptedException e) {
				MainFrame.log.info("Memory watch thread exited...");
			}
		}
	}
}
