package browser;

import java.beans.PropertyChangeEvent;
import java.io.File;

import javax.swing.SwingWorker;

import solvazo.SolvaZoApp;
import solvazo.photo.MyImageFileFilter;
import solvazo.photo.PhotoSettings;

/**
 * A swing worker for loading images.
 */
final class ImageLoadTask extends SwingWorker {

    private SelectedFilesListener listener;
    private PropertyChangeEvent changeEvent;

    ImageLoadTask(final SelectedFilesListener listener, final PropertyChangeEvent evt) {
        this.listener = listener;
        this.changeEvent = evt;
    }

    @Override
    protected final void done() {
        // A failure of the background work is logged and ends the busy state; a cancelled task
        // leaves that to the one that replaced it.
        if (!isCancelled()) {
            try {
                get();
            } catch (Exception e) {
                SolvaZoApp.log.error("Could not read the selected folder", e);
                listener.browser.resetLater();
            }
        }
    }

    @Override
    protected final Object doInBackground() {

        listener.browser.refreshLater();

        final File[] selection = (File[])changeEvent.getNewValue();

        // Only the first selected entry is used; an empty selection array throws here.
        final File firstFile = selection[0];

        ImportDialog.onSourceFolderSelected(listener.browser, firstFile);

        PhotoSettings photo = null;
        // listFiles returns null if firstFile is not a readable directory; that clears the preview
        // like a folder without images.
        final File photos[] = firstFile.listFiles(MyImageFileFilter.getInstance());
        if (photos != null && photos.length > 0) {
            // Only the first matching image supplies the preview.
            photo = SolvaZoApp.loadPhoto(photos[0], null);
            photo.loadPreview(SolvaZoApp.previewWidth, SolvaZoApp.previewHeight, true);
            listener.browser.preview = photo.getPreview();
            listener.browser.previewCanvas.repaint();
        } else {
            // A folder with no matching images clears the preview rather than keeping the old one.
            listener.browser.preview = null;
            listener.browser.previewCanvas.repaint();
        }

        // Clears the busy state set by refreshLater at the start.
        listener.browser.resetLater();

        return "done";
    }
}
