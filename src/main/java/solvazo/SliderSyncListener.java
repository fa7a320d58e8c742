/*
 * When a slider changes and the checkbox is selected, sets this slider to the inverse of the
 * target slider, so the two always sum to 100. It then queues the callback on the event thread.
 */
package solvazo;

import javax.swing.JCheckBox;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Reacts on changes in on slider and applies the inverse to another slider
 *
 */
final class SliderSyncListener implements ChangeListener {

    private JCheckBox box;
    private JSlider slider, targetSlider;
    private Runnable run;

    SliderSyncListener(JCheckBox box, JSlider slider, JSlider targetSlider, Runnable run) {
        this.box = box;
        this.slider = slider;
        this.targetSlider = targetSlider;
        this.run = run;
    }

    @Override
    public final void stateChanged(ChangeEvent e) {
        if (box.isSelected()) {
            // For example, a target value of 30 sets this slider to 70.
            slider.setValue(100 - targetSlider.getValue());
        }
        SwingUtilities.invokeLater(run);
    }
}
