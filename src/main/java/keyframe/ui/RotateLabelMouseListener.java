/*
 * Resets the rotation slider to 0 on a double click of its label. RotateSliderListener then sends
 * the new rotation if the value actually changed.
 */
package keyframe.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class RotateLabelMouseListener extends MouseAdapter {
	private OffsetRotationPanel panel;
	
	RotateLabelMouseListener(OffsetRotationPanel panel) {
		this.panel = panel;
	}
	@Override
	public final void mouseClicked(MouseEvent e) {
		// double click resets the rotation
		if (e.getClickCount() > 1) {
			panel.rotationSlider.setValue(0);
		}
	}
}
