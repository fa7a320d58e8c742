/*
 * Restores a snapshot folder into the loaded photos in the background. Auto-deflicker is switched
 * off first and the whole table is refreshed. Then, for each photo, <folder>/<base name>.xmp is
 * read, parsed, applied with readFromXmp, and that table row and the preview are updated. A photo
 * whose file is missing or cannot be parsed is logged and skipped, and the loop continues. done()
 * clears the status, refreshes the window, updates the snapshot count and selects the first row.
 */
package solvazo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.SwingWorker;

import com.adobe.xmp.XMPException;
import com.adobe.xmp.XMPMetaFactory;

import de.schlichtherle.license.Utils;

import solvazo.photo.PhotoSettings;

final class LoadSnapshotWorker extends SwingWorker {

    private BrowserSettings manager;
    private File folder;

    LoadSnapshotWorker(BrowserSettings manager, File folder) {
        this.manager = manager;
        this.folder = folder;
    }

    @Override
    protected final Object doInBackground() {

        manager.window.setAutoDeflicker(false);
        manager.window.getTableModel().fireTableDataChanged();

        for (int i = 0; i < manager.window.getPhotos().size(); i++) {

            PhotoSettings photoSettings = manager.window.getPhotos().getPhoto(i);

            MainFrame.updateMainStatus("LOADSNAP", Messages.getString("SNAPSHOT.LOADING"), i, manager.window.getPhotos().size());

            // This name must match what saveSnapshot wrote. There it was built from getFileName;
            // here it comes from getRawFile, both through Utils.baseName.
            String xmpPath = folder.getAbsolutePath() + File.separator + Utils.baseName(photoSettings.getRawFile()) + ".xmp";
            File xmpFile = new File(xmpPath);

            try {
                // The buffer is sized to the file length; a missing file has length 0 and then
                // fails to open with an IOException, which is logged.
                byte[] content = new byte[(int) xmpFile.length()];

                BufferedInputStream in = new BufferedInputStream(new FileInputStream(xmpFile));
                in.read(content);
                in.close();

                photoSettings.setXmp(XMPMetaFactory.parseFromBuffer(content));
                // Applies the parsed XMP values to this photo's settings.
                photoSettings.readFromXmp(false);

                // Only row i is repainted, so rows update one by one as they load.
                manager.window.getTableModel().fireTableRowsUpdated(i, i);
                manager.window.updatePreviewFromSelection();

            } catch (IOException ex) {
                BrowserSettings.log.error("Error loading XMP", ex);
            } catch (XMPException ex) {
                BrowserSettings.log.error("Error parsing XMP", ex);
            }
        }

        return "done.";
    }

    @Override
    protected final void done() {
        MainFrame.updateMainStatus("LOADSNAP", "", 0, 0);
        manager.window.refresh();
        manager.window.setSnapshotCount(manager.countSnapshots());
        manager.window.getTable().getSelectionModel().setSelectionInterval(0, 0); // force first item to be selected
    }
}
