/*
 * Once the slider settles, stores its value as the base scale and queues a deflicker while no
 * worker runs.
 */
package solvazo;

import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ZoomSliderListener implements ChangeListener {
  final MainFrame owner;

  ZoomSliderListener(MainFrame owner) {
    this.owner=owner;
  }

  public final void stateChanged(ChangeEvent e) {
    JSlider source=(JSlider)e.getSource();
    if(!source.getValueIsAdjusting()) {
      // Value 40 gives a base scale of 0.5 and value 80 gives 1.0; the 80.0 keeps the fraction.
      owner.baseScale=source.getValue()/80.0;

      //  --- only recalculate when no background worker is running ---
      if(owner.worker.isDone())
        SwingUtilities.invokeLater(new ZoomSliderUpdate(this));
    }
  }
}
