package solvazo;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import javax.swing.SwingUtilities;
import javax.swing.JList;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 20-24 and 27: date shift, rename with date, new folder, move, delete, snapshots. */
class FileJobsTest {

    /**
     * The frame and folder are rebuilt for each test, so the tests do not share photos.
     */
    MainFrame frame;
    File dir;

    @BeforeEach
    void loadFolder() throws Exception {
        dir = AppFixture.folder("files");
        // Three grey frames, IMG_0001.jpg to IMG_0003.jpg, made at grey levels 60, 120 and 180.
        AppFixture.jpegs(dir, 60, 120, 180);
        // Every frame gets the same capture time, so the shifted times and the date-prefixed names
        // can be known in advance.
        AppFixture.exiftool("-q", "-overwrite_original", "-DateTimeOriginal=2020:05:17 14:30:00", dir.getPath());
        // Any question raised while loading is answered NO.
        AppFixture.answerDialogs("NO");
        frame = AppFixture.load(dir);
        // Selects rows 0 to 2, which is all three frames.
        AppFixture.select(0, 2);
    }

    @AfterEach
    void reset() {
        AppFixture.handler = null;
        AppFixture.input = null;
        AppFixture.button = "NO";
    }

    @Test
    void dateShiftMovesTheCaptureTime() throws Exception {
        AppFixture.run("INITIALIZE");
        AppFixture.button = "OK";
        // An input of 1:00 shifts by one hour: 14:30:00 becomes 15:30:00.
        AppFixture.input = "1:00";
        AppFixture.run("DATE.SHIFT");
        assertEquals("2020:05:17 15:30:00", AppFixture.exiftool("-s3", "-DateTimeOriginal", new File(dir, "IMG_0002.jpg").getPath()));
        // The shift shows both in the file and in the loaded photo.
        assertTrue(frame.photos.getPhoto(1).getCreateDate().contains("15:30"), frame.photos.getPhoto(1).getCreateDate());

        // a folder whose name holds a line break reaches exiftool as one argument
        File broken = AppFixture.folder("shift\nline");
        AppFixture.jpegs(broken, 90);
        AppFixture.exiftool("-q", "-overwrite_original", "-DateTimeOriginal=2020:05:17 14:30:00", broken.getPath());
        // NO answers the questions raised by loading the second folder.
        AppFixture.button = "NO";
        AppFixture.load(broken);
        AppFixture.run("INITIALIZE");
        AppFixture.button = "OK";
        // The input is still 1:00 from the first shift.
        AppFixture.run("DATE.SHIFT");
        assertEquals("2020:05:17 15:30:00", AppFixture.exiftool("-s3", "-DateTimeOriginal", new File(broken, "IMG_0001.jpg").getPath()));
    }

    @Test
    void renameWithDatePrefixesTheCaptureTime() throws Exception {
        AppFixture.button = "YES";
        AppFixture.run("RENAME.DATE");
        // The prefix comes from the capture time 2020:05:17 14:30:00.
        assertTrue(new File(dir, "2020-05-17_143000_IMG_0001.jpg").exists(), String.join(",", dir.list()));
        assertFalse(new File(dir, "IMG_0001.jpg").exists());
    }

    @Test
    void newFolderTakesTheSelectedImages() throws Exception {
        // Only the first two frames are taken, so IMG_0003.jpg stays behind and one photo is left
        // in the table.
        AppFixture.select(0, 1);
        AppFixture.button = "OK";
        AppFixture.input = "part";
        AppFixture.run("NEW.FOLDER.WITH.IMAGES");
        // the new folder is made beside the loaded one
        assertTrue(new File(dir.getParentFile(), "part/IMG_0002.jpg").exists());
        assertTrue(new File(dir, "IMG_0003.jpg").exists());
        assertEquals(1, frame.photos.size());
    }

