package solvazo;

import java.awt.BorderLayout;

final class ReattachTableTask implements Runnable {
	private MainFrame frame;

	ReattachTableTask(MainFrame frame) {
		this.frame = frame;
	}
	
	@Override
	public void run() {
		// Swaps the bottom panel's contents back to the directory chooser.
		frame.bottomPanel2.removeAll();
		frame.bottomPanel2.add(frame.dirChooser, BorderLayout.CENTER);
		frame.bottomPanel2.doLayout();
	}
}
