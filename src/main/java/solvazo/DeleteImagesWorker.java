/*
 * Deletes the given rows through the frame in the background. done() then re-enables controls on
 * the event thread, sets the frame slider's maximum to the new photo count minus one and clears
 * the status.
 */
package solvazo;

import javax.swing.SwingWorker;

final class DeleteImagesWorker extends SwingWorker {
    private int[] selectedRows;

    private MainFrame frame;

    DeleteImagesWorker(MainFrame frame, int[] selectedRows) {
        this.frame = frame;
        this.selectedRows = selectedRows;
    }

    protected final void done() {
        frame.refreshControlsEnabled();
        frame.getFrameSlider().setMaximum(frame.photos.size() - 1);
        MainFrame.updateMainStatus("DELETEIMAGES", "", 0, 0);
    }

    protected final Object doInBackground() {
        frame.deleteFrames(selectedRows);
        return "done.";
    }
}
