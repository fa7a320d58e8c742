/*
 * Checks the helpers the jobs rely on by calling each one with fixed inputs and asserting the
 * result: text and file utilities, exposure conversion, transitions and tone curves, XMP writing,
 * the licence checks, the worker queue and the splitting of ExifTool output. Tests that touch
 * MetadataWriter, LicenseChecker or ExifTool first set the static SolvaZoApp.log. The file tests
 * work inside a temporary directory that JUnit supplies, and the ExifTool test also starts the
 * real exiftool process and kills it once.
 */
package solvazo.tools;

import static org.junit.jupiter.api.Assertions.*;

import chart.ImageProcessor;
import com.adobe.xmp.XMPMeta;
import com.adobe.xmp.XMPMetaFactory;
import de.schlichtherle.license.Utils;
import exposure.ExposureCalc;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;
import javax.imageio.ImageIO;
import javax.swing.SwingWorker;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import solvazo.SolvaZoApp;
import transition.EasedTransition;
import transition.LinearTransition;
import xmp.MetadataWriter;

/** The rules the jobs rest on: file helpers, exposure, curves, XMP, licence, queues, ExifTool replies. */
class RulesTest {

    /**
     * JUnit injects a new empty directory for each test and deletes it afterwards, so files
     * written in one test never reach another.
     */
    @TempDir
    File dir;

    @Test
    void fileAndTextHelpers() throws Exception {
        // Empty fields are kept, including the trailing one after the last comma, so "a,,c," gives
        // four parts.
        assertArrayEquals(new String[]{"a", "", "c", ""}, Utils.split("a,,c,", ","));
        assertEquals("CR2", Utils.extension(new File("x/IMG_1.CR2")));
        assertEquals("", Utils.extension(new File("README")));
        assertEquals("IMG_1", Utils.baseName(new File("x/IMG_1.CR2")));
        assertEquals("07", Utils.twoDigits(7));
        // Replacing the characters at indexes 4, 7 and 10 turns the EXIF date layout (colons, then
        // a space) into the ISO one (dashes, then T).
        assertEquals("2007-10-24T07", Utils.replaceAt(Utils.replaceAt(Utils.replaceAt("2007:10:24 07", 4, '-'), 7, '-'), 10, 'T'));
        // The result is parsed instead of compared as text, so only its numeric value matters and
        // the leading plus must be gone.
        assertEquals(0.5, Double.parseDouble(Utils.plainNumber("+0.50")));
        assertEquals("Professional", Utils.capitalize("professional"));
        assertTrue(Utils.isAscii("/tmp/plain"));
        assertFalse(Utils.isAscii("/tmp/gr\u00fcn"));

        File nested = new File(dir, "a/b");
        nested.mkdirs();
        Files.writeString(new File(nested, "f.txt").toPath(), "x");
        Utils.copy(new File(nested, "f.txt"), new File(dir, "copy.txt"));
        assertEquals("x", Files.readString(new File(dir, "copy.txt").toPath()));
        // The directory "a" still holds "b/f.txt", so delete must remove the contents before the
        // directory itself.
        assertTrue(Utils.delete(new File(dir, "a")));
        assertFalse(new File(dir, "a").exists());

        File image = new File(dir, "i.jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", image);
        assertEquals(new java.awt.Dimension(40, 30), Utils.imageSize(image));
        // A file that ImageIO cannot decode gives null, not an exception.
        assertNull(Utils.imageSize(new File(dir, "copy.txt")));
    }

    @Test
    void brightnessBecomesExposureInStops() {
        // The three pairs fit log2(brightness / 0.5): 0.5 gives 0, 1.0 gives log2(2) = 1 and 0.25
        // gives log2(0.5) = -1.
        assertEquals(0.0, ExposureCalc.convert(0.5), 1e-12);
        assertEquals(1.0, ExposureCalc.convert(1.0), 1e-12);
        assertEquals(-1.0, ExposureCalc.convert(0.25), 1e-12);
        assertEquals(0.14, ExposureCalc.roundToStep(0.55), 1e-12);
    }

