/*
 * Sets the frame slider to the worker's frameIndices[index]; RenderWorker posts one of these to
 * the event thread per playback step.
 */
package solvazo;

final class FrameSetRunnable implements Runnable {
	private int index;
	private RenderWorker worker;

	FrameSetRunnable(RenderWorker worker, int index) {
		this.worker = worker;
		this.index = index;

	}

	public final void run() {
		worker.owner.owner.frameSlider.setValue(worker.frameIndices[index]);
	}
}
