/*
 * Recomputes every photo's statistics in the background, then reapplies deflicker: to the
 * selection in auto mode or to the selected groups otherwise. It then refreshes table columns 1 to
 * 5, and done() updates the preview on the event thread.
 */
package solvazo;

import solvazo.tools.WorkerPool;

import javax.swing.SwingWorker;

final class RecalcDeflickerWorker extends SwingWorker {
    private MainFrame frame;

    RecalcDeflickerWorker(MainFrame frame) {
        this.frame = frame;
    }

    private String recalcDeflicker() {
        try {
            // The loop ends early when the thread is interrupted or the shared WorkerPool is
            // shutting down, and deflicker still runs afterwards.
            for (int i = 0; i < frame.photos.size() && !Thread.currentThread().isInterrupted() && !WorkerPool.getInstance().isShuttingDown(); i++) {
                // The statistics are taken inside the photo's current reference box.
                frame.photos.getPhoto(i).computeStatistics();

                MainFrame.updateMainStatus("RECALCDEFLICKER", Messages.getString("RECALCULATING.DEFLICKER"), i, frame.photos.size() - 1);
            }
            MainFrame.updateMainStatus("RECALCDEFLICKER", "", 0, 0);
            if(frame.isAutoDeflicker()) {
                frame.deflickerSelection();
            } else {
                frame.deflickerSelectedGroups();
            }
            for(int i=1; i<=5; i++) {
                frame.getTableModel().refreshColumn(i);
            }
            frame.getTable().repaint();
        } catch (Throwable e) {
            MainFrame.log.error("Could not calculate new region.", e);
        }
        return "done.";
    }

    protected final void done() {
        frame.updatePreviewFromSelection();
    }

    protected final Object doInBackground() {
        return recalcDeflicker();
    }
}
