/*
 * Drains a process output stream line by line on its own thread. Lines containing "frame=" become
 * progress updates posted to the event thread, and all other lines go to the debug log. The video
 * import status is cleared when the stream ends.
 */
package solvazo;

import java.io.InputStream;
import java.util.Scanner;

import javax.swing.SwingUtilities;

final class ProcessOutputReader implements Runnable {
    private InputStream inputStream;
    final String prefix;

    ProcessOutputReader(InputStream inputStream, String prefix) {
        this.inputStream = inputStream;
        this.prefix = prefix;
    }

    public final void run() {
        Scanner scanner = new Scanner(inputStream);
        int lineCount = 0;
        while (scanner.hasNextLine()) {
        	lineCount++;
			// An interrupt stops reading before the next line is consumed and clears the status at
			// once.
			if (Thread.currentThread().isInterrupted()) {
				MainFrame.updateTertiaryStatus("IMPORT.VIDEO", "", 0, 0);
				break;
			}
			String line = scanner.nextLine();
        	if(line.contains("frame=")) {
	            SwingUtilities.invokeLater(new ProgressUpdateTask2(this, line, lineCount));
        	} else {
        		MainFrame.log.debug(line);
        	}
        }
        MainFrame.updateTertiaryStatus("IMPORT.VIDEO", "", 0, 0);
    }
}
