package solvazo;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.JFileChooser;

/**
 * Polls a shared text file for directories to render.
 */
final class RenderTaskWatcherThread extends Thread {
	private String defaultDirectory;
	private MainFrame owner;

	RenderTaskWatcherThread(final MainFrame owner) {
		super();
		this.defaultDirectory = new JFileChooser().getFileSystemView().getDefaultDirectory().toString();
		this.owner = owner;
	}

	/**
	 * Reads a file every two seconds to see if LR has sent us any directories.
	 * If so these directories will be scheduled for render
	 */
	public final void run() {
		while (true) {
			// On Windows the default directory is used as is; elsewhere a Documents subfolder is
			// added.
			final File renderJobs = new File(defaultDirectory
					+ (SolvaZoApp.isWindows() ? "" : File.separator + "Documents") + File.separator
					+ "SolvaZo" + File.separator + "LRTInterface.txt");
			// file exists ? read.
			if (renderJobs.exists()) {
				MainFrame.log.debug("Found render tasks!");
				String strLine;
				FileInputStream fstream;
				try {
					fstream = new FileInputStream(renderJobs);
					final DataInputStream in = new DataInputStream(fstream);
					final BufferedReader br = new BufferedReader(new InputStreamReader(in));
					while ((strLine = br.readLine()) != null) {
						// each line equals one directory
						// not a instructing command ?
						boolean direct = false;
						// Lines starting with "==" are instructions and are ignored here.
						if (!strLine.startsWith("==")) {
							// The marker is removed before the line is used as a path, so
							// "#direct" anywhere in it only sets the flag.
							if (strLine.contains("#direct")) {
								direct = true;
								strLine = strLine.replace("#direct", "");
							}
							final File dir = new File(strLine);
							// check if it exists. if so we should be able to
							// work on this.
							if (dir.exists() && dir.isDirectory()) {
								MainFrame.log.debug("Launching render Task: " + dir.getPath());
								owner.startRender(dir, direct, false);
							} else {
								MainFrame.log.debug("Got wrong or non existing directory from Lightroom: "
										+ dir.getPath());
							}
						}
					}
					// close all streams
					in.close();
					// remove the file. We are done here.
					renderJobs.delete();
				} catch (final IOException e) {
					// On a read error the file is kept, so it is read again on the next poll.
					MainFrame.log.error("Error reading interface file: " + e.getMessage());
				}
			}
			try {
				Thread.sleep(2000);
			} catch (final InterruptedException e) {
				MainFrame.log.info("Check for render thread exited.");
			}
		}
	}
}
