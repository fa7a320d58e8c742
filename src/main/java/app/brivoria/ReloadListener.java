/*
 * When pressed, this asks the main frame to reload images, passing the click's modifier-key mask
 * so held keys can change the reload.
 */
package app.brivoria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReloadListener implements ActionListener {
	private AdjustDialog dialog;

	ReloadListener (AdjustDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
	    dialog.mainFrame.reloadImages(event.getModifiers());
	}
}
