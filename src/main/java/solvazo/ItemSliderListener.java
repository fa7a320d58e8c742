package solvazo;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JSlider;
import javax.swing.SwingUtilities;

/**
 * Disables the dependent slider when the enabling checkbox is (de)selected
 * also applies the inverse to another slider
 *
 */
final class ItemSliderListener implements ItemListener {

    private JSlider slider, targetSlider;
    private Runnable run;

    ItemSliderListener(JSlider slider, JSlider targetSlider, Runnable run) {
        this.slider = slider;
        this.targetSlider = targetSlider;
        this.run = run;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        // A checked box disables the slider because its value is then driven from targetSlider.
        slider.setEnabled(e.getStateChange() != ItemEvent.SELECTED);
        if (e.getStateChange() == ItemEvent.SELECTED) {
            // Syncs once on selection, e.g. a target of 40 gives 60.
            slider.setValue(100 - targetSlider.getValue());
        }
        SwingUtilities.invokeLater(run);
    }
}
