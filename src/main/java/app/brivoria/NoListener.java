/*
 * Sets the owning download dialog's choice to 0 and hides it, which ends the wait in the caller's
 * setVisible call on that modal dialog.
 */
package app.brivoria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NoListener implements ActionListener {
	private ProceedDownloadDialog dialog;

	NoListener(ProceedDownloadDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent pE) {
		this.dialog.choice = 0;
		this.dialog.setVisible(false);
	}
}
