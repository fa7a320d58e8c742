/*
 * On each click, this first recomputes the main frame's EV values. It then applies a transition
 * over the main window's photos, from index 0 to PhotoSettings.deflickerIndex.
 */
package app.brivoria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import solvazo.SolvaZoApp;
import solvazo.photo.PhotoSettings;

final class MatchRightListener implements ActionListener {
	private AdjustDialog dialog;

	MatchRightListener (AdjustDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
	    dialog.mainFrame.computeEvValues();
		dialog.mainFrame.applyTransitionRange(SolvaZoApp.mainWindow.getPhotos(), 0, PhotoSettings.deflickerIndex);
	}
}