    @Test
    void transitionsRunFromTheFirstToTheLastValue() {
        Vector ints = new Vector(Arrays.asList(0, 7, 7, 7, 10));
        // Only the first and last values count: steps of 10 / 4 = 2.5 give 2.5, 5 and 7.5, and the
        // expected list shows them rounded up to 3 and 8.
        assertEquals(Arrays.asList(0, 3, 5, 8, 10), new LinearTransition().interpolate(ints, "java.lang.Integer"));
        Vector eased = new EasedTransition().interpolate(new Vector(Arrays.asList(0.0, 0.0, 0.0, 0.0, 1.0)), "java.lang.Double");
        // Eased output passes the middle value at the halfway point but moves more slowly than the
        // linear 0.25 at the first step.
        assertEquals(0.5, (Double) eased.get(2), 1e-12);
        assertTrue((Double) eased.get(1) < 0.25);

        ImageProcessor curve = new ImageProcessor();
        // At strength 0 the curve returns its input unchanged.
        curve.strength = 0;
        assertEquals(0.3, curve.curve(0.3), 1e-12);
        curve.strength = 1;
        assertTrue(curve.curve(0.25) < 0.25, "S-curve starts flat");
        curve.startAngle = 60;
        assertTrue(curve.curve(0.25) > 0.25, "a steep start eases out");
        // With both angles at 90 degrees, the loop checks that the curve never decreases over 100
        // steps and ends exactly at 1.
        curve.startAngle = 90;
        curve.endAngle = 90;
        double last = 0;
        for (int i = 1; i <= 100; i++) {
            double v = curve.curve(i / 100.0);
            assertTrue(v >= last - 1e-12, "never turns back at " + i);
            last = v;
        }
        assertEquals(1.0, last, 1e-12);
    }

    @Test
    void curveInterpolatorPassesThroughItsPoints() {
        // The points are (x, y) pairs, and evaluate takes a parameter counted in points, so 1
        // gives exactly the second point (3, 1).
        CurveInterpolator curve = new CurveInterpolator(new float[][]{{0, 0}, {3, 1}, {10, 0.5f}});
        float[] out = new float[2];
        curve.evaluate(1, out);
        assertEquals(3, out[0], 1e-5);
        assertEquals(1, out[1], 1e-5);
        // Halfway between points 1 and 2, x must lie strictly between their x values 3 and 10.
        curve.evaluate(1.5f, out);
        assertTrue(out[0] > 3 && out[0] < 10);
    }

