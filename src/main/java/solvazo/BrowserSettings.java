/*
 * Manages per-folder snapshots of photo settings. Each snapshot is a folder at snapshotsDir/<hash
 * of current directory>/<name> that holds one .xmp file per photo. Creating, saving, loading and
 * deleting each hand a SwingWorker to WorkerPool and store it in window.worker, and those workers
 * call back into saveSnapshot, promptNewSnapshot, deleteFolder and countSnapshots. Creating runs
 * createSnapshot, then an optional save through CreateSnapshotWorker, then promptNewSnapshot, then
 * SaveSnapshotWorker into saveSnapshot. countSnapshots and manageSnapshots both read the snapshot
 * list from listSnapshots.
 */
package solvazo;

import com.adobe.xmp.XMPException;
import com.adobe.xmp.XMPMeta;
import com.adobe.xmp.XMPMetaFactory;

import de.schlichtherle.license.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

import app.brivoria.FileListDialog;
import solvazo.photo.PhotoList;
import solvazo.photo.PhotoSettings;
import solvazo.tools.WorkerPool;

public final class BrowserSettings {

    MainFrame window;
    SolvaZoApp app;
    public static Logger log = SolvaZoApp.log;
    /**
     * Kept in a field because DeleteSnapshotWorker.done clears this dialog's selection after a
     * delete.
     */
    FileListDialog manageDialog;

    public BrowserSettings(SolvaZoApp app, MainFrame window) {
        this.window = window;
        this.app = app;
    }

