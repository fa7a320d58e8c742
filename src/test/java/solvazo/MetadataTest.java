/*
 * Drives a loaded MainFrame through metadata commands on a folder of four generated JPEGs, then
 * checks the photo list, the table, the preview and the files on disk. The folder and the frame
 * are built once in loadFolder and shared by every test. Before each test, selectAll sets the
 * dialog answer back to NO and selects all four rows. Commands are issued by name through
 * AppFixture.run, and the results are read back from PhotoSettings values, ratings, the reference
 * box and the texts collected in AppFixture.seen.
 */
package solvazo;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.io.File;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import solvazo.photo.Keyframe;
import solvazo.photo.PhotoSettings;

/** Jobs 1-6, 15 and 19: load, reload, initialize, clear, save, keyframes, reference area, properties. */
class MetadataTest {

    /**
     * Shared by every test; built once in loadFolder.
     */
    static MainFrame frame;
    static File dir;

    @BeforeAll
    static void loadFolder() throws Exception {
        dir = AppFixture.folder("meta");
        // Judging by the assertions, each grey level becomes one frame in name order, so
        // IMG_0003.jpg is the grey 180 frame at row 2.
        AppFixture.jpegs(dir, 60, 120, 180, 90);
        // the second frame is black on its left half and light on its right half
        java.awt.image.BufferedImage halves = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = halves.getGraphics();
        g.setColor(new java.awt.Color(240, 240, 240));
        // Only x 32 to 63 is filled, and the rest of a new TYPE_INT_RGB image stays black, so the
        // mean is about (0·32 + 240·32) / 64 = 120 of 255.
        g.fillRect(32, 0, 32, 48);
        g.dispose();
        // Overwrites the second generated frame, so the load below reads the half-black image.
        javax.imageio.ImageIO.write(halves, "jpg", new File(dir, "IMG_0002.jpg"));
        AppFixture.answerDialogs("NO");
        // The load has to come after every file is written so the previews and means match what is
        // on disk.
        frame = AppFixture.load(dir);
    }

    @BeforeEach
    void selectAll() throws Exception {
        // Tests change the answer, so it is set back to NO each time.
        AppFixture.button = "NO";
        AppFixture.select(0, 3);
    }

    @Test
    void loadShowsEveryImageWithItsPreview() {
        assertEquals(4, frame.table.getRowCount());
        assertEquals("IMG_0003.jpg", frame.photos.getPhoto(2).getFileName());
        assertNotNull(frame.photos.getPhoto(2).getPreview());
        // the mean brightness of the preview, grey 180 of 255
        assertEquals(180 / 255.0, frame.photos.getPhoto(2).getMean(), 0.02);
    }

    @Test
    void initializeGivesDefaultSettingsAndReloadDropsUnsavedOnes() throws Exception {
        // without the default 16:9 crop the crop is the full frame
        SolvaZoApp.setDefaultCrop = false;
        AppFixture.run("INITIALIZE");
        // Set back so later tests get the default crop again.
        SolvaZoApp.setDefaultCrop = true;
        PhotoSettings photo = frame.photos.getPhoto(1);
        assertTrue(photo.hasSettings());
        assertEquals(0.0, (Double) photo.getValueByName("Exposure2012"), 1e-9);
        assertEquals(1.0, (Double) photo.getValueByName("CropRight"), 1e-9);
        assertEquals(1.0, (Double) photo.getValueByName("CropBottom"), 1e-9);
        // Initializing counts as an unsaved change.
        assertTrue(frame.photos.hasAnyChanged());

        // Nothing was saved, so rereading the folder brings back the files without settings.
        AppFixture.run("RELOAD");
        assertFalse(frame.photos.getPhoto(1).hasSettings());
    }

    @Test
    void clearMetadataRemovesTheSettings() throws Exception {
        // Initializing first gives CLEARMD settings to remove.
        AppFixture.run("INITIALIZE");
        AppFixture.run("CLEARMD");
        assertFalse(frame.photos.getPhoto(0).hasSettings());
    }

    @Test
    void saveWritesTheXmpIntoTheJpeg() throws Exception {
        AppFixture.run("INITIALIZE");
        PhotoSettings photo = frame.photos.getPhoto(0);
        File image = new File(dir, photo.getFileName());
        // Writes the photo's XMP straight into its JPEG; a true result means the write succeeded.
        assertTrue(xmp.MetadataWriter.writeMeta(image, photo.getXmp()));
        assertEquals("True", xmp.MetadataWriter.readMeta(image).getPropertyString(xmp.MetadataWriter.settingsNs, "HasSettings"));
        // The image still decodes at its 64-pixel width after the metadata is inserted.
        assertEquals(64, javax.imageio.ImageIO.read(image).getWidth());
    }

