/*
 * Drives the import dialog against real folders: each test opens it with a command, fills its
 * fields on the event thread, presses import through finish and checks the files that were
 * written. start runs once for the class, and every modal dialog after it is answered with OK. The
 * DNG test points the program at a converter stub, and the video test needs ffmpeg on the path to
 * make its clip.
 */
package browser;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.File;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import solvazo.AppFixture;

/** Jobs 28 and 29: import from a card or folder, and frames from a video. */
class ImportTest {

    @BeforeAll
    static void start() throws Exception {
        // Set before start, so the answering thread is already running while the window is built.
        AppFixture.answerDialogs("OK");
        AppFixture.start();
    }

    /**
     * run already waits for queued work, so the dialog is showing by the time Window.getWindows is
     * scanned.
     */
    private static ImportDialog open(String command) throws Exception {
        AppFixture.run(command);
        for (Window w : Window.getWindows()) {
            if (w instanceof ImportDialog && w.isShowing()) {
                return (ImportDialog) w;
            }
        }
        throw new AssertionError("no import dialog");
    }

    /**
     * The dialog is hidden after the import, so that a later open does not return this one while
     * it still shows.
     */
    private static void finish(ImportDialog dialog) throws Exception {
        SwingUtilities.invokeAndWait(() -> dialog.importButton.doClick());
        AppFixture.idle();
        SwingUtilities.invokeAndWait(() -> dialog.setVisible(false));
    }

    @Test
    void importCopiesACardIntoADatedSubfolder() throws Exception {
        File card = AppFixture.folder("card");
        AppFixture.jpegs(card, 60, 120, 180);
        // One capture time for all three frames; the subfolder name checked at the end is built
        // from it.
        AppFixture.exiftool("-q", "-overwrite_original", "-DateTimeOriginal=2020:05:17 14:30:00", card.getPath());
        File library = AppFixture.folder("library");
        ImportDialog dialog = open("IMPORT");
        // a file chosen as the source shows no preview and leaves the card chooser usable
        SwingUtilities.invokeAndWait(() -> dialog.sourceChooser.setSelectedFiles(new File[]{new File(card, "IMG_0001.jpg")}));
        // A timed wait, not idle, gives the dialog time to react to the selected file before the
        // checks.
        Thread.sleep(1500);
        SwingUtilities.invokeAndWait(() -> assertTrue(dialog.cardChooserPanel.isEnabled()));
        assertNull(dialog.preview);
        SwingUtilities.invokeAndWait(() -> {
            ImportDialog.onSourceFolderSelected(dialog, card);
            ImportDialog.onDestinationFolderSelected(dialog, library);
            // Renaming off keeps the IMG_ names; doClick, unlike setSelected, also fires the box's
            // action listeners.
            dialog.renameBox.setSelected(false);
            dialog.createSubfolderBox.doClick();
            dialog.subfolderNameField.setText("shoot");
            dialog.datePrefixBox.setSelected(true);
        });
        // The three JPEGs made above must be counted as the source files.
        assertEquals(3, dialog.getFileCount());
        finish(dialog);
        File[] made = library.listFiles();
        // The dated subfolder must be the only entry in the library, holding all three copies.
        assertEquals(1, made.length);
        // month, day and hour of the first capture before the name
        assertEquals("0517_14_shoot", made[0].getName());
        assertEquals(3, made[0].list().length);
    }

    @Test
    void importConvertsToDngAndMakesProxiesWithTheConverter() throws Exception {
        // A static field, so the stub converter stays in force for any test run after this one in
        // the same JVM.
        solvazo.SolvaZoApp.dngConverterPath = new File("../../stubs/dngconverter/dngconverter").getCanonicalPath();
        File card = AppFixture.folder("dngcard");
        AppFixture.jpegs(card, 60, 120);
        File library = AppFixture.folder("dnglibrary");
        ImportDialog dialog = open("IMPORT");
        SwingUtilities.invokeAndWait(() -> {
            ImportDialog.onSourceFolderSelected(dialog, card);
            ImportDialog.onDestinationFolderSelected(dialog, library);
            dialog.renameBox.setSelected(false);
            dialog.convertToDngBox.setSelected(true);
            dialog.proxyBox.setSelected(true);
        });
        finish(dialog);
        SwingUtilities.invokeAndWait(() -> {
            dialog.convertToDngBox.setSelected(false);
            dialog.proxyBox.setSelected(false);
        });
        // The converted DNG must replace the JPEG in the library; the failure message lists what
        // is there.
        assertTrue(new File(library, "IMG_0002.dng").exists(), java.util.Arrays.toString(library.list()));
        assertFalse(new File(library, "IMG_0002.jpg").exists());
        // Proxies go to a sibling folder named after the library with "_proxies" appended.
        File proxies = new File(library.getParentFile(), library.getName() + "_proxies");
        assertTrue(new File(proxies, "IMG_0001.dng").exists());
    }

    @Test
    void importVideoExtractsItsFrames() throws Exception {
        File videos = AppFixture.folder("videos");
        File video = new File(videos, "clip.mp4");
        // A one-second 64x48 test pattern at 5 frames per second gives 5 frames; output is merged
        // and drained before waitFor so that a full pipe cannot stall ffmpeg.
        Process p = new ProcessBuilder("ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=duration=1:size=64x48:rate=5",
                "-pix_fmt", "yuv420p", video.getPath()).redirectErrorStream(true).start();
        p.getInputStream().readAllBytes();
        assertEquals(0, p.waitFor());
        File frames = AppFixture.folder("frames");
        ImportDialog dialog = open("IMPORT.VIDEO");
        SwingUtilities.invokeAndWait(() -> {
            // Both the chosen file and the path field are set, as a user choosing the video would
            // set them.
            dialog.selectedFile = video;
            dialog.videoPathField.setText(video.getPath());
            ImportDialog.onDestinationFolderSelected(dialog, frames);
        });
        finish(dialog);
        String[] extracted = frames.list((d, n) -> n.startsWith("video_") && n.endsWith(".jpg"));
        // At least 4 of the 5 frames must be written as video_*.jpg.
        assertTrue(extracted.length >= 4, java.util.Arrays.toString(frames.list()));
    }
}
