/*
 * Drives one long-running ExifTool process in -stay_open mode. launch starts it reading arguments
 * from stdin; each request writes newline-separated arguments ending in -execute, then waits up to
 * 7.5 s for an ExifResponse that an ImageStreamReader thread hands over through a
 * SynchronousQueue, while a second thread logs stderr. The process and its buffered streams sit in
 * static fields used by the single instance from getInstance. launch must run before any request,
 * and a missing reply or a dead reader thread triggers terminate followed by launch. Static
 * helpers also normalize date strings and aperture labels.
 */
package solvazo.tools;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

import solvazo.SolvaZoApp;

public final class ExifTool
{
    public static final Logger logger = SolvaZoApp.log;
    private static ExifTool instance = null;
    /**
     * Static; null means no process has been started or terminate has run, and launch and restart
     * test it.
     */
    private static Process process = null;
    private InputStreamReader stdoutReader = null;
    private InputStreamReader stderrReader = null;
    private OutputStreamWriter stdinWriter = null;
    private static BufferedReader stdout = null;
    private static BufferedReader stderr = null;
    private static BufferedWriter stdin = null;
    /**
     * Replaced on each launch. A SynchronousQueue has no capacity, so a hand-off into it completes
     * only while a request is polling.
     */
    private BlockingQueue responseQueue = null;
    public static byte[] readyMarker = {123,   114,  101,  97,   100,   121,   125, 10};
    
    static {
	if (SolvaZoApp.isWindows()) {
	    readyMarker = new byte[]{123,   114,  101,  97,   100,   121,   125, 13};
	}
    }
    
    private Thread errorThread = null;
    private Thread producerThread = null;

    private ExifTool()
    {
    }

    /**
     * Lazy singleton; the process state itself lives in static fields, not in the instance.
     */
    public static ExifTool getInstance()
    {
        if (instance == null) {
            instance = new ExifTool();
        }
        return instance;
    }

    public final boolean launch()
    {
        // A new queue for every launch, including restarts; the threads started below use this
        // one, so the previous reader thread's queue is no longer polled.
        this.responseQueue = new SynchronousQueue();
        if (process == null) {
            try {
                // By default the command is plain exiftool, found on the search path. On Windows
                // it is exiftool.exe in the working directory, falling back to the
                // exiftool(-k).exe name when that file is missing; the fallback itself is not
                // checked.
                String command = "exiftool";
		
		if (SolvaZoApp.isWindows()) {
		    command = System.getProperty("user.dir") + File.separator + "exiftool.exe";
                    if (!new File(command).exists()) {
                        command = System.getProperty("user.dir") + File.separator + "exiftool(-k).exe";                        
                    }
		}
		
                // A configured path is used only if the file exists; otherwise the command chosen
                // above is written back to SolvaZoApp.exifToolPath.
                if (!(SolvaZoApp.exifToolPath.isEmpty())) {
                    if (new File(SolvaZoApp.exifToolPath).exists()) {
			command = SolvaZoApp.exifToolPath;
                    } else {
                        SolvaZoApp.exifToolPath = command;
                    }
                } else {
                    SolvaZoApp.exifToolPath = command;
                }

                logger.debug("Launching ExifTool: " + command);
                // -stay_open True with -@ - keeps ExifTool running and reading its arguments line
                // by line from stdin; a missing executable shows up here as an IOException, and
                // launch returns false.
                process = new ProcessBuilder(new String[]{command, "-stay_open", "True", "-@", "-"}).start();

                // ISO-8859-1 maps every byte to exactly one char, so the stdout reader sees binary
                // (-b) output byte for byte.
                this.stdoutReader = new InputStreamReader(process.getInputStream(), "ISO-8859-1");
                stdout = new BufferedReader(this.stdoutReader);
                this.stderrReader = new InputStreamReader(process.getErrorStream());
                stderr = new BufferedReader(this.stderrReader);
		
		// Arguments are written as ISO-8859-1 on Windows and as UTF-8 elsewhere.
		if (SolvaZoApp.isWindows()) {
		    this.stdinWriter = new OutputStreamWriter(process.getOutputStream(), "ISO-8859-1");
		} else {
		    this.stdinWriter = new OutputStreamWriter(process.getOutputStream(), "UTF-8");
		}
                stdin = new BufferedWriter(this.stdinWriter);
            } catch (IOException ie) {
                logger.warn("Exiftool not found!", ie);
                return false;
            }
        }
        // Both threads start on every call that gets this far, reading the streams held in the
        // static fields.
        this.errorThread = new Thread(new ErrorStreamLogger(stderr));
	this.errorThread.start();

        this.producerThread = new Thread(new ImageStreamReader(this.responseQueue, stdout));
        this.producerThread.start();

        return true;
    }

