/*
 * When pressed, this starts the main frame's background job, passing no dialog state and ignoring
 * the event.
 */
package app.brivoria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class KeyframesWizardListener implements ActionListener {
	private AdjustDialog dialog;

	KeyframesWizardListener (AdjustDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
	    dialog.mainFrame.startBackgroundJob();
	}
}
