/*
 * On each rotate change, this stores the slider position divided by 100 (for example, 40 becomes
 * 0.4). It then re-applies the exposure ramp with all three current dialog values.
 */
package app.brivoria;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class RotateSliderListener implements ChangeListener {
	private AdjustDialog dialog;

	RotateSliderListener (AdjustDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void stateChanged(ChangeEvent event) {
	    event.getSource();
	    dialog.rotateValue = dialog.rotateSlider.getValue() / 100f;
	    dialog.mainFrame.applyExposureRamp(dialog.offsetValue, dialog.stretchValue, dialog.rotateValue);
	}
}