    /**
     * Does nothing while no process is running, so a launch that failed is not retried here.
     */
    public final void restart()
    {
        if (process != null) {
            terminate();
            launch();
        }
    }

    /**
     * cmd is written verbatim, so it must already be newline-separated arguments ending in
     * -execute and a newline, as loadPreviewImage builds them. Returns the text reply; returns the
     * empty string on timeout, on a reply without text or on interrupt, and null when writing
     * fails.
     */
    public final String sendCommand(String cmd)
    {
        // With the reader thread dead nothing would arrive and poll would wait out the full
        // timeout, so the process is restarted first.
        if (!this.producerThread.isAlive()) {
            logger.warn("The producer-thread seems to have died. Trying to relaunch.");
            restart();
        }
        String result = "";
        try {
            stdin.write(cmd);
            stdin.flush();
        } catch (IOException ie) {
            logger.error("Could not communicate to ExifTool", ie);
            return null;
        }

        try {
            // A timeout (null) and an image-only response both count as failure and restart the
            // process.
            ExifResponse response = (ExifResponse)this.responseQueue.poll(7500L, TimeUnit.MILLISECONDS);
            if ((response == null) || (response.output == null)) {
                logger.error("SubmitCommand -> Timeout. -> Relaunching Exiftool!!");
                restart();
            } else {
                result = response.output;
            }
        } catch (InterruptedException ie) {
        }
        return result;
    }

    /**
     * Tries the PreviewImage tag first and falls back to JpgFromRaw only when that yields no
     * image. The steps are gathered into one debug line, and the result is null when neither tag
     * works.
     */
    public final synchronized BufferedImage loadPreview(File file)
    {
		String statusMsg = "Loading preview with ExifTool: " + file.getName() + "... ";

		BufferedImage result = loadPreviewImage(file);
		if (result == null) {
			statusMsg += "preview not available, trying to load embedded jpg... ";
			result = loadEmbeddedJpg(file);
			if (result != null) {
				statusMsg += "Successfully read embedded jpg.";
			} else {
				statusMsg += "could not read embedded jpg either.";
			}
		} else {
			statusMsg += "Successfully read preview.";
		}
		logger.debug(statusMsg);
		return result;
    }

    private synchronized BufferedImage loadPreviewImage(File file)
    {
        // -b asks for the tag's raw binary value. Example: /p/a.cr2 becomes the lines -b,
        // -previewimage, /p/a.cr2 and -execute, each ended by a newline.
        String command = "-b\n-previewimage\n" + argument(file.getAbsolutePath()) + "\n-execute\n";
        return invokeForImage(command);
    }

    private synchronized BufferedImage loadEmbeddedJpg(File file)
    {
        String command = "-b\n-jpgfromraw\n" + argument(file.getAbsolutePath()) + "\n-execute\n";
        return invokeForImage(command);
    }

