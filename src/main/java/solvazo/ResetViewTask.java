/*
 * Run by LoadDirectoryWorker2 through invokeAndWait before a directory loads. It resets the
 * preview, slider, selection to row 0, defaults, headers and zoom, hides the original-preview
 * label and updates the deflicker label.
 */
package solvazo;

final class ResetViewTask implements Runnable {
	private LoadDirectoryWorker2 worker;

	ResetViewTask(LoadDirectoryWorker2 worker) {
		this.worker = worker;
	}
	
	@Override
	public void run() {
		worker.frame.preview.reset();
		worker.frame.frameSlider.setValue(0);
		worker.frame.table.getSelectionModel().setSelectionInterval(0, 0);
		worker.frame.resetDefaults();
		worker.frame.refreshHeaders();
		worker.frame.zoomToggle.setSelected(false);

		worker.frame.originalPreviewLabel.setVisible(false);
		worker.frame.originalPreviewLabel.repaint();
		worker.frame.updateDeflickerLabel();}
}