    public final void createSnapshot() {
        PhotoList photosFromProject = window.getPhotos();

        // With no photos loaded, only an error dialog is shown and nothing is written.
        if (photosFromProject == null || photosFromProject.size() == 0) {
            JOptionPane.showMessageDialog(window, Messages.getString("PLEASE.LOAD.A.FOLDER.WITH.IMAGES.FIRST"), Messages.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Unsaved changes are saved first so the snapshot matches the saved data; the default
        // button is No, and any answer other than Yes cancels the whole snapshot.
        if (photosFromProject.hasAnyChanged()) {

            StringBuilder msg = new StringBuilder("<html>");
            msg.append("<p>");
            msg.append(Messages.getString("YOU.WILL.HAVE.TO.SAVE.BEFORE.CREATING.A.SNAPSHOT"));
            msg.append("</p>");
            msg.append("<br />");
            msg.append("<p><strong>");
            msg.append(Messages.getString("DO.YOU.WANT.TO.SAVE.NOW"));
            msg.append("</strong></p>");
            msg.append("</html>");

            String yes = Messages.getString("YES");
            String no = Messages.getString("NO");
            if (JOptionPane.showOptionDialog(window, msg.toString(), Messages.getString("UNSAVED.DATA"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, new String[]{yes, no}, no) != JOptionPane.YES_OPTION) {
                return;
            }

            // The save runs in the background, and CreateSnapshotWorker.done then calls
            // promptNewSnapshot on the event thread, so the name is only asked for after saving.
            window.worker = new CreateSnapshotWorker(this, photosFromProject);
            WorkerPool.getInstance().submitTask(window.worker);

        } else {

            promptNewSnapshot();
        }
    }

    final void promptNewSnapshot() {
        String inputValue;
        File snapshotFolder = null;

        // Asks again until the name is not an existing folder; cancelling the dialog returns null
        // and ends without saving anything.
        while (true) {
            if ((inputValue = JOptionPane.showInputDialog(window, "<html>" + Messages.getString("NAME.FOR.NEW.SNAPSHOT") + "</html>", Messages.getString("SNAPSHOT.SAVE"), JOptionPane.QUESTION_MESSAGE)) == null) {
                return;
            }

            // For example, the name "before" becomes snapshotsDir/<hashCode of current
            // directory>/before, the same per-directory folder that listSnapshots reads.
            snapshotFolder = new File(
                    new StringBuilder().append(
                    app.snapshotsDir).append(File.separator).append(
                    app.getCurrentDirectory().hashCode()).append(File.separator).append(inputValue).toString());

            if (snapshotFolder.exists()) {
                JOptionPane.showMessageDialog(window, Messages.getString("SNAPSHOT.ALREADY.EXISTS"));
            }
            if (!snapshotFolder.exists()) {
                break;
            }
        }

        window.worker = new SaveSnapshotWorker(this, snapshotFolder);
        WorkerPool.getInstance().submitTask(window.worker);
    }

    public final void saveSnapshot(File snapshotFolder) {
        int count = 0;
        PhotoList photos = window.getPhotos();

        // The parent is the per-directory hash folder; it is created on the first snapshot, and
        // mkdir creates only that one level.
        File parentFolder = snapshotFolder.getParentFile();
        if (!parentFolder.exists()) {
            parentFolder.mkdir();
        }

        snapshotFolder.mkdir();

        for (int i = 0; i < photos.size(); i++) {

            // Progress runs from 0 to size-1, for example 0 to 9 with a maximum of 9 for 10
            // photos.
            MainFrame.updateMainStatus("SAVESNAP", Messages.getString("SNAPSHOT.SAVING"), i, photos.size() - 1);

            PhotoSettings photoSettings = photos.getPhoto(i);
            try {
                // Copies the current settings into the photo's XMP before it is serialized; if
                // that fails, it is logged and the existing XMP is still written.
                photoSettings.writeToXmp(app.getXmpPropertyNames(), false);
            } catch (XMPException ex) {
                log.error("Could not save XMP properties", ex);
            }

            XMPMeta meta = photoSettings.getXmp();

            // The file is named after the photo's base name plus ".xmp"; LoadSnapshotWorker looks
            // up the same name when restoring.
            File f = new File(snapshotFolder.getAbsolutePath() + File.separator + Utils.baseName(new File(photoSettings.getFileName())) + ".xmp");

            OutputStream out = null;

            try {
                out = new FileOutputStream(f);
                XMPMetaFactory.serialize(meta, out);
                // Only files that were written successfully are counted, and the count is reported
                // against the total in the debug log.
                count++;

            } catch (XMPException ex) {
                log.error("Couldn't write xmp.", ex);

            } catch (IOException ex) {
                log.error("Couldn't write xmp.", ex);

            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ex) {
                    }
                }
            }
        }

        log.debug("Successfully saved a snapshot for " + count + " files (out of " + photos.size() + ")");
    }

    public final int countSnapshots() {
        int count = 0;
        File[] listFiles = listSnapshots();

        // A null list, meaning no directory is loaded or there are no snapshots yet, counts as 0.
        if (listFiles != null) {
            count = listFiles.length;
        }

        return count;
    }

    /**
     * Returns null when no directory is loaded or the per-directory folder is not a directory.
     * Otherwise returns only entries accepted by DirectoryFilter.
     */
    private File[] listSnapshots() {
        File[] listFiles = null;

        if (app.getCurrentDirectory() == null) {
            return listFiles;
        }

        File dir = new File(app.snapshotsDir + File.separator + app.getCurrentDirectory().hashCode());

        if (dir.isDirectory()) {
            // Only subdirectories are returned, so each entry is one snapshot folder.
            listFiles = dir.listFiles(new DirectoryFilter());
        }

        return listFiles;
    }

    public final void manageSnapshots() {

        File[] listFiles = listSnapshots();

        if (listFiles == null) {
            JOptionPane.showMessageDialog(window, Messages.getString("PLEASE.LOAD.A.FOLDER.WITH.IMAGES.FIRST"), Messages.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
        } else {

            // The dialog is modal, so setVisible blocks until it closes; the selection is read
            // only after that.
            manageDialog = new FileListDialog(window, Messages.getString("SNAPSHOT.MANAGE"), listFiles, this);
            manageDialog.setLocationRelativeTo(window);
            manageDialog.setModal(true);
            manageDialog.setVisible(true);

            File selectedFile = manageDialog.getSelectedFile();
            // A null selection means the user chose nothing to load.
            if (selectedFile != null) {
                window.worker = new LoadSnapshotWorker(this, selectedFile);
                WorkerPool.getInstance().submitTask(window.worker);
            }
        }
    }

    public final void deleteSnapshot(File f) {

        StringBuilder msg = new StringBuilder("<html>");
        msg.append("<p>");
        msg.append(Messages.getString("DO.YOU.REALLY.WANT.TO.DELETE.THIS.SNAPSHOT"));
        msg.append("</p>");

        String yes = Messages.getString("YES");
        String no = Messages.getString("NO");
        // The default is No, and anything other than Yes leaves the snapshot in place.
        if (JOptionPane.showOptionDialog(window, msg.toString(), Messages.getString("SNAPSHOT.DELETE"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, new String[]{yes, no}, no) != JOptionPane.YES_OPTION) {
            return;
        }

        log.debug("Deleting " + f.getAbsolutePath());
        window.worker = new DeleteSnapshotWorker(this, f);
        WorkerPool.getInstance().submitTask(window.worker);

    }

    public final boolean deleteFolder(File dir) {
        if (dir.isDirectory()) {
            File[] list = dir.listFiles();
            // Deletes each direct entry and reports progress i of list.length; the method returns
            // the result of deleting the folder itself, which DeleteSnapshotWorker uses.
            for (int i = 0; i < list.length; i++) {
                MainFrame.updateMainStatus("DELSNAP", Messages.getString("SNAPSHOT.DELETING"), i, list.length);
                list[i].delete();
            }
        }
        return dir.delete();
    }
}
