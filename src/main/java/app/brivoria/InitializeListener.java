/*
 * When pressed, this starts the main frame's analysis task, passing nothing from the dialog or the
 * event.
 */
package app.brivoria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class InitializeListener implements ActionListener {
	private AdjustDialog dialog;

	InitializeListener (AdjustDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
	    dialog.mainFrame.startAnalysisTask();
	}
}
