/*
 * Cancel-button handler for DirectoryChooserDialog: it hides and disposes the dialog, then sets
 * the dialog's result to -1, which getResult reports as a cancel.
 */
package solvazo.tools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener implements ActionListener {
    private DirectoryChooserDialog dialog;
    
    CancelListener(DirectoryChooserDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        this.dialog.setVisible(false);
        this.dialog.dispose();
        this.dialog.result = -1;
    }
}
