/*
 * Empties the chooser panel, puts the directory chooser back in its center and lays the panel out
 * again.
 */
package solvazo;

import java.awt.BorderLayout;

final class ReattachTableTask implements Runnable {
	private MainFrame frame;

	ReattachTableTask(MainFrame frame) {
		this.frame = frame;
	}
	
	@Override
	public void run() {
		frame.chooserPanel.removeAll();
		frame.chooserPanel.add(frame.dirChooser, BorderLayout.CENTER);
		frame.chooserPanel.doLayout();
	}
}
