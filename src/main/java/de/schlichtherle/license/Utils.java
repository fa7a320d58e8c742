package de.schlichtherle.license;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Iterator;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * The program's own helpers for file names, text and files.
 */
public final class Utils {

    private Utils() {
    }

    /** Splits s at every delim; empty parts are kept. */
    public static String[] split(String s, String delim) {
        // Pattern.quote makes delim literal, and limit -1 keeps trailing empties: "a,,b," gives
        // [a, , b, ].
        return s.split(Pattern.quote(delim), -1);
    }

    /** The extension of the file name without the dot, or "" when it has none. */
    public static String extension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Last dot only: "a.tar.gz" gives "gz", "name." gives "".
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /** The number with at least two digits: 5 becomes "05". */
    public static String twoDigits(int value) {
        // Only pads: 123 stays "123", -5 stays "-5".
        return String.format("%02d", value);
    }

    /** s with the character at index replaced by c. */
    public static String replaceAt(String s, int index, char c) {
        // index must lie inside s, else substring throws; ("abc", 1, 'x') gives "axc".
        return s.substring(0, index) + c + s.substring(index + 1);
    }

    /** Copies src to dst, replacing dst. */
    public static void copy(File src, File dst) throws IOException {
        Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** The file name without its extension. */
    public static String baseName(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // "a.tar.gz" gives "a.tar"; ".hidden" gives "".
        return dot < 0 ? name : name.substring(0, dot);
    }

    /** A number as XMP writes it ("+0.50") made ready for parsing. */
    public static String plainNumber(String number) {
        String s = number.trim();
        // Only one leading plus is dropped: " +0.50 " gives "0.50"; "-0.50" is kept.
        return s.startsWith("+") ? s.substring(1) : s;
    }

    /** s with its first letter in upper case. */
    public static String capitalize(String s) {
        return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    /** Deletes the file, or the folder with everything in it. */
    public static boolean delete(File file) {
        // listFiles is null for a plain file, which ends the recursion. Failures inside are not
        // reported; the result covers only the file itself.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /** True when the path holds only ASCII characters. */
    public static boolean isAscii(String path) {
        // Checks UTF-16 chars; the empty string counts as ASCII.
        return path.chars().allMatch(ch -> ch < 128);
    }

    /** The size of the image, read from its header, or null when it cannot be read. */
    public static Dimension imageSize(File image) {
        // try-with-resources accepts the null stream createImageInputStream may return; that case
        // yields null here.
        try (ImageInputStream in = ImageIO.createImageInputStream(image)) {
            Iterator<ImageReader> readers = in == null ? null : ImageIO.getImageReaders(in);
            if (readers == null || !readers.hasNext()) {
                return null;
            }
            ImageReader reader = readers.next();
            try {
                reader.setInput(in);
                return new Dimension(reader.getWidth(0), reader.getHeight(0));
            } finally {
                // Disposed in finally so the reader is released whether reading the size succeeds
                // or throws.
                reader.dispose();
            }
        } catch (IOException e) {
            // Only an IOException becomes null; other exceptions reach the caller.
            return null;
        }
    }
}
