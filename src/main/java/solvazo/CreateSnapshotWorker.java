/*
 * Saves the photo list in the background, then asks for a snapshot name from done() on the event
 * thread, so snapshots are only taken of saved data.
 */
package solvazo;

import javax.swing.SwingWorker;

import solvazo.photo.PhotoList;

final class CreateSnapshotWorker extends SwingWorker {

    private PhotoList photos;
    private BrowserSettings browserSettings;

    CreateSnapshotWorker(BrowserSettings manager, PhotoList photos) {
        this.browserSettings = manager;
        this.photos = photos;
    }

    @Override
    protected final void done() {
        browserSettings.promptNewSnapshot();
    }

    @Override
    protected final Object doInBackground() {
        browserSettings.app.saveData(photos);
        return "done.";
    }
}
