/*
 * Runs after a write operation: it turns auto-deflicker off and refreshes the table, shows the log
 * pane only when errorCount is above zero, and always logs the trimmed log text.
 */
package solvazo;

import javax.swing.JOptionPane;

final class SaveReportTask implements Runnable {

    private int errorCount;

    SaveReportTask(int errorCount) {
        this.errorCount = errorCount;
    }

    @Override
    public final void run() {
        if (SolvaZoApp.mainWindow.isAutoDeflicker()) {
            SolvaZoApp.mainWindow.setAutoDeflicker(false);
            SolvaZoApp.mainWindow.getTableModel().fireTableDataChanged();
        }
        if (errorCount > 0) {
            JOptionPane.showMessageDialog(SolvaZoApp.mainWindow, SolvaZoApp.mainWindow.getLogScroll(), Messages.getString("RESULT.WRITE.OPERATION"), JOptionPane.INFORMATION_MESSAGE);
        }
        SolvaZoApp.log.info(SolvaZoApp.mainWindow.getLogArea().getText().trim());
    }
}
