/*
 * Drains ExifTool's stderr on its own thread and logs each line as a warning with an "err: "
 * prefix through ExifTool's logger. The loop ends when the stream reaches end of input or a read
 * throws, for example after terminate closes the reader.
 */
package solvazo.tools;

import java.io.BufferedReader;

import org.apache.log4j.Logger;

final class ErrorStreamLogger
        implements Runnable
{
    private BufferedReader reader = null;
    private Logger logger = ExifTool.logger;

    public ErrorStreamLogger(BufferedReader reader)
    {
        this.reader = reader;
    }

    public final void run()
    {
        try {
            String line;
            while ((line = this.reader.readLine()) != null) {
                this.logger.warn("err: " + line + '\n');
            }
        } catch (Exception e) {

        }
    }
}
