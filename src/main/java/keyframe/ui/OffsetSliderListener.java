/*
 * Converts the offset slider position to hundredths and stores it in the panel. It then sends the
 * offset, midpoint and rotation fields to the controller's applyExposureRamp; for example,
 * position -30 sends -0.3.
 */
package keyframe.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class OffsetSliderListener implements ChangeListener {
	private OffsetRotationPanel panel;
	
	OffsetSliderListener(OffsetRotationPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public final void stateChanged(ChangeEvent e) {
		panel.offset = (float) panel.offsetSlider.getValue() / 100.0f;

		panel.controller.applyExposureRamp(panel.offset,panel.midpoint,panel.rotation);

	}
}
