/*
 * Runnable that runs the main window's deflickerSelection through the slider listener it holds.
 */
package solvazo;

final class SpeedSliderUpdate implements Runnable {
  private SpeedSliderListener listener;

  SpeedSliderUpdate(SpeedSliderListener l) {
    this.listener=l;
  }

  public final void run() {
    listener.owner.deflickerSelection();
  }
}
