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
		// Only changed photos or photos needing a stub are saved. Unchanged ones are not written.
		PhotoList d = new PhotoList();
		for (int i = 0; i < frame.photos.size(); i++) {
			PhotoSettings p = frame.photos.getPhoto(i);
			if(p.isChanged() || p.isNeedsStub()) {
				d.add(p);
			}
		}
		frame.settings.saveData(d);
		return "done.";
	}
}
