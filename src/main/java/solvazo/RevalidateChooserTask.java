/*
 * Invalidates, revalidates and validates the directory chooser so its layout is redone, then logs
 * an info message.
 */
package solvazo;

final class RevalidateChooserTask implements Runnable {
	private MainFrame frame;
	
	RevalidateChooserTask(MainFrame frame) {
		this.frame = frame;
	}
	
	@Override
	public void run() {
		frame.dirChooser.invalidate();
		frame.dirChooser.revalidate();
		frame.dirChooser.validate();
		MainFrame.log.info("Done (dirchooser)...");
	}
}
