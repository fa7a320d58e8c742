/*
 * When pressed, this starts the main frame's save worker, which is the same call the dialog's two
 * save helper methods make.
 */
package app.brivoria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveTransitionListener implements ActionListener {
	private AdjustDialog dialog;

	SaveTransitionListener (AdjustDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
	    dialog.mainFrame.startSaveWorker();
	}
}
