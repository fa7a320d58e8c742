/*
 * Starts slider playback when the play toggle is selected and cancels it when deselected; a new
 * RenderWorker is created only when no earlier one is still running.
 */
package solvazo;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import solvazo.tools.WorkerPool;

final class RenderSelectionListener implements ItemListener {
	final MainFrame owner;

	RenderSelectionListener(final MainFrame owner) {
		this.owner = owner;
	}

	/**
	 * starts or stops the playback of the selected frames.
	 */
	public final void itemStateChanged(final ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			// only start if no playback is running
			if (owner.previewWorker == null || owner.previewWorker.isDone()
					|| owner.previewWorker.isCancelled()) {
				int startFrame = 0;
				int[] selection = owner.table.getSelectedRows();
				// With fewer than two rows selected every row is played; e.g. rows 3, 4 and 7
				// selected play just those frames in order and loop.
				if (selection.length < 2) {
					selection = owner.getTableModel().allRowIndices();
				}
				startFrame = selection[0];
				int endFrame = owner.table.getModel().getRowCount() - 1;
				if (selection.length > 1) {
					endFrame = selection[selection.length - 1];
				}
				// Only a multi-row selection loops; otherwise the sequence plays once.
				final boolean loop = owner.table.getSelectedRowCount() > 1;
				// Remembered so playback can return to it afterwards.
				final int currentFrame = owner.frameSlider.getValue();
				owner.previewWorker = new RenderWorker(this, startFrame, endFrame, selection, loop, currentFrame);
				WorkerPool.getInstance().submitTask(owner.previewWorker);
			}
		} else {
			owner.cancelRender();
		}
	}
}
