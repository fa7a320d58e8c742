package solvazo;

import javax.swing.SwingWorker;

final class RefreshWorker extends SwingWorker {

    private MainFrame window;

    RefreshWorker(MainFrame window) {
        this.window = window;
    }

    /**
     * Runs prepareBrivoRia off the event thread. done() does nothing.
     */
    @Override
    protected final Object doInBackground() {
        window.prepareBrivoRia();
        return "done.";
    }

    @Override
    protected final void done() {
    }
}
