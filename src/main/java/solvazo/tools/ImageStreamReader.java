package solvazo.tools;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import javax.imageio.ImageIO;

/**
 * Reads ExifTool's stdout on its own thread, one reply at a time up to the ready marker, and hands
 * each reply to the queue: a decoded image for JPEG bytes (-b output), else the text.
 */
final class ImageStreamReader
        implements Runnable
{
    private final BlockingQueue queue;
    private final BufferedReader reader;

    public ImageStreamReader(BlockingQueue queue, BufferedReader reader)
    {
        this.queue = queue;
        this.reader = reader;
    }

    public final void run()
    {
        byte[] marker = ExifTool.readyMarker;
        // Starts at 8192 bytes and doubles when full. The grown size is kept for later replies.
        byte[] reply = new byte[8192];
        int length = 0;
        try {
            int c;
            // The reader decodes ISO-8859-1, so every char is one byte of the output.
            while ((c = this.reader.read()) != -1) {
                if (length == reply.length) {
                    reply = Arrays.copyOf(reply, length * 2);
                }
                reply[length++] = (byte) c;
                // Testing the last byte first skips the tail comparison for almost every byte.
                if (length >= marker.length && c == marker[marker.length - 1]
                        && Arrays.equals(Arrays.copyOfRange(reply, length - marker.length, length), marker)) {
                    // The marker is cut off before the reply is handed over.
                    this.queue.put(toResponse(Arrays.copyOf(reply, length - marker.length)));
                    length = 0;
                }
            }
        } catch (Exception e) {
            // A failed put or decode ends the thread, and so does end of stream. Bytes after the
            // last marker are then never queued.
            ExifTool.logger.warn("ExifTool output reader stopped", e);
        }
    }

    private static ExifResponse toResponse(byte[] data) throws java.io.IOException
    {
        // FF D8 starts every JPEG stream.
        if (data.length > 2 && (data[0] & 0xFF) == 0xFF && (data[1] & 0xFF) == 0xD8) {
            return new ExifResponse(ImageIO.read(new ByteArrayInputStream(data)));
        }
        return new ExifResponse(new String(data, "ISO-8859-1"));
    }
}
