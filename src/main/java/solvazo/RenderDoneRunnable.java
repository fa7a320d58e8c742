/*
 * After playback, returns the slider to its starting frame unless looping or interrupted, and
 * repaints the row number column.
 */
package solvazo;

final class RenderDoneRunnable implements Runnable {
	private RenderWorker worker;

	RenderDoneRunnable(RenderWorker worker) {
		this.worker = worker;
	}

	public final void run() {
		if (!worker.loop && MainFrame.busy) {
			this.worker.owner.owner.frameSlider.setValue(this.worker.finalFrame);
		}
		this.worker.owner.owner.tableModel.refreshColumn(1);
	}
}
