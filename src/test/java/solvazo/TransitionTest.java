package solvazo;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import solvazo.photo.PhotoList;

/** Jobs 7-10, 13, 14 and 16: keyframes, transitions, lens tagger, deflicker, select range. */
class TransitionTest {

    static MainFrame frame;
    static final int EXPOSURE = solvazo.photo.PhotoSettings.deflickerIndex;

    @BeforeAll
    static void loadFolder() throws Exception {
        File dir = AppFixture.folder("trans");
        // a steady sequence with one flickering frame (5) and a jump in brightness at frame 8
        AppFixture.jpegs(dir, 100, 104, 98, 102, 100, 150, 100, 102, 200, 204, 198, 202);
        AppFixture.answerDialogs("NO");
        frame = AppFixture.load(dir);
    }

    @BeforeEach
    void initialize() throws Exception {
        AppFixture.button = "NO";
        AppFixture.input = null;
        // Rows 0 to 11 inclusive: all twelve frames.
        AppFixture.select(0, 11);
        AppFixture.run("INITIALIZE");
        AppFixture.run("REMOVE.ALL.KF");
    }

    private static double exposure(int row) {
        return (Double) frame.photos.getPhoto(row).getValue(EXPOSURE);
    }

    /**
     * Only the ends are set. The transitions fill in the rows between them.
     */
    private static void setEnds(double first, double last) {
        PhotoList photos = frame.photos;
        photos.getPhoto(0).setValue(EXPOSURE, first);
        photos.getPhoto(photos.size() - 1).setValue(EXPOSURE, last);
    }

    @Test
    void evenlySpacedKeyframesAskForTheirCount() throws Exception {
        AppFixture.button = "OK";
        // The count typed into the input dialog.
        AppFixture.input = "3";
        AppFixture.run("EVENKF");
        // 12 rows, 3 keyframes: a step of 6, so rows 0 and 11 (6 lies too close to the end)
        assertEquals(1, frame.photos.getPhoto(0).getRating());
        assertEquals(1, frame.photos.getPhoto(11).getRating());
        assertEquals(0, frame.photos.getPhoto(3).getRating());
    }

    @Test
    void linearTransitionRunsEvenlyBetweenTheEnds() throws Exception {
        // Twelve rows from -1.1 to 1.1 make a step of 2.2 / 11 = 0.2, so row 5 is -1.1 + 5 * 0.2 =
        // -0.1.
        setEnds(-1.1, 1.1);
        AppFixture.run("LINEAR");
        assertEquals(-1.1, exposure(0), 1e-9);
        assertEquals(-0.1, exposure(5), 1e-9);
        assertEquals(1.1, exposure(11), 1e-9);
    }

    @Test
    void easedTransitionStartsSlowly() throws Exception {
        // The eased curve is symmetric about the middle, so rows 5 and 6 average to 1.1 / 2. A
        // straight line would give row 2 the value 0.2.
        setEnds(0.0, 1.1);
        AppFixture.run("EASED");
        assertTrue(exposure(2) < 0.2, "eased: " + exposure(2));
        assertEquals(0.55, (exposure(5) + exposure(6)) / 2, 1e-9);
    }

    @Test
    void curvedTransitionFollowsTheCurveEditor() throws Exception {
        setEnds(0.0, 1.1);
        // Strength 0 gives a straight line: row 5 is 1.1 * 5 / 11 = 0.5.
        frame.transitionCurve.strength = 0.0;
        AppFixture.run("CURVED");
        assertEquals(0.5, exposure(5), 1e-9);
        frame.transitionCurve.strength = 1.0;
        frame.transitionCurve.startAngle = 60;
        AppFixture.run("CURVED");
        // a steep start lies above the straight line
        assertTrue(exposure(2) > 0.2 + 0.05, "curved: " + exposure(2));
    }