    @Test
    void keyframeKeysSetAndClearRatings() throws Exception {
        // Narrows the selection to row 2 so the keyframe keys act on that frame only.
        AppFixture.select(2, 2);
        AppFixture.run("KF1");
        assertEquals(1, frame.photos.getPhoto(2).getRating());
        // the keyframe's diamond is drawn in the middle of its cell
        java.awt.image.BufferedImage cell = new java.awt.image.BufferedImage(40, 20, java.awt.image.BufferedImage.TYPE_INT_RGB);
        // The renderer is prepared and painted on the event thread, and invokeAndWait lets the
        // scan below start only after painting has finished.
        SwingUtilities.invokeAndWait(() -> {
            java.awt.Component c = frame.table.prepareRenderer(frame.table.getCellRenderer(2, 0), 2, 0);
            c.setSize(40, 20);
            c.paint(cell.getGraphics());
        });
        // The start values lie outside the 0 to 39 range, so the first blue pixel found sets both
        // bounds.
        int left = 40, right = -1;
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 20; y++) {
                if (cell.getRGB(x, y) == SolvaZoApp.colorBlue.getRGB()) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                }
            }
        }
        // The midpoint of the leftmost and rightmost blue columns must lie within 3 pixels of 20,
        // the centre of the 40-pixel cell; for example, a diamond spanning 14 to 26 gives 20.
        assertEquals(20, (left + right) / 2.0, 3);
        // Pressing KF1 a second time clears the rating again.
        AppFixture.run("KF1");
        assertEquals(0, frame.photos.getPhoto(2).getRating());
        AppFixture.run("KF3");
        AppFixture.run("REMOVE.ALL.KF");
        assertEquals(0, frame.photos.getPhoto(2).getRating());
    }

    @Test
    void draggingOnThePreviewSetsTheReferenceArea() throws Exception {
        AppFixture.select(1, 1);
        AppFixture.idle();
        // 120 / 255 ≈ 0.47: the mean of the whole half-black frame, taken before any area is set.
        assertEquals(0.47, frame.photos.getPhoto(1).getMean(), 0.05);
        SwingUtilities.invokeAndWait(() -> {
            // The position and size of the drawn image inside the preview panel, read from
            // PreviewPanel's static fields.
            int x0 = solvazo.photo.PreviewPanel.offsetX, y0 = solvazo.photo.PreviewPanel.offsetY;
            int w = solvazo.photo.PreviewPanel.imageWidth, h = solvazo.photo.PreviewPanel.imageHeight;
            // The press at 1/8 of the width and 1/4 of the height and the release at 3/8 and 3/4
            // give a box from x 0.125 to 0.375 and y 0.25 to 0.75, which lies wholly in the black
            // left half.
            frame.preview.dispatchEvent(new MouseEvent(frame.preview, MouseEvent.MOUSE_PRESSED, 0, 0, x0 + w / 8, y0 + h / 4, 1, false, MouseEvent.BUTTON1));
            frame.preview.dispatchEvent(new MouseEvent(frame.preview, MouseEvent.MOUSE_RELEASED, 0, 0, x0 + w * 3 / 8, y0 + h * 3 / 4, 1, false, MouseEvent.BUTTON1));
        });
        AppFixture.idle();
        Keyframe box = frame.photos.getPhoto(1).getReferenceBox();
        assertTrue(box.isKeyframe());
        assertEquals(0.125, box.getX1(), 0.05);
        assertEquals(0.75, box.getY2(), 0.05);
        // a single reference area holds for every frame
        assertEquals(box.getX1(), frame.photos.getPhoto(3).getReferenceBox().getX1(), 1e-6);
        // the mean is taken inside the area: the black half
        assertEquals(0.0, frame.photos.getPhoto(1).getMean(), 0.05);
    }

    @Test
    void imagePropertiesShowTheXmp() throws Exception {
        // Initializing first gives the XMP a HasSettings entry to show.
        AppFixture.run("INITIALIZE");
        AppFixture.select(0, 0);
        // Cleared so that only texts from the properties dialog are checked.
        AppFixture.seen.clear();
        AppFixture.run("XMPINFO");
        // Waits for the dialog to appear before the collected texts are searched.
        Thread.sleep(800);
        assertTrue(AppFixture.seen.stream().anyMatch(t -> t.contains("IMG_0001.jpg") && t.contains("HasSettings")), AppFixture.seen.toString());
    }
}
