package solvazo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * cancel the current task of the task queue
 */
final class ToolActionListener implements ActionListener {
	/**
	 * Only the task currently running is cancelled; pending tasks stay queued.
	 */
	public final void actionPerformed(final ActionEvent e) {
		MainFrame.taskQueue.cancelCurrent();
	}
}
