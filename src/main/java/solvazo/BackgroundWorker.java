package solvazo;

import javax.swing.SwingWorker;

/**
 * background task fixing the metadata of the application
 */
final class BackgroundWorker extends SwingWorker {

    private SolvaZoApp app;

    BackgroundWorker(SolvaZoApp app) {
        this.app = app;
    }

    @Override
    protected final Object doInBackground() {
        app.fixMetadata();
        return "done.";
    }

    @Override
    protected final void done() {
        SolvaZoApp.mainWindow.refresh();
    }
}
