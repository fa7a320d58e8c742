/*
 * Renders folders of five generated frames into MP4 videos, once through the render dialog and
 * once by writing the hand-off file. The home folder is redirected before the app starts, so the
 * test and the app use the same Documents/SolvaZo folder. The frames method builds each input
 * folder, render drives the dialog through AppFixture.handler, and video looks for the result next
 * to the frames folder.
 */
package solvazo;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 30 and 31: render a folder of frames with ffmpeg, from the dialog and from the hand-off file. */
class RenderTest {

    static File home;

    @BeforeAll
    static void start() throws Exception {
        // the hand-off file lies in the documents folder under the home folder
        home = new File("home").getAbsoluteFile();
        new File(home, "Documents/SolvaZo").mkdirs();
        // Has to be set before AppFixture.start so the app picks up the redirected home.
        System.setProperty("user.home", home.getPath());
        AppFixture.answerDialogs("OK");
        AppFixture.start();
    }

    private static File frames(String name) throws Exception {
        File dir = AppFixture.folder(name);
        File[] jpegs = AppFixture.jpegs(dir, 40, 80, 120, 160, 200);
        // Renames to five-digit numbers starting at 1, so index 0 becomes LRT_00001.jpg.
        for (int i = 0; i < jpegs.length; i++) {
            jpegs[i].renameTo(new File(dir, String.format("LRT_%05d.jpg", i + 1)));
        }
        return dir;
    }

    private static File video(File frames) {
        File[] videos = frames.getParentFile().listFiles((d, n) -> n.startsWith(frames.getName() + "_h264") && n.endsWith(".mp4"));
        // Returns null unless exactly one video matches, so each test renders into a folder with
        // its own name.
        return videos.length == 1 ? videos[0] : null;
    }

    /** Renders the frames from the render dialog, and waits for the video. */
    private static void render(File frames) throws Exception {
        // Lets other dialogs go by returning false; for the render dialog it fills in the folder
        // path and then clicks RENDER.
        AppFixture.handler = d -> {
            JTextField field = AppFixture.component(d, JTextField.class);
            if (!(d instanceof app.brivoria.RenderDialog)) {
                return false;
            }
            field.setText(frames.getPath());
            // invokeLater delays the click until the handler has returned.
            SwingUtilities.invokeLater(AppFixture.find(d, "RENDER")::doClick);
            return true;
        };
        AppFixture.run("RENDER");
        // Gives the render time to start before waiting with AppFixture.idle.
        Thread.sleep(1000);
        AppFixture.idle();
        // Cleared so dialogs shown by later tests are not caught.
        AppFixture.handler = null;
    }

    @Test
    void renderDialogRendersTheFramesIntoAVideo() throws Exception {
        File frames = frames("render");
        // Keeps the frames, which the check below relies on.
        SolvaZoApp.renderDeleteTemp = false;
        render(frames);
        File video = video(frames);
        assertNotNull(video, java.util.Arrays.toString(frames.getParentFile().list()));
        assertTrue(video.length() > 0);
        // the frames stay
        assertTrue(new File(frames, "LRT_00001.jpg").exists());

        // with stabilisation the frames are analysed first, then rendered
        File steady = frames("steady");
        SolvaZoApp.renderStabilization = true;
        render(steady);
        SolvaZoApp.renderStabilization = false;
        assertNotNull(video(steady), java.util.Arrays.toString(steady.getParentFile().list()));
    }

    @Test
    void handOffFileStartsADirectRender() throws Exception {
        File frames = frames("handoff");
        // The hand-off line is the frames path followed by "#direct" and a newline.
        Files.writeString(new File(home, "Documents/SolvaZo/LRTInterface.txt").toPath(), frames.getPath() + "#direct\n");
        // Polls every 500 ms for up to 30 seconds until the video appears.
        long end = System.currentTimeMillis() + 30000;
        while (video(frames) == null && System.currentTimeMillis() < end) {
            Thread.sleep(500);
        }
        AppFixture.idle();
        assertNotNull(video(frames));
        // The hand-off file is removed once it has been read.
        assertFalse(new File(home, "Documents/SolvaZo/LRTInterface.txt").exists());
    }
}
