/*
 * Writes a snapshot to the given folder in the background, then clears the SAVESNAP status and
 * refreshes the snapshot count so the new folder is counted.
 */
package solvazo;

import java.io.File;

import javax.swing.SwingWorker;

final class SaveSnapshotWorker extends SwingWorker {

    private BrowserSettings manager;
    private File folder;

    SaveSnapshotWorker(BrowserSettings manager, File folder) {
        this.manager = manager;
        this.folder = folder;
    }

    @Override
    protected final Object doInBackground() {
        manager.saveSnapshot(folder);
        return "done.";
    }

    @Override
    protected final void done() {
        MainFrame.updateMainStatus("SAVESNAP", "", 0, 0);
        manager.window.setSnapshotCount(manager.countSnapshots());
    }
}
