/*
 * Rescans the directory chooser and selects its currently selected file again.
 */
package solvazo;

final class SelectFileTask implements Runnable {
	private MainFrame frame;
	
	SelectFileTask(MainFrame frame) {
		this.frame = frame;
	}
	
	@Override
	public void run() {
		frame.dirChooser.rescanAndSelect(frame.dirChooser.getSelectedFile());
	}
}
