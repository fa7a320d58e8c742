/*
 * Once the slider settles, stores its value as the exposure factor and queues a deflicker while no
 * worker runs.
 */
package solvazo;

import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SpeedSliderListener implements ChangeListener {
  final MainFrame owner;

  SpeedSliderListener(MainFrame owner) {
    this.owner=owner;
  }

  public final void stateChanged(ChangeEvent e) {
    JSlider source=(JSlider)e.getSource();
    if(!source.getValueIsAdjusting()) {
      // Dividing by 10.0 keeps the fraction: value 15 gives 1.5, where integer division would give
      // 1.
      owner.exposureFactor=source.getValue()/10.0;

      //  --- only recalculate when no background worker is running ---
      if(owner.worker.isDone())
        SwingUtilities.invokeLater(new SpeedSliderUpdate(this));
    }
  }
}