    @Test
    void xmpGoesIntoTheJpegOrBesideTheRawFile() throws Exception {
        SolvaZoApp.log = org.apache.log4j.Logger.getLogger("test");
        XMPMeta meta = MetadataWriter.createRawXmp();
        assertEquals("True", meta.getPropertyString(MetadataWriter.settingsNs, "HasSettings"));
        assertEquals("0.00", meta.getPropertyString(MetadataWriter.settingsNs, "Exposure2012"));
        meta.setProperty(MetadataWriter.lrtNs, "Aperture", "8.0");

        File raw = new File(dir, "IMG_1.CR2");
        Files.write(raw.toPath(), new byte[]{1, 2, 3});
        // A file without any metadata gives null rather than an empty packet.
        assertNull(MetadataWriter.readMeta(raw));
        assertTrue(MetadataWriter.writeMeta(raw, meta));
        // For a raw file the packet goes into a sidecar with the same base name and the extension
        // xmp, and the three raw bytes stay as they are.
        assertTrue(new File(dir, "IMG_1.xmp").exists());
        assertEquals("8.0", MetadataWriter.readMeta(raw).getPropertyString(MetadataWriter.lrtNs, "Aperture"));

        File jpeg = new File(dir, "IMG_2.jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        assertNull(MetadataWriter.readMeta(jpeg));
        assertTrue(MetadataWriter.writeMeta(jpeg, meta));
        XMPMeta second = XMPMetaFactory.create();
        second.setProperty(MetadataWriter.xmpNs, "Rating", "3");
        // Writing a second packet to the same JPEG replaces the first one instead of merging with
        // it, as the null Aperture below shows.
        assertTrue(MetadataWriter.writeMeta(jpeg, second));
        XMPMeta read = MetadataWriter.readMeta(jpeg);
        assertEquals("3", read.getPropertyString(MetadataWriter.xmpNs, "Rating"));
        // the second packet replaced the first one
        assertNull(read.getPropertyString(MetadataWriter.lrtNs, "Aperture"));
        // The JPEG must still decode at its full size after two metadata writes.
        assertEquals(40, ImageIO.read(jpeg).getWidth());
    }

    @Test
    void withoutAVerifyingKeyNothingIsAllowed() throws Exception {
        SolvaZoApp.log = org.apache.log4j.Logger.getLogger("test");
        LicenseChecker license = new LicenseChecker(new SolvaZoApp(), SolvaZoApp.log);
        File key = new File(dir, "key.lic");
        // Text that is not a signed key must make loading fail, and each query below must then
        // answer false or give an empty holder name.
        Files.writeString(key.toPath(), "no key");
        assertFalse(license.loadLicense(key.getPath()));
        assertFalse(license.isLicensed());
        assertFalse(license.isLicenseValid());
        assertFalse(license.isCommercial());
        assertFalse(license.allowsBrivoRia());
        assertFalse(license.c());
        assertFalse(license.j());
        assertFalse(license.isBusinessLicense());
        assertEquals("", license.getHolderName());
        assertFalse(license.install());
    }

    @Test
    void queueRunsWorkersInTurnAndCancelsThem() throws Exception {
        WorkerQueue queue = new WorkerQueue();
        StringBuffer order = new StringBuffer();
        SwingWorker<Object, Object> slow = new SwingWorker<Object, Object>() {
            @Override
            protected Object doInBackground() throws Exception {
                order.append("slow ");
                // The long sleep keeps this worker running until it is cancelled; the cancel
                // interrupts the sleep well before 20 seconds pass.
                Thread.sleep(20000);
                return null;
            }
        };
        SwingWorker<Object, Object> next = new SwingWorker<Object, Object>() {
            @Override
            protected Object doInBackground() {
                order.append("next ");
                return null;
            }
        };
        // Workers are put straight into the queue's pending list before start, so the order of the
        // two is fixed.
        queue.pending.add(slow);
        queue.pending.add(next);
        queue.start();
        // The pause lets the queue start the slow worker, so cancelCurrent hits a running task.
        Thread.sleep(500);
        assertTrue(queue.hasTasks());
        queue.cancelCurrent();
        // Waiting on next, with a timeout, shows that cancelling the current worker lets the queue
        // go on to the following one.
        next.get(5, TimeUnit.SECONDS);
        assertTrue(slow.isCancelled());
        assertEquals("slow next ", order.toString());

        // The already cancelled worker is queued again only to give cancelAll something to clear;
        // a SwingWorker runs only once.
        queue.pending.add(slow);
        queue.cancelAll();
        Thread.sleep(300);
        assertFalse(queue.hasTasks());
    }

    @Test
    void exifToolRepliesAreSplitAtTheReadyMarker() throws Exception {
        SolvaZoApp.log = org.apache.log4j.Logger.getLogger("test");
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        // ISO-8859-1 maps each byte to exactly one char and back, so the JPEG bytes survive the
        // trip through a String and a Reader.
        String ready = new String(ExifTool.readyMarker, "ISO-8859-1");
        String stream = "12.57\n" + ready + new String(jpeg.toByteArray(), "ISO-8859-1") + ready;
        SynchronousQueue queue = new SynchronousQueue();
        new Thread(new ImageStreamReader(queue, new BufferedReader(new StringReader(stream)))).start();
        // The first reply is the text before the first marker and has no image; the second is
        // decoded as a JPEG.
        ExifResponse text = (ExifResponse) queue.poll(5, TimeUnit.SECONDS);
        assertEquals("12.57\n", text.output);
        assertNull(text.image);
        ExifResponse image = (ExifResponse) queue.poll(5, TimeUnit.SECONDS);
        assertEquals(8, image.image.getWidth());

        // when the ExifTool process dies, the next command starts it again
        assertTrue(ExifTool.getInstance().launch());
        // Every child process of the test JVM is killed, and each is waited on, so the next
        // command finds its process gone.
        for (ProcessHandle exiftool : ProcessHandle.current().children().toArray(ProcessHandle[]::new)) {
            exiftool.destroy();
            exiftool.onExit().get(10, TimeUnit.SECONDS);
        }
        Thread.sleep(500);
        // The reply to -ver must be a version number of the form digits.digits, which shows the
        // restarted process answered.
        assertTrue(ExifTool.getInstance().sendCommand("-ver\n-execute\n").trim().matches("\\d+\\.\\d+"));
    }
}
