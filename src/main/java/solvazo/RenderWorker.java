/*
 * Plays a frame sequence by posting one FrameSetRunnable per index at SolvaZoApp.playbackFps,
 * repeating while loop is set. MainFrame.busy is false during playback and is set true only when a
 * non-looping run ends normally; done() then posts RenderDoneRunnable, which uses that flag and
 * finalFrame to restore the slider, and resets the play and stop controls.
 */
package solvazo;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import solvazo.tools.WorkerPool;

/**
 * plays the frame sequence by stepping the slider through the frames.
 * 
 */
final class RenderWorker extends SwingWorker {
	/**
	 * Frame numbers in play order, read by FrameSetRunnable.
	 */
	final int[] frameIndices;
	final RenderSelectionListener owner;
	/**
	 * Slider value when playback started.
	 */
	final int finalFrame;
	private int endFrame;
	private int startFrame;
	final boolean loop;

	RenderWorker(final RenderSelectionListener owner, final int startFrame, final int endFrame,
			final int[] frameIndices, final boolean loop, final int finalFrame) {
		super();
		this.owner = owner;
		this.startFrame = startFrame;
		this.endFrame = endFrame;
		this.frameIndices = frameIndices;
		this.loop = loop;
		this.finalFrame = finalFrame;
	}

	/**
	 * steps through all frame indices, repeating while looping is enabled.
	 * 
	 * @return string for output
	 */
	private String renderFrames() {
		MainFrame.busy = false;
		owner.owner.stopButton.setEnabled(true);

		int firstFrame = this.startFrame;
		if (owner.owner.frameSlider.getValue() > this.startFrame
				&& owner.owner.frameSlider.getValue() < this.endFrame) {
			firstFrame = owner.owner.frameSlider.getValue();
		}
		do {
			for (int fr = 0; fr < frameIndices.length; fr++) {
				// An interrupt or pool shutdown ends playback.
				if (Thread.currentThread().isInterrupted() || WorkerPool.getInstance().isShuttingDown()) { return "End"; }
				SwingUtilities.invokeLater(new FrameSetRunnable(this, fr));
				try {
					// Delay per frame: at 25 fps each frame waits 40 ms.
					Thread.sleep(1000 / SolvaZoApp.playbackFps);
				} catch (final InterruptedException e) {
					return "End";
				}
			}
			firstFrame = this.startFrame;
		} while (this.loop);
		MainFrame.busy = true;
		return "End";
	}

	/**
	 * update UI to indicate that the playback is done.
	 */
	@Override
	protected final void done() {
		SwingUtilities.invokeLater(new RenderDoneRunnable(this));
		owner.owner.playToggle.setSelected(false);

		owner.owner.stopButton.setEnabled(false);
	}

	@Override
	protected final Object doInBackground() {
		return renderFrames();
	}
}