    @Test
    void autoTransitionInterpolatesBetweenKeyframes() throws Exception {
        for (int row : new int[]{0, 5, 11}) {
            frame.photos.getPhoto(row).setRating(1);
        }
        frame.photos.getPhoto(0).setValue(EXPOSURE, 0.0);
        frame.photos.getPhoto(5).setValue(EXPOSURE, 1.0);
        frame.photos.getPhoto(11).setValue(EXPOSURE, 0.0);
        AppFixture.run("AUTOTRANS");
        assertEquals(1.0, exposure(5), 1e-6);
        assertTrue(exposure(3) > 0.3 && exposure(3) < 1.0, "between keyframes: " + exposure(3));
        assertTrue(exposure(8) > 0.1 && exposure(8) < 1.0, "between keyframes: " + exposure(8));

        // on selected rows whose keyframes agree, the rows outside the selection stay as they are
        AppFixture.select(0, 11);
        AppFixture.run("REMOVE.ALL.KF");
        // Row 3 lies outside the later selection of 6 to 9. Both keyframes there (6 and 8) hold
        // 0.0.
        frame.photos.getPhoto(3).setValue(EXPOSURE, 0.7);
        for (int row = 6; row <= 9; row++) {
            frame.photos.getPhoto(row).setValue(EXPOSURE, 0.0);
        }
        frame.photos.getPhoto(6).setRating(1);
        frame.photos.getPhoto(8).setRating(1);
        AppFixture.select(6, 9);
        AppFixture.run("AUTOTRANS");
        assertEquals(0.7, exposure(3), 1e-9);
    }

    @Test
    void autoKeyframesMarkTheBrightnessJump() throws Exception {
        // optical keyframe detection (settings), "holy grail": yes
        SolvaZoApp.opticalKeyframes = true;
        // Answers yes to the holy grail question.
        AppFixture.button = "YES";
        AppFixture.run("AUTOKF");
        assertEquals(1, frame.photos.getPhoto(0).getRating());
        assertEquals(1, frame.photos.getPhoto(11).getRating());
        // the frames on both sides of the jump
        assertEquals(2, frame.photos.getPhoto(7).getRating());
        assertEquals(3, frame.photos.getPhoto(8).getRating());
        assertEquals(0, frame.photos.getPhoto(2).getRating());

        // matching the right keyframe of the pair, without shutter speed or ISO in the frames,
        // keeps the exposure of the left one
        AppFixture.run("MATCH.RIGHT.HG.KF");
        assertEquals(0.0, exposure(8), 1e-9);
    }

    @Test
    void lensTaggerSetsTheAperture() throws Exception {
        // Accepts the lens tagger dialog. The aperture is stored as the text "8.0".
        AppFixture.button = "OK";
        AppFixture.run("TWISTEDLENS");
        assertEquals("8.0", frame.photos.getPhoto(4).getAperture());
    }

    @Test
    void deflickerEvensOutTheFlickeringFrameAndSelectRangeLeavesItOut() throws Exception {
        // the smoothness slider at 60%
        frame.baseScale = 0.6;
        // the deflicker button of the deflicker tab shows its controls
        keyframe.ui.MenuPanel tab = AppFixture.component(frame.getContentPane(), keyframe.ui.MenuPanel.class);
        javax.swing.SwingUtilities.invokeAndWait(() -> {
            ((javax.swing.JTabbedPane) tab.getParent()).setSelectedComponent(tab);
            tab.deflickerToggle.doClick();
        });
        AppFixture.idle();
        assertTrue(frame.isAutoDeflicker());
        assertTrue(frame.deflickerCheck.isShowing() && frame.smoothnessSlider.isShowing() && frame.strengthSlider.isShowing());
        Double bright = frame.photos.getPhoto(5).getDeflickerExposure();
        Double steady = frame.photos.getPhoto(2).getDeflickerExposure();
        assertNotNull(bright);
        // the frame brighter than its neighbours is darkened, more than a steady one is changed
        assertTrue(bright < 0 && Math.abs(bright) > Math.abs(steady), bright + " vs " + steady);

        // before the previews are read, a run is refused and changes nothing
        frame.photos.getPhoto(5).setMean(null);
        // The source object is kept, so the assertSame below shows that the refused run replaced
        // nothing.
        solvazo.photo.PhotoSettings steadyPhoto = frame.photos.getPhoto(2);
        exposure.ExposureValue source = steadyPhoto.getSource();
        AppFixture.run("DEFLICKER");
        assertSame(source, steadyPhoto.getSource());

        // recalculated for the selection, with the current exposure as the base
        frame.photos.getPhoto(5).setValue(EXPOSURE, 1.0);
        AppFixture.select(0, 11);
        AppFixture.run("RECALCDEFLICKER");
        assertEquals(1.0 + bright, frame.photos.getPhoto(5).getDeflickerExposure(), 0.02);

        AppFixture.button = "OK";
        // The flickering frame 5 falls outside the range, and the steady frame 2 falls inside it.
        AppFixture.run("SELECTRANGE");
        assertFalse(frame.table.isRowSelected(5));
        assertTrue(frame.table.isRowSelected(2));

        AppFixture.run("REMOVE.DEFLICKER");
        assertFalse(frame.isAutoDeflicker());
    }
}
