package solvazo;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;
import solvazo.tools.dirChooser.swing.plaf.windows.WindowsDirectoryChooserUI;

/** Jobs 25 and 26: the folder tree's menu renames and moves folders, and makes previews. */
class FolderTest {

    private static void choose(MainFrame frame, File folder, String item) throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dirChooser.setSelectedFile(folder));
        JPopupMenu menu = ((WindowsDirectoryChooserUI) frame.dirChooser.getUI()).getPopupMenu();
        for (java.awt.Component c : menu.getComponents()) {
            if (c instanceof JMenuItem && item.equals(((JMenuItem) c).getText())) {
                SwingUtilities.invokeLater(((JMenuItem) c)::doClick);
            }
        }
        Thread.sleep(1500);
        AppFixture.idle();
    }

    @Test
    void folderMenuMakesPreviewsRenamesAndMovesAFolder() throws Exception {
        File dir = AppFixture.folder("tree");
        AppFixture.jpegs(dir, 60, 120);
        AppFixture.answerDialogs("OK");
        MainFrame frame = AppFixture.start();

        choose(frame, dir, "GENERATE.PREVIEWS");
        File stubs = new File(SolvaZoApp.stubsDir, String.valueOf(dir.getPath().hashCode()));
        assertTrue(new File(stubs, ".IMG_0002.jpg").exists(), stubs + ": " + java.util.Arrays.toString(stubs.list()));

        AppFixture.input = "renamed";
        choose(frame, dir, "RENAME");
        File renamed = new File(dir.getParentFile(), "renamed");
        assertTrue(new File(renamed, "IMG_0001.jpg").exists());
        // the previews follow the folder
        assertTrue(new File(SolvaZoApp.stubsDir, String.valueOf(renamed.getPath().hashCode())).isDirectory());

        File target = AppFixture.folder("into");
        AppFixture.input = null;
        AppFixture.handler = d -> {
            JFileChooser chooser = AppFixture.component(d, JFileChooser.class);
            if (chooser == null) {
                return false;
            }
            chooser.setSelectedFile(target);
            SwingUtilities.invokeLater(AppFixture.find(d, "Move")::doClick);
            return true;
        };
        choose(frame, renamed, "MENU.MOVE.FOLDER");
        assertTrue(new File(target, "renamed/IMG_0002.jpg").exists());
    }
}
