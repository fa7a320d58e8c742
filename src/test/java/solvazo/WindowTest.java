/*
 * Checks playback, the view options, cancelling, settings, the log and ExifTool help on a shared
 * MainFrame. The frame is loaded with six frames whose capture times run opposite to their file
 * names. Before each test, reset clears the handler, sets the dialog answer back to NO and empties
 * the collected texts, so each test sees only its own dialogs.
 */
package solvazo;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 32-35, 40 and 41: play, view options, cancel, settings, log and ExifTool help. */
class WindowTest {

    static MainFrame frame;

    @BeforeAll
    static void loadFolder() throws Exception {
        File dir = AppFixture.folder("window");
        File[] files = AppFixture.jpegs(dir, 60, 90, 120, 150, 180, 210);
        // captured in the reverse order of their names
        for (int i = 0; i < files.length; i++) {
            // "14:3" + (5 - i) gives 14:35 for the first file down to 14:30 for the sixth, so
            // IMG_0001.jpg is the latest.
            AppFixture.exiftool("-q", "-overwrite_original", "-DateTimeOriginal=2020:05:17 14:3" + (5 - i) + ":00", files[i].getPath());
        }
        AppFixture.answerDialogs("NO");
        // Loading after tagging means the sort by capture time sees the new times.
        frame = AppFixture.load(dir);
    }

    @BeforeEach
    void reset() {
        AppFixture.handler = null;
        AppFixture.button = "NO";
        AppFixture.seen.clear();
    }

    @Test
    void playRunsThroughTheFramesUntilStopped() throws Exception {
        // a selection plays in a loop
        AppFixture.select(0, 5);
        SwingUtilities.invokeAndWait(() -> frame.playToggle.setSelected(true));
        Thread.sleep(600);
        // The worker is kept so it can be checked after playback stops.
        SwingWorker playing = frame.previewWorker;
        assertNotNull(playing);
        // Still running 600 ms after the start, which shows the selection plays in a loop.
        assertFalse(playing.isDone());
        SwingUtilities.invokeAndWait(() -> frame.playToggle.setSelected(false));
        Thread.sleep(600);
        assertTrue(playing.isDone());
    }

    @Test
    void viewOptionsPopOutThePreviewAndSortByName() throws Exception {
        // One click shows the preview dialog and the next click hides it.
        SwingUtilities.invokeAndWait(() -> frame.popOutToggle.doClick());
        assertTrue(frame.previewDialog.isVisible());
        SwingUtilities.invokeAndWait(() -> frame.popOutToggle.doClick());
        assertFalse(frame.previewDialog.isVisible());

        // sorted by capture time the last name comes first
        assertEquals("IMG_0006.jpg", frame.photos.getPhoto(0).getFileName());
        SwingUtilities.invokeAndWait(() -> frame.sortByNameCheck.setSelected(true));
        AppFixture.idle();
        assertEquals("IMG_0001.jpg", frame.photos.getPhoto(0).getFileName());
        SwingUtilities.invokeAndWait(() -> frame.sortByNameCheck.setSelected(false));
        AppFixture.idle();
        assertEquals("IMG_0006.jpg", frame.photos.getPhoto(0).getFileName());

        // a frame without a capture time comes first, the others keep their time order
        frame.photos.getPhoto(3).setCreateDate(null);
        // Turning name sort on and off again forces a new sort by time; row 3 was IMG_0003.jpg,
        // which now has no time and moves to the front.
        SwingUtilities.invokeAndWait(() -> frame.sortByNameCheck.setSelected(true));
        SwingUtilities.invokeAndWait(() -> frame.sortByNameCheck.setSelected(false));
        AppFixture.idle();
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < frame.photos.size(); i++) {
            names.add(frame.photos.getPhoto(i).getFileName());
        }
        assertEquals(java.util.List.of("IMG_0003.jpg", "IMG_0006.jpg", "IMG_0005.jpg", "IMG_0004.jpg", "IMG_0002.jpg", "IMG_0001.jpg"), names);
    }

    @Test
    void cancelButtonStopsTheRunningTask() throws Exception {
        // A task that would take 30 seconds, so it is still running when cancel is clicked.
        SwingWorker<Object, Object> slow = new SwingWorker<Object, Object>() {
            @Override
            protected Object doInBackground() throws Exception {
                Thread.sleep(30000);
                return null;
            }
        };
        // Queued directly on the task queue; the short sleep gives it time to start.
        MainFrame.taskQueue.pending.add(slow);
        Thread.sleep(500);
        SwingUtilities.invokeAndWait(() -> MainFrame.mainCancelButton.doClick());
        AppFixture.idle();
        assertTrue(slow.isCancelled());
    }

    @Test
    void settingsAreApplied() throws Exception {
        AppFixture.run("SETTINGS");
        SwingUtilities.invokeAndWait(() -> {
            // Finds the showing window that holds the settings panel.
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                if (w.isShowing() && AppFixture.component((java.awt.Container) w, app.brivoria.SettingsPanel.class) != null) {
                    // The frames-per-second field is found by its current value.
                    fpsField((java.awt.Container) w).setText("24");
                    AppFixture.find((java.awt.Container) w, "OK").doClick();
                }
            }
        });
        assertEquals(24, SolvaZoApp.playbackFps);
    }

    /**
     * Searches depth-first and returns the first text field whose text equals the current
     * playbackFps, or null if there is none.
     */
    private static JTextField fpsField(java.awt.Container c) {
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof JTextField && String.valueOf(SolvaZoApp.playbackFps).equals(((JTextField) child).getText())) {
                return (JTextField) child;
            }
            if (child instanceof java.awt.Container) {
                JTextField f = fpsField((java.awt.Container) child);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    @Test
    void logAndExifToolHelpAreShown() throws Exception {
        AppFixture.run("SHOWLOG");
        // The log holds the folder load done in loadFolder.
        assertTrue(AppFixture.seen.stream().anyMatch(t -> t.contains("Loading directory")), AppFixture.seen.toString());
        AppFixture.seen.clear();
        SwingUtilities.invokeAndWait(frame::showExifToolHelp);
        // Waits for the help dialog before its text is checked.
        Thread.sleep(1500);
        assertTrue(AppFixture.seen.stream().anyMatch(t -> t.contains("DOWNLOAD.EXIFTOOL.FROM")), AppFixture.seen.toString());
    }
}
