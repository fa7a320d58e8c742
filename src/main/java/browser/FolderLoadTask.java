/*
 * Background worker that reloads the importer's source folder from SolvaZoApp.importerSourcePath,
 * wrapping that work between the dialog's refreshLater and resetLater calls.
 */
package browser;

import java.io.File;

import javax.swing.SwingWorker;

import solvazo.SolvaZoApp;

/**
 * A swing worker for loading a new folder.
 */
final class FolderLoadTask extends SwingWorker {

    private ImportDialog browser;

    FolderLoadTask(final ImportDialog browser) {
        this.browser = browser;
    }

    @Override
    protected final Object doInBackground() {

        browser.refreshLater();

        // following line is just a dummy access.

        final File folder = new File(SolvaZoApp.importerSourcePath);
        ImportDialog.onSourceFolderSelected(browser, folder);

        browser.resetLater();
        // Import is enabled only when no image-loading worker exists, or the current one was
        // cancelled or has finished.
        browser.importButton.setEnabled(browser.worker == null || browser.worker.isCancelled() || browser.worker.isDone());

        return "done.";
    }

    @Override
    protected final void done() {
    }
}
