/*
 * Sets the owning download dialog's choice to 1 and hides it, which ends the wait in the caller's
 * setVisible call on that modal dialog.
 */
package app.brivoria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class YesListener implements ActionListener {
	private ProceedDownloadDialog dialog;

	YesListener(ProceedDownloadDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent pE) {
		this.dialog.choice = 1;
		this.dialog.setVisible(false);
	}
}
