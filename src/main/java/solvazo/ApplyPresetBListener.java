package solvazo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * applies one of the 3 'pre'sets of settings to the sliders.
 */
final class ApplyPresetBListener implements ActionListener {
	private MainFrame owner;

	ApplyPresetBListener(MainFrame owner) {
		this.owner = owner;
	}

	/**
	 * updates the sliders
	 */
	public final void actionPerformed(final ActionEvent e) {
		// Preset with 50 and 60 as the third value.
		owner.setSlidersState(50, 0, 60, false);
	}
}
