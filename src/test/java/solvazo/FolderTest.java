package solvazo;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;
import solvazo.tools.dirChooser.swing.plaf.windows.WindowsDirectoryChooserUI;

/**
 * Jobs 1, 25 and 26: a folder clicked in the tree loads; the tree's menu makes previews, renames
 * and moves the folder it is opened on.
 */
class FolderTest {

    /** Opens the tree's menu on the folder with a right click and clicks the item. */
    private static void popup(MainFrame frame, File folder, String item) throws Exception {
        AppFixture.clickFolder(folder, true);
        // The tree's menu is only reachable through the Windows chooser UI.
        JPopupMenu menu = ((WindowsDirectoryChooserUI) frame.dirChooser.getUI()).getPopupMenu();
        assertTrue(menu.isVisible());
        for (java.awt.Component c : menu.getComponents()) {
            // Items are matched by their text.
            if (c instanceof JMenuItem && item.equals(((JMenuItem) c).getText())) {
                // The click is queued on the event thread, as the job it starts may open a dialog.
                SwingUtilities.invokeLater(((JMenuItem) c)::doClick);
            }
        }
        // The job is given 1.5 s to start before the event queue is waited on.
        Thread.sleep(1500);
        AppFixture.idle();
    }

    @Test
    void folderMenuWorksOnTheFolderUnderTheMouse() throws Exception {
        File loaded = AppFixture.folder("loaded");
        AppFixture.jpegs(loaded, 60, 120, 180);
        File dir = AppFixture.folder("tree");
        AppFixture.jpegs(dir, 60, 120);
        File second = AppFixture.folder("second");
        AppFixture.jpegs(second, 90);
        File target = AppFixture.folder("into");
        // "discard the unsaved changes?" no, if another test left some
        AppFixture.answerDialogs("NO");
        MainFrame frame = AppFixture.load(loaded);
        assertEquals(3, frame.photos.size());
        AppFixture.button = "OK";

        popup(frame, dir, "GENERATE.PREVIEWS");
        // The previews of a folder are kept under a folder named after the hash code of its path.
        File stubs = new File(SolvaZoApp.stubsDir, String.valueOf(dir.getPath().hashCode()));
        // Preview files are the image names with a leading dot.
        assertTrue(new File(stubs, ".IMG_0002.jpg").exists(), stubs + ": " + java.util.Arrays.toString(stubs.list()));
        // Making previews for another folder leaves the loaded folder loaded.
        assertEquals(loaded.getPath(), frame.currentFolder);

        // The same input also names the renamed folder below.
        AppFixture.input = dir.getName() + "-renamed";
        popup(frame, dir, "RENAME");
        File renamed = new File(dir.getParentFile(), AppFixture.input);
        assertTrue(new File(renamed, "IMG_0001.jpg").exists());
        // the previews follow the folder, and the tree shows its new name
        assertTrue(new File(SolvaZoApp.stubsDir, String.valueOf(renamed.getPath().hashCode())).isDirectory());
        assertTrue(AppFixture.treeFolders().contains(renamed.getName()));
        assertFalse(AppFixture.treeFolders().contains(dir.getName()));

        AppFixture.input = null;
        // Both moves that follow go to this one target.
        AppFixture.moveTo(target);
        popup(frame, renamed, "MENU.MOVE.FOLDER");
        popup(frame, second, "MENU.MOVE.FOLDER");
        assertTrue(new File(target, renamed.getName() + "/IMG_0002.jpg").exists());
        assertTrue(new File(target, second.getName() + "/IMG_0001.jpg").exists());
        AppFixture.handler = null;

        // a cleared selection in the tree loads nothing, and a full reload (Ctrl+F5) then empties
        // the table
        SwingUtilities.invokeAndWait(() -> frame.dirChooser.setSelectedFiles(null));
        assertEquals(loaded.getPath(), frame.currentFolder);
        AppFixture.button = "NO";
        SwingUtilities.invokeAndWait(() -> new ActionDispatcher("RELOAD", "RELOAD")
                .actionPerformed(new java.awt.event.ActionEvent(frame, 0, "RELOAD", java.awt.event.ActionEvent.CTRL_MASK)));
        AppFixture.idle();
        assertEquals("", frame.currentFolder);
        assertEquals(0, frame.photos.size());
    }

    @Test
    void theLoadedFolderKeepsWorkingAfterARename() throws Exception {
        File dir = AppFixture.folder("named");
        AppFixture.jpegs(dir, 60, 120);
        AppFixture.exiftool("-q", "-overwrite_original", "-DateTimeOriginal=2020:05:17 14:30:00", dir.getPath());
        File taken = AppFixture.folder("taken");
        // The folder is given a file, so the name is taken by a folder that is not empty.
        Files.writeString(new File(taken, "notes.txt").toPath(), "taken");
        // OK answers the message that refuses the name.
        AppFixture.answerDialogs("OK");
        MainFrame frame = AppFixture.load(dir);

        // a name that is taken is refused, and the photos stay where they are
        AppFixture.input = taken.getName();
        popup(frame, dir, "RENAME");
        // After the refused rename the photo's file is still where it was.
        assertTrue(frame.photos.getPhoto(0).getRawFile().exists());

        AppFixture.input = dir.getName() + "-2020";
        popup(frame, dir, "RENAME");
        File renamed = new File(dir.getParentFile(), AppFixture.input);
        assertTrue(AppFixture.treeFolders().contains(renamed.getName()));

        AppFixture.input = null;
        AppFixture.button = "YES";
        // The date rename works on the folder under its new name.
        AppFixture.run("RENAME.DATE");
        assertTrue(new File(renamed, "2020-05-17_143000_IMG_0001.jpg").exists(), String.join(",", renamed.list()));
    }
}
