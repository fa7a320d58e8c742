/*
 * Deflickers the selected groups first, then updates the preview from the current selection.
 */
package solvazo;

final class RefreshTask implements Runnable {
	private MainFrame frame;

	RefreshTask(MainFrame frame) {
		this.frame = frame;
	}
	
	@Override
	public void run() {
		frame.deflickerSelectedGroups();
		frame.updatePreviewFromSelection();
	}
}
