/*
 * Loads five equal grey frames, initializes all of them, and marks frames 0 and 4 as 4-star
 * keyframes with Contrast2012 at 0 and 40 and deflicker at 0.0 and 1.0. It then finds the
 * TransitionPanel in the main window and runs its automatic transition with the four-star option.
 * The middle frame must get the interpolated contrast while its deflicker value is not
 * interpolated.
 */
package keyframe.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;
import java.io.File;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;
import solvazo.AppFixture;
import solvazo.MainFrame;
import solvazo.photo.PhotoList;
import solvazo.photo.PhotoSettings;

/** Job 11: the special transitions of the holy-grail tab. */
class SpecialTransitionTest {

    /**
     * Depth-first search that returns the first TransitionPanel found, or null.
     */
    private static TransitionPanel find(Container c) {
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof TransitionPanel) {
                return (TransitionPanel) child;
            }
            if (child instanceof Container) {
                TransitionPanel p = find((Container) child);
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }

    @Test
    void fourStarTransitionRunsBetweenFourStarKeyframesAndLeavesTheExposure() throws Exception {
        File dir = AppFixture.folder("special");
        AppFixture.jpegs(dir, 100, 100, 100, 100, 100);
        AppFixture.answerDialogs("NO");
        MainFrame frame = AppFixture.load(dir);
        // All five rows are selected so that INITIALIZE gives each of them settings.
        AppFixture.select(0, 4);
        AppFixture.run("INITIALIZE");
        PhotoList photos = frame.getPhotos();
        int contrast = PhotoSettings.indexOfName("Contrast2012");
        photos.getPhoto(0).setRating(4);
        photos.getPhoto(4).setRating(4);
        photos.getPhoto(0).setValue(contrast, 0);
        photos.getPhoto(4).setValue(contrast, 40);
        photos.getPhoto(0).setValue(PhotoSettings.deflickerIndex, 0.0);
        photos.getPhoto(4).setValue(PhotoSettings.deflickerIndex, 1.0);
        TransitionPanel panel = find(frame.getContentPane());
        assertNotNull(panel);
        SwingUtilities.invokeAndWait(() -> {
            panel.fourStarRadio.setSelected(true);
            AppFixture.find(panel, "TRANSITION.HELPER.MAKE.AUTOTRANSITION").doClick();
        });
        AppFixture.idle();
        // Frame 2 is halfway from frame 0 to frame 4: 0 + (40 - 0) * 2 / 4 = 20.
        assertEquals(20, photos.getPhoto(2).getValue(contrast));
        // the four-star transition leaves the deflicker column alone
        assertNotEquals(0.5, photos.getPhoto(2).getValue(PhotoSettings.deflickerIndex));
    }
}
