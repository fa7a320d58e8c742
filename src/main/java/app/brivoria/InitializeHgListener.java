/*
 * When pressed, this sends the dialog's current offset, stretch and rotate values to the main
 * frame's exposure ramp, without reading the sliders again.
 */
package app.brivoria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class InitializeHgListener implements ActionListener {
	private AdjustDialog dialog;

	InitializeHgListener (AdjustDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
	    dialog.mainFrame.applyExposureRamp(dialog.offsetValue, dialog.stretchValue, dialog.rotateValue);
	}
}
