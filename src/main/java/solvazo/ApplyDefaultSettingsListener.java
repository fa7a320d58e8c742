package solvazo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * applies one of the 3 'pre'sets of settings to the sliders.
 */
final class ApplyDefaultSettingsListener implements ActionListener {
	private MainFrame owner;

	ApplyDefaultSettingsListener(MainFrame owner) {
		this.owner = owner;
	}

	/**
	 * updates the sliders
	 */
	public final void actionPerformed(final ActionEvent e) {
		// Preset with 50 as first value and both other values zero; not automatic.
		owner.setSlidersState(50, 0, 0, false);
	}
}