    @Test
    void moveImagesToAChosenFolder() throws Exception {
        File target = AppFixture.folder("target");
        AppFixture.select(2, 2);
        // The folder chooser is preset to answer with the target.
        AppFixture.moveTo(target);
        AppFixture.run("MOVE.IMAGES");
        // The move must finish before the files are checked.
        AppFixture.idle();
        assertTrue(new File(target, "IMG_0003.jpg").exists());
        assertFalse(new File(dir, "IMG_0003.jpg").exists());
        // a second move into the same folder takes its images from the loaded folder too
        AppFixture.select(0, 0);
        AppFixture.run("MOVE.IMAGES");
        AppFixture.idle();
        assertTrue(new File(target, "IMG_0001.jpg").exists());
    }

    @Test
    void deleteRemovesTheSelectedImages() throws Exception {
        AppFixture.select(1, 1);
        AppFixture.button = "YES";
        AppFixture.run("DELETE");
        assertFalse(new File(dir, "IMG_0002.jpg").exists());
        // Three photos less the deleted one leaves two.
        assertEquals(2, frame.photos.size());

        // a raw file without a preview that can be read, and its sidecar
        File raws = AppFixture.folder("raws");
        File raw = new File(raws, "IMG_0001.dng");
        // Three bytes hold no image that can be decoded.
        java.nio.file.Files.write(raw.toPath(), new byte[] {1, 2, 3});
        // The raw's settings go to the IMG_0001.xmp sidecar, which the delete must remove as well.
        assertTrue(xmp.MetadataWriter.writeMeta(raw, xmp.MetadataWriter.createRawXmp()));
        AppFixture.button = "NO";
        AppFixture.load(raws);
        // A preview is still made for the raw even though the raw itself cannot be read.
        assertNotNull(frame.photos.getPhoto(0).getPreview());
        AppFixture.select(0, 0);
        AppFixture.button = "YES";
        AppFixture.run("DELETE");
        assertFalse(raw.exists());
        assertFalse(new File(raws, "IMG_0001.xmp").exists());
    }

    @Test
    void snapshotsAreCreatedLoadedAndDeleted() throws Exception {
        // "save first?" yes, then the snapshot's name
        AppFixture.handler = d -> {
            // Only a dialog with a YES button is clicked here; for any other the handler returns
            // false.
            javax.swing.AbstractButton yes = AppFixture.find(d, "YES");
            if (yes != null) {
                // The click is queued on the event thread, so the handler returns first.
                SwingUtilities.invokeLater(yes::doClick);
            }
            return yes != null;
        };
        AppFixture.button = "OK";
        AppFixture.input = "first";
        AppFixture.run("CREATESNAPSHOT");
        AppFixture.idle();
        assertEquals(1, SolvaZoApp.snapshotManager.countSnapshots());

        // The change is made after the snapshot, so loading the snapshot must undo it.
        frame.photos.getPhoto(0).setValue(solvazo.photo.PhotoSettings.deflickerIndex, 2.0);
        // With no input set, no name is typed into the list dialog.
        AppFixture.input = null;
        AppFixture.handler = d -> {
            JList list = AppFixture.component(d, JList.class);
            if (list == null) {
                return false;
            }
            list.setSelectedIndex(0);
            SwingUtilities.invokeLater(AppFixture.find(d, "SNAPSHOT.LOAD")::doClick);
            return true;
        };
        AppFixture.run("LOADSNAPSHOT");
        AppFixture.idle();
        // the exposure of the snapshot replaced the change
        assertNotEquals(2.0, frame.photos.getPhoto(0).getValue(solvazo.photo.PhotoSettings.deflickerIndex));

        // YES confirms the deletion.
        AppFixture.button = "YES";
        // The handler can be called more than once for the same dialog, so the delete is clicked
        // only the first time.
        java.util.concurrent.atomic.AtomicBoolean deleting = new java.util.concurrent.atomic.AtomicBoolean();
        AppFixture.handler = d -> {
            JList list = AppFixture.component(d, JList.class);
            if (list == null) {
                return false;
            }
            if (!deleting.getAndSet(true)) {
                list.setSelectedIndex(0);
                SwingUtilities.invokeLater(AppFixture.find(d, "SNAPSHOT.DELETE")::doClick);
            }
            // the list is closed once the deleted snapshot left it
            return list.getModel().getSize() > 0;
        };
        AppFixture.run("LOADSNAPSHOT");
        AppFixture.idle();
        assertEquals(0, SolvaZoApp.snapshotManager.countSnapshots());
    }
}
