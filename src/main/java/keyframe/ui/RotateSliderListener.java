/*
 * Converts the rotation slider position to hundredths and stores it in the panel. It then sends
 * it, together with the stored offset and midpoint, to applyExposureRamp; for example, position 50
 * sends 0.5.
 */
package keyframe.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class RotateSliderListener implements ChangeListener {
	private OffsetRotationPanel panel;
	
	RotateSliderListener(OffsetRotationPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public final void stateChanged(ChangeEvent e) {
		panel.rotation = (float) panel.rotationSlider.getValue() / 100.0f;
		panel.controller.applyExposureRamp(panel.offset,panel.midpoint,panel.rotation);
	}
}
