/*
 * Saves only photos flagged as changed or needing a stub: they are copied into a fresh PhotoList
 * in the background and handed to settings.saveData. done() then updates the deflicker label.
 */
package solvazo;

import solvazo.photo.PhotoList;
import solvazo.photo.PhotoSettings;

import javax.swing.SwingWorker;

final class SelectionSaveWorker extends SwingWorker {
	private MainFrame frame;

	SelectionSaveWorker(MainFrame frame) {
		this.frame = frame;
	}

	protected final void done() {
		frame.updateDeflickerLabel();
	}

	protected final Object doInBackground() {
		PhotoList changed = new PhotoList();
		for (int i = 0; i < frame.photos.size(); i++) {
			PhotoSettings photo = frame.photos.getPhoto(i);
			if(photo.isChanged() || photo.isNeedsStub()) {
				changed.add(photo);
			}
		}
		frame.settings.saveData(changed);
		return "done.";
	}
}
