package solvazo;

import java.io.File;

import javax.swing.SwingWorker;

import solvazo.tools.dirChooser.swing.plaf.windows.WindowsDirectoryChooserUI;

final class ScanWorker extends SwingWorker {

    private MainFrame window;
    private File filesFolder;
    private boolean includeSubfolders;
    private boolean forceRefresh;

    ScanWorker(MainFrame window, final File files, boolean includeSubfolders, boolean forceRefresh) {
        this.window = window;
        this.filesFolder = files;
        this.includeSubfolders = includeSubfolders;
        this.forceRefresh = forceRefresh;
    }

    @Override
    protected final Object doInBackground() {
        // Runs off the event thread with the flags given at construction.
        MainFrame.initializeFolder(window, filesFolder, includeSubfolders, forceRefresh);
        return "done.";
    }

    @Override
    protected final void done() {
        // Runs on the event thread. The chooser UI must be a WindowsDirectoryChooserUI, or the
        // cast throws ClassCastException.
        MainFrame.log.debug("Unblocking directory: " + filesFolder.getPath());
        ((WindowsDirectoryChooserUI) window.dirChooser.getUI()).a(filesFolder, false);
        window.dirChooser.repaint();
    }
}
