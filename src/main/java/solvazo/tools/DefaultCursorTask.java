/*
 * Resets a DirectoryChooserDialog's cursor to the default arrow; the dialog's constructor posts
 * this task last, after its content is built.
 */
package solvazo.tools;

import java.awt.Cursor;

final class DefaultCursorTask implements Runnable {
    private DirectoryChooserDialog dialog;
    
    DefaultCursorTask(DirectoryChooserDialog dialog) {
        this.dialog = dialog;
    }
    
    public final void run() {
        this.dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
}
