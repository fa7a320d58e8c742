/*
 * Deletes one snapshot folder in the background, then updates the UI on the event thread. On
 * success the manage dialog's selection is cleared; on failure an error is logged. In both cases
 * the snapshot count is refreshed and the DELSNAP status is cleared.
 */
package solvazo;

import java.io.File;

import javax.swing.SwingWorker;

final class DeleteSnapshotWorker extends SwingWorker {

    private BrowserSettings manager;
    private File folder;
    private boolean deleted = true;

    DeleteSnapshotWorker(BrowserSettings manager, File folder) {
        this.manager = manager;
        this.folder = folder;
    }

    @Override
    protected final void done() {
        if (deleted) {
            manager.manageDialog.clearSelection();
        } else {
            BrowserSettings.log.error("Could not delete Snapshot.");
        }

        manager.window.setSnapshotCount(manager.countSnapshots());
        MainFrame.updateMainStatus("DELSNAP", "", 0, 0);
    }

    @Override
    protected final Object doInBackground() {
        deleted = manager.deleteFolder(folder);
        return "done.";
    }
}
