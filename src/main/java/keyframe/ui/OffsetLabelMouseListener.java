/*
 * Resets the offset slider to 0 on a double click of its label. The slider's change listener then
 * applies the new offset if the value actually changed.
 */
package keyframe.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class OffsetLabelMouseListener extends MouseAdapter {
	private OffsetRotationPanel panel;
	
	OffsetLabelMouseListener(OffsetRotationPanel panel) {
		this.panel = panel;
	}
	@Override
	public final void mouseClicked(MouseEvent e) {
		// double click resets the offset
		if (e.getClickCount() > 1) {
			panel.offsetSlider.setValue(0);
		}
	}
}
