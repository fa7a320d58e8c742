/*
 * On each offset change, this stores the slider position divided by 100 (-100..100 becomes -1..1).
 * It then re-applies the exposure ramp with all three current dialog values.
 */
package app.brivoria;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class OffsetSliderListener implements ChangeListener {
	private AdjustDialog dialog;

	OffsetSliderListener (AdjustDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void stateChanged(ChangeEvent event) {
	    event.getSource();
	    dialog.offsetValue = dialog.offsetSlider.getValue() / 100f;
	    dialog.mainFrame.applyExposureRamp(dialog.offsetValue, dialog.stretchValue, dialog.rotateValue);
	}
}
