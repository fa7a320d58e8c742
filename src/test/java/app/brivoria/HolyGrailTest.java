/*
 * Builds a ten-frame folder whose exposure time doubles from the sixth frame on, loads it with
 * dialogs answered "NO", and opens the holy-grail wizard with the INITIALIZE.HG command. It then
 * presses the wizard's buttons and moves its sliders on the event thread, calling AppFixture.idle
 * after each step so that queued work ends before settings and ratings are read. The steps depend
 * on each other and must keep their order: initialize, ramp, offset, keyframe count, then DONE.
 */
package app.brivoria;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.File;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;
import solvazo.AppFixture;
import solvazo.SolvaZoApp;
import solvazo.photo.PhotoList;
import solvazo.photo.PhotoSettings;

/** Job 12: the holy-grail wizard. */
class HolyGrailTest {

    @Test
    void wizardRampsTheExposureAndPlacesKeyframes() throws Exception {
        File dir = AppFixture.folder("hg");
        // a sunset: the camera lengthened the exposure between frame 4 and 5
        File[] frames = AppFixture.jpegs(dir, 180, 160, 140, 120, 100, 200, 180, 160, 140, 120);
        // Gives every frame the same ISO, aperture and 1/100 s, so after the loop below only the
        // exposure time tells frames 0 to 4 from frames 5 to 9.
        AppFixture.exiftool("-q", "-overwrite_original", "-ISO=100", "-FNumber=8", "-ExposureTime=1/100", dir.getPath());
        // Frames 5 to 9 get 1/50 s, twice the exposure time of frames 0 to 4.
        for (int i = 5; i < 10; i++) {
            AppFixture.exiftool("-q", "-overwrite_original", "-ExposureTime=1/50", frames[i].getPath());
        }
        AppFixture.answerDialogs("NO");
        AppFixture.load(dir);
        PhotoList photos = SolvaZoApp.mainWindow.getPhotos();
        AppFixture.run("INITIALIZE.HG");
        AdjustDialog dialog = null;
        // If several AdjustDialogs were showing, the last one in getWindows order would be kept.
        for (Window w : Window.getWindows()) {
            if (w instanceof AdjustDialog && w.isShowing()) {
                dialog = (AdjustDialog) w;
            }
        }
        assertNotNull(dialog);
        // The loop reassigns dialog, so it is not effectively final; the lambdas below need this
        // copy.
        AdjustDialog wizard = dialog;

        SwingUtilities.invokeAndWait(() -> AppFixture.find(wizard, "INITIALIZE").doClick());
        AppFixture.idle();
        assertTrue(photos.getPhoto(3).hasSettings());

        photos.getPhoto(4).setRating(2);
        photos.getPhoto(5).setRating(3);
        SwingUtilities.invokeAndWait(() -> AppFixture.find(wizard, "INITIALIZE.HG").doClick());
        AppFixture.idle();
        // Frame 5 is the first frame with the longer exposure and frame 4 the last with the
        // shorter one.
        double before = (Double) photos.getPhoto(5).getValue(PhotoSettings.deflickerIndex);
        double after = (Double) photos.getPhoto(4).getValue(PhotoSettings.deflickerIndex);
        // the jump in brightness is taken back: the brighter frame after the change is darkened
        assertTrue(before < after, before + " < " + after);

        SwingUtilities.invokeAndWait(() -> wizard.offsetSlider.setValue(80));
        AppFixture.idle();
        // A new offset must change the deflicker value the ramp gave frame 5.
        assertNotEquals(before, (Double) photos.getPhoto(5).getValue(PhotoSettings.deflickerIndex));

        SwingUtilities.invokeAndWait(() -> keyframesSlider(wizard).setValue(3));
        AppFixture.idle();
        // With three keyframes, the first and last frames must both carry the 4-star rating.
        assertEquals(4, photos.getPhoto(0).getRating());
        assertEquals(4, photos.getPhoto(9).getRating());
        SwingUtilities.invokeAndWait(() -> AppFixture.find(wizard, "DONE").doClick());
        assertFalse(wizard.isShowing());
    }

    /** The slider with the keyframe count, 0 to 20. */
    private static javax.swing.JSlider keyframesSlider(java.awt.Container c) {
        // Depth-first search that recognises the slider only by its maximum of 20; a null result
        // makes setValue throw inside invokeAndWait, which fails the test.
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof javax.swing.JSlider && ((javax.swing.JSlider) child).getMaximum() == 20) {
                return (javax.swing.JSlider) child;
            }
            if (child instanceof java.awt.Container) {
                javax.swing.JSlider s = keyframesSlider((java.awt.Container) child);
                if (s != null) {
                    return s;
                }
            }
        }
        return null;
    }
}
