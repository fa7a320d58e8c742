/*
 * Loads a folder through MainFrame.initializeFolder off the event thread. done() then marks the
 * folder as no longer busy in the directory chooser and repaints it. This requires the chooser's
 * UI to be a WindowsDirectoryChooserUI, because done() casts to it.
 */
package solvazo;

import java.io.File;

import javax.swing.SwingWorker;

import solvazo.tools.dirChooser.swing.plaf.windows.WindowsDirectoryChooserUI;

final class ScanWorker extends SwingWorker {

    private MainFrame window;
    private File folder;
    private boolean previewsOnly;
    private boolean refresh;

    ScanWorker(MainFrame window, final File folder, boolean previewsOnly, boolean refresh) {
        this.window = window;
        this.folder = folder;
        this.previewsOnly = previewsOnly;
        this.refresh = refresh;
    }

    @Override
    protected final Object doInBackground() {
        MainFrame.initializeFolder(window, folder, previewsOnly, refresh);
        return "done.";
    }

    @Override
    protected final void done() {
        MainFrame.log.debug("Unblocking directory: " + folder.getPath());
        ((WindowsDirectoryChooserUI) window.dirChooser.getUI()).setBusy(folder, false);
        window.dirChooser.repaint();
    }
}
