package xmp;

import com.adobe.xmp.XMPConst;
import com.adobe.xmp.XMPException;
import com.adobe.xmp.XMPMeta;
import com.adobe.xmp.XMPMetaFactory;
import com.adobe.xmp.options.SerializeOptions;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import solvazo.SolvaZoApp;
import solvazo.XmpFieldTable;
import solvazo.photo.PhotoSettings;

/**
 * Reads and writes the XMP of an image: inside a JPEG file (its APP1 XMP segment), beside any
 * other image as a NAME.xmp sidecar, and builds the default Camera-Raw settings packets.
 */
public final class MetadataWriter {

    public static final String settingsNs = XMPConst.NS_CAMERARAW;
    public static final String defaultNamespace = settingsNs;
    public static final String xmpNs = XMPConst.NS_XMP;
    public static final String xmpNamespace = xmpNs;
    public static final String exifNs = XMPConst.NS_EXIF;
    public static final String EXIF_NAMESPACE = exifNs;
    public static final String tiffNs = XMPConst.NS_TIFF;
    public static final String aboutNs = XMPConst.NS_DC;
    /** The program's own namespace, prefix "lrt". */
    public static final String lrtNs = "http://ns.solvazo.example/lrt/1.0/";

    /** Header of the JPEG APP1 segment that holds the XMP packet. */
    private static final byte[] JPEG_XMP_HEADER = "http://ns.adobe.com/xap/1.0/\0".getBytes(StandardCharsets.ISO_8859_1);

    static {
        // Runs once when the class loads, before any method of this class.
        PhotoSettings.initXmpSchema();
    }

    private MetadataWriter() {
    }

    private static boolean isJpeg(File file) {
        String name = file.getName().toLowerCase();
        // Goes by the file name only. A JPEG named otherwise is treated as an image with a
        // sidecar.
        return name.endsWith(".jpg") || name.endsWith(".jpeg");
    }

    /** The sidecar of an image: the file itself when it is one, else NAME.xmp beside it. */
    private static File sidecarOf(File image) {
        if (image.getName().toLowerCase().endsWith(".xmp")) {
            return image;
        }
        String base = de.schlichtherle.license.Utils.baseName(image);
        File upper = new File(image.getParentFile(), base + ".XMP");
        // An existing upper-case NAME.XMP wins. Otherwise the lower-case name is used, and a new
        // sidecar gets that name.
        return upper.exists() ? upper : new File(image.getParentFile(), base + ".xmp");
    }

    /** The XMP of the image, or null when it has none or it cannot be read. */
    public static XMPMeta readMeta(File image) {
        try {
            if (isJpeg(image)) {
                byte[] packet = readJpegXmp(image);
                return packet == null ? null : XMPMetaFactory.parseFromBuffer(packet);
            }
            File sidecar = sidecarOf(image);
            // A missing sidecar answers null without logging. A read or parse error is logged and
            // also answers null.
            return sidecar.exists() ? XMPMetaFactory.parseFromBuffer(Files.readAllBytes(sidecar.toPath())) : null;
        } catch (IOException | XMPException e) {
            SolvaZoApp.log.error("Could not read XMP of " + image, e);
            return null;
        }
    }

    /** Writes the XMP into the JPEG, or into the sidecar of any other image. */
    public static boolean writeMeta(File image, XMPMeta meta) {
        try {
            // The compact format keeps the packet small, which matters because a JPEG segment
            // holds at most 65535 bytes.
            byte[] packet = XMPMetaFactory.serializeToBuffer(meta, new SerializeOptions().setUseCompactFormat(true));
            if (isJpeg(image)) {
                writeJpegXmp(image, packet);
            } else {
                // The sidecar is overwritten whole.
                Files.write(sidecarOf(image).toPath(), packet);
            }
            return true;
        } catch (IOException | XMPException e) {
            SolvaZoApp.log.error("Could not write XMP of " + image, e);
            return false;
        }
    }

    /** An empty XMP for a raw file. */
    public static XMPMeta newMeta() {
        return XMPMetaFactory.create();
    }

    /** The default settings for a JPEG file. */
    public static XMPMeta defaultMeta() throws XMPException {
        return createJpegXmp();
    }

    public static XMPMeta createJpegXmp() throws XMPException {
        return createDefaultSettings();
    }

    public static XMPMeta createRawXmp() throws XMPException {
        return createDefaultSettings();
    }

