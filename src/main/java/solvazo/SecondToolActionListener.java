package solvazo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * cancel the current task of the background queue
 */
final class SecondToolActionListener implements ActionListener {
	/**
	 * cancel the current task of the background queue on click
	 */
	public final void actionPerformed(final ActionEvent e) {
		// Affects only the background queue, not the main task queue.
		MainFrame.backgroundQueue.cancelCurrent();
	}
}
