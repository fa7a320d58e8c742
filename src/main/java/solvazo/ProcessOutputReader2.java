/*
 * Reads one output stream of the encoder process line by line on its own thread. Lines containing
 * frame= become RENDER status updates with a frame count scaled by the speed factor, and every
 * other line goes to the debug log. An interrupt is checked only when a line arrives; it resets
 * the RENDER status with empty text and zeros, then stops reading.
 */
package solvazo;

import java.io.InputStream;
import java.util.Scanner;

final class ProcessOutputReader2 implements Runnable {
    private InputStream stream;
    private float speed;
    private String label;
    private String sourceName;
    private int totalFrames;
    
    ProcessOutputReader2(InputStream stream, float speed, String label, String sourceName, int totalFrames) {
        this.stream = stream;
        this.speed = speed;
        this.label = label;
        this.sourceName = sourceName;
        this.totalFrames = totalFrames;
    }
    
    @Override
    public final void run() {
        Scanner reader = new Scanner(this.stream);
        
        while (reader.hasNextLine()) {
            if (Thread.currentThread().isInterrupted()) {
            	MainFrame.updateSecondaryStatus("RENDER", "", 0, 0);
                break;
            }
            
            String line;
            
            if ((line = reader.nextLine()).contains("frame=")) {
                // Assumes the line starts with frame= followed by a six-character field: frame=
                // 120 fps=30 gives "   120", so 120; unparsable text leaves 0.
                String frameSub = line.substring(6, 12);
                int frameNumber = 0;
                
                try {
                    frameNumber = Integer.parseInt(frameSub.trim());
                } catch (NumberFormatException ignored) {
                	// intentionally blank
                }
                
                // Frame 120 at speed 0.5 is shown as 60; the cast truncates the product toward
                // zero.
                int modFrameNumber = (int) (frameNumber * this.speed);
                MainFrame.updateSecondaryStatus("RENDER", this.label + " " + this.sourceName + " - frame: " 
                							+ modFrameNumber + " (" + this.totalFrames + ")" 
                							+ (speed != 1 ? " speed: " + this.speed + "x" : ""), modFrameNumber, this.totalFrames);
            } else {
            	MainFrame.log.debug(line);
            }
        }
    }
}
