/*
 * Runnable that, when run, calls the main window's deflickerSelection through the held listener.
 */
package solvazo;

final class ZoomSliderUpdate implements Runnable {
  private ZoomSliderListener listener;

  ZoomSliderUpdate(ZoomSliderListener l) {
    this.listener=l;
  }

  public final void run() {listener.owner.deflickerSelection();}
}
