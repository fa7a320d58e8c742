/*
 * Builds the shared import dialog on a background thread. Then done(), which runs on the event
 * thread, enables both import actions, so neither can be used before MainFrame.importDialog is
 * set.
 */
package solvazo;

import javax.swing.SwingWorker;

import browser.ImportDialog;

final class StartupWorker extends SwingWorker {
    private MainFrame mainWindow;
    
    StartupWorker(MainFrame window) {
        this.mainWindow = window;
    }
    
    @Override
    protected final Object doInBackground() {
        MainFrame.importDialog = new ImportDialog(mainWindow);
        
        return "done.";
    }
    
    @Override
    protected final void done() {
        this.mainWindow.importAction.setEnabled(true);
        this.mainWindow.importVideoAction.setEnabled(true);
    }
}