    /**
     * Default Camera-Raw settings: settings present, the configured process version, and 0 for
     * every plain numeric setting whose range holds 0, but 1 for the crop's bottom and right edge
     * (the full frame).
     */
    private static XMPMeta createDefaultSettings() throws XMPException {
        XMPMeta meta = XMPMetaFactory.create();
        Object[][] table = XmpFieldTable.getTable();
        for (int i = 0; i < table.length; i++) {
            String name = (String) table[i][0];
            String type = (String) table[i][XmpFieldTable.typeColumn];
            // Skips struct or array paths and string fields, so only plain numeric settings get a
            // default.
            if (name.contains(":") || name.contains("/") || type.contains("String")) {
                continue;
            }
            // Only when 0 lies in the range: a -100..100 setting gets 0, but a 1..10 setting stays
            // unset.
            if (XmpFieldTable.getMin(i) <= 0 && XmpFieldTable.getMax(i) >= 0) {
                boolean fullFrame = name.equals("CropBottom") || name.equals("CropRight");
                meta.setProperty(settingsNs, name, fullFrame ? "1.00" : type.contains("Integer") ? "0" : "0.00");
            }
        }
        // Set last, so these two values hold even if the table lists the same names.
        meta.setProperty(settingsNs, "HasSettings", "True");
        meta.setProperty(settingsNs, "ProcessVersion", String.valueOf(SolvaZoApp.lrProcessVersion));
        return meta;
    }

    /** The XMP packet of the JPEG's APP1 segment, or null when it has none. */
    private static byte[] readJpegXmp(File jpeg) throws IOException {
        try (DataInputStream in = new DataInputStream(Files.newInputStream(jpeg.toPath()))) {
            // 0xFFD8 is the start-of-image marker. Any other start is not read as a JPEG.
            if (in.readUnsignedShort() != 0xFFD8) {
                return null;
            }
            while (true) {
                int marker = in.readUnsignedShort();
                // Start of scan or end of image. Metadata segments come before these, so the
                // search stops here.
                if (marker == 0xFFDA || marker == 0xFFD9) {
                    return null;
                }
                // The length field counts its own two bytes, hence the -2.
                byte[] segment = new byte[in.readUnsignedShort() - 2];
                in.readFully(segment);
                if (marker == 0xFFE1 && startsWithXmpHeader(segment)) {
                    // The packet is everything after the header.
                    return Arrays.copyOfRange(segment, JPEG_XMP_HEADER.length, segment.length);
                }
            }
        }
    }

    private static boolean startsWithXmpHeader(byte[] segment) {
        return segment.length >= JPEG_XMP_HEADER.length
                && Arrays.equals(Arrays.copyOf(segment, JPEG_XMP_HEADER.length), JPEG_XMP_HEADER);
    }

    /** Rewrites the JPEG with its XMP segment replaced by the packet, placed after SOI and APP0/APP1 EXIF. */
    private static void writeJpegXmp(File jpeg, byte[] packet) throws IOException {
        byte[] data = Files.readAllBytes(jpeg.toPath());
        // A file shorter than SOI plus one marker, or not starting with SOI, throws instead of
        // being overwritten.
        if (data.length < 4 || (data[0] & 0xFF) != 0xFF || (data[1] & 0xFF) != 0xD8) {
            throw new IOException("Not a JPEG file: " + jpeg);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length + packet.length + 64);
        out.write(data, 0, 2);
        int pos = 2;
        boolean written = false;
        // Each segment is a marker (2 bytes), a length (2 bytes) and a payload of length-2 bytes.
        // The loop needs at least the marker and the length.
        while (pos + 4 <= data.length) {
            int marker = ((data[pos] & 0xFF) << 8) | (data[pos + 1] & 0xFF);
            if (marker == 0xFFDA || marker == 0xFFD9) {
                break;
            }
            int length = ((data[pos + 2] & 0xFF) << 8) | (data[pos + 3] & 0xFF);
            // The payload only, used for the XMP header check.
            byte[] segment = Arrays.copyOfRange(data, pos + 4, pos + 2 + length);
            boolean isXmp = marker == 0xFFE1 && startsWithXmpHeader(segment);
            // The packet goes before the first segment that is neither APP0 nor APP1, so it
            // follows the JFIF and EXIF segments.
            if (!written && !isXmp && marker != 0xFFE0 && marker != 0xFFE1) {
                writeXmpSegment(out, packet);
                written = true;
            }
            // Every old XMP segment is dropped. Every other segment is copied as it is, marker and
            // length included.
            if (!isXmp) {
                out.write(data, pos, 2 + length);
            }
            pos += 2 + length;
        }
        // When no other segment comes before the scan, the packet goes right before it.
        if (!written) {
            writeXmpSegment(out, packet);
        }
        // Copies the scan and image data, or a tail too short for a segment, unchanged.
        out.write(data, pos, data.length - pos);
        // The new file is built whole in memory and then written over the original.
        Files.write(jpeg.toPath(), out.toByteArray());
    }

    private static void writeXmpSegment(ByteArrayOutputStream out, byte[] packet) throws IOException {
        // The length counts itself (2), the 29-byte header and the packet, so the packet may be at
        // most 65504 bytes.
        int length = 2 + JPEG_XMP_HEADER.length + packet.length;
        if (length > 0xFFFF) {
            throw new IOException("XMP packet too large for a JPEG segment");
        }
        // The length is big-endian, high byte first.
        out.write(new byte[]{(byte) 0xFF, (byte) 0xE1, (byte) (length >> 8), (byte) length});
        out.write(JPEG_XMP_HEADER);
        out.write(packet);
    }
}
