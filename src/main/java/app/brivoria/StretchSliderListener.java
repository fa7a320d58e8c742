/*
 * On each stretch change, this stores the slider position divided by 100 (for example, -100
 * becomes -1.0). It then re-applies the exposure ramp with all three current dialog values.
 */
package app.brivoria;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class StretchSliderListener implements ChangeListener {
	private AdjustDialog dialog;

	StretchSliderListener (AdjustDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void stateChanged(ChangeEvent event) {
	    event.getSource();
	    dialog.stretchValue = dialog.stretchSlider.getValue() / 100f;
	    dialog.mainFrame.applyExposureRamp(dialog.offsetValue, dialog.stretchValue, dialog.rotateValue);
	}
}
