package solvazo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * applies auto values to the sliders
 */
final class ApplyAutoSettingsListener implements ActionListener {
	private MainFrame owner;

	ApplyAutoSettingsListener(MainFrame owner) {
		this.owner = owner;
	}

	/**
	 * updates the sliders
	 */
	public final void actionPerformed(final ActionEvent e) {
		// Negative values with the flag true let the frame pick the slider values itself.
		owner.setSlidersState(-1, -1, -1, true);
	}
}