    /**
     * Image counterpart of sendCommand with the same liveness check and restart. Here a timeout
     * returns null at once, and text of more than 10 characters arriving with the reply is logged
     * at info.
     */
    private synchronized BufferedImage invokeForImage(String command)
    {
        if (!this.producerThread.isAlive()) {
            logger.warn("The producer-thread seems to have died. Trying to relaunch.");
            restart();
        }

        BufferedImage result = null;
        try {
            stdin.write(command);
            stdin.flush();
        } catch (IOException ie) {
            logger.error("Could not communicate to ExifTool");
            return null;
        }

        try {
            ExifResponse response = (ExifResponse)this.responseQueue.poll(7500L, TimeUnit.MILLISECONDS);
            if (response == null) {
                logger.error("invokeExiftoolForBufferedImage -> Timeout. Relaunching Exiftool!!");
                restart();
                return null;
            }
            if ((response.output != null) && (response.output.length() > 10)) {
                logger.info("Output from ExifTool: " + response.output);
            }
            result = response.image;
            // An image only 1 pixel wide is discarded as null, which sends loadPreview on to the
            // next tag.
            if ((result != null) && (result.getWidth() == 1)) {
                result = null;
            }
        } catch (InterruptedException ie) {
        }

        return result;
    }

    /**
     * One argument line for ExifTool's stdin. A path that holds a line break goes as a C string
     * ("#[CSTR]", with \\, \n and \r escaped), so it stays one argument; other paths go as they are,
     * since a C string would keep a backslash before $ and @.
     */
    public static String argument(String path)
    {
        // Backslashes are doubled before \n and \r are escaped, so the backslashes those escapes
        // add are not doubled again. Example: dir, a line break and x.jpg become #[CSTR]dir\nx.jpg
        // with a literal backslash-n.
        if (path.indexOf('\n') < 0 && path.indexOf('\r') < 0) {
            return path;
        }
        return "#[CSTR]" + path.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Asks ExifTool to leave stay-open mode with a final -execute, then closes the streams, which
     * also ends the stderr logger's loop. process is cleared in every case, even when writing or
     * closing fails; the static stream fields keep the closed objects.
     */
    public final synchronized void terminate()
    {
        try {
            // When launch failed or never ran, the streams are still null and there is nothing to
            // send or close.
            if ((stdin == null) || (stdout == null) || (stderr == null)) {
                process = null;
                return;
            }
            stdin.write("-stay_open\nFalse\n");
            stdin.write("-execute\n");
            stdin.flush();

            stdin.close();
            stdout.close();
            stderr.close();
            this.stdoutReader.close();
            this.stderrReader.close();
        } catch (IOException ie) {
            logger.error("Could not terminate ExifTool", ie);
        }
        process = null;
    }
	
	/**
	 * The input needs at least 11 characters, since charAt(10) is read. Strings not in the colon
	 * form, including ones that already use dashes, come back unchanged; a 'T' at index 10 is
	 * accepted too, as in 2007:10:24T07:00:00.
	 */
	public static String normalizeDateTime(String dateTime) {
		String normalizedDateTime = dateTime;
		// Check whether we have a different date-time format, e.g. 2007:10:24 07:00:00 and convert to
		// ISO-8601 (2007-10-24T07:00:00)
		if (dateTime.charAt(4) == ':' && dateTime.charAt(7) == ':' && (dateTime.charAt(10) == ' ' || (dateTime.charAt(10) == 'T'))) {
			normalizedDateTime = de.schlichtherle.license.Utils.replaceAt(dateTime, 4, '-');
			normalizedDateTime = de.schlichtherle.license.Utils.replaceAt(normalizedDateTime, 7, '-');
			normalizedDateTime = de.schlichtherle.license.Utils.replaceAt(normalizedDateTime, 10, 'T');
		}
		return normalizedDateTime;
	}
	
	/**
	 * Maps standard f-number labels to exact values 2^(k/6), where k is the label's place in the
	 * chain from 1 (k=0) to 22 (k=27); each step multiplies by about 1.12 and every sixth step
	 * doubles (2, 4, 8, 16). A trailing .0 or .00 is stripped first, so 5.6 gives 2^(15/6) ≈ 5.657
	 * and 2.0 gives 2. Other text is parsed as a double, and unparsable text is logged and yields
	 * 0.0.
	 */
	public static double parseApertureValue(String apertureValue) {
		double apertureVal = 0.0;
		
		if (apertureValue.endsWith(".0")) {
			apertureValue = apertureValue.substring(0, apertureValue.length() - 2);
		} else if (apertureValue.endsWith(".00")) {
			apertureValue = apertureValue.substring(0, apertureValue.length() - 3);
		}

		if (apertureValue.equals("1")) {
			// The float cast rounds each value to float precision before it is widened back to
			// double.
			apertureVal = (float) Math.pow(2, 0.0 / 6.0);
		} else if (apertureValue.equals("1.1")) {
			apertureVal = (float) Math.pow(2, 1.0 / 6.0);
		} else if (apertureValue.equals("1.2")) {
			apertureVal = (float) Math.pow(2, 2.0 / 6.0);
		} else if (apertureValue.equals("1.4")) {
			apertureVal = (float) Math.pow(2, 3.0 / 6.0);
		} else if (apertureValue.equals("1.6")) {
			apertureVal = (float) Math.pow(2, 4.0 / 6.0);
		} else if (apertureValue.equals("1.8")) {
			apertureVal = (float) Math.pow(2, 5.0 / 6.0);
		} else if (apertureValue.equals("2")) {
			apertureVal = (float) Math.pow(2, 6.0 / 6.0);
		} else if (apertureValue.equals("2.2")) {
			apertureVal = (float) Math.pow(2, 7.0 / 6.0);
		} else if (apertureValue.equals("2.5")) {
			apertureVal = (float) Math.pow(2, 8.0 / 6.0);
		} else if (apertureValue.equals("2.8")) {
			apertureVal = (float) Math.pow(2, 9.0 / 6.0);
		} else if (apertureValue.equals("3.2")) {
			apertureVal = (float) Math.pow(2, 10.0 / 6.0);
		} else if (apertureValue.equals("3.5")) {
			apertureVal = (float) Math.pow(2, 11.0 / 6.0);
		} else if (apertureValue.equals("4")) {
			apertureVal = (float) Math.pow(2, 12.0 / 6.0);
		} else if (apertureValue.equals("4.5")) {
			apertureVal = (float) Math.pow(2, 13.0 / 6.0);
		} else if (apertureValue.equals("5")) {
			apertureVal = (float) Math.pow(2, 14.0 / 6.0);
		} else if (apertureValue.equals("5.6")) {
			apertureVal = (float) Math.pow(2, 15.0 / 6.0);
		} else if (apertureValue.equals("6.3")) {
			apertureVal = (float) Math.pow(2, 16.0 / 6.0);
		} else if (apertureValue.equals("7.1")) {
			apertureVal = (float) Math.pow(2, 17.0 / 6.0);
		} else if (apertureValue.equals("8")) {
			apertureVal = (float) Math.pow(2, 18.0 / 6.0);
		} else if (apertureValue.equals("9")) {
			apertureVal = (float) Math.pow(2, 19.0 / 6.0);
		} else if (apertureValue.equals("10")) {
			apertureVal = (float) Math.pow(2, 20.0 / 6.0);
		} else if (apertureValue.equals("11")) {
			apertureVal = (float) Math.pow(2, 21.0 / 6.0);
		} else if (apertureValue.equals("13")) {
			apertureVal = (float) Math.pow(2, 22.0 / 6.0);
		} else if (apertureValue.equals("14")) {
			apertureVal = (float) Math.pow(2, 23.0 / 6.0);
		} else if (apertureValue.equals("16")) {
			apertureVal = (float) Math.pow(2, 24.0 / 6.0);
		} else if (apertureValue.equals("18")) {
			apertureVal = (float) Math.pow(2, 25.0 / 6.0);
		} else if (apertureValue.equals("20")) {
			apertureVal = (float) Math.pow(2, 26.0 / 6.0);
		} else if (apertureValue.equals("22")) {
			apertureVal = (float) Math.pow(2, 27.0 / 6.0);
		} else {
			try {
				apertureVal = Double.parseDouble(apertureValue);
			} catch (NumberFormatException e) {
				logger.error("Could not parse aperture value: " + apertureValue + " Error: " + e.getMessage());
			}
		}
			
		return apertureVal;
	}
}
