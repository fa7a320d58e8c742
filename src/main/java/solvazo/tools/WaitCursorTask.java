/*
 * Shows the wait cursor on a DirectoryChooserDialog; the constructor posts this task first and
 * DefaultCursorTask afterwards, which restores the arrow.
 */
package solvazo.tools;

import java.awt.Cursor;

final class WaitCursorTask implements Runnable {
    private DirectoryChooserDialog dialog;
    
    WaitCursorTask(DirectoryChooserDialog dialog) {
        this.dialog = dialog;
    }
    
    public final void run() {
        this.dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }
}
