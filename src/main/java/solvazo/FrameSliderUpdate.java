/*
 * Runnable that, when run, shows the preview at a stored frame index through the listener's main
 * window.
 */
package solvazo;

final class FrameSliderUpdate implements Runnable {
  private int frame;
  private FrameSliderListener listener;

  FrameSliderUpdate(FrameSliderListener l,int frame) {
    this.listener=l;
    this.frame   =frame;
  }

  public final void run() {
    listener.owner.showPreviewAt(frame);
  }
}
