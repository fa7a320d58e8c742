/*
 * Window listener that marks a DirectoryChooserDialog as cancelled (result -1) when the user
 * closes its window; DISPOSE_ON_CLOSE then disposes the dialog.
 */
package solvazo.tools;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DialogCloseListener extends WindowAdapter {
    
    private DirectoryChooserDialog dialog;
    
    DialogCloseListener(DirectoryChooserDialog dialog) {
        super();
        this.dialog = dialog;
    }
    
    public final void windowClosing(WindowEvent windowEvent) {
        this.dialog.result = -1;
    }
}
