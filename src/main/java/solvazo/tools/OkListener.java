/*
 * OK-button handler for DirectoryChooserDialog: it sets result to 0 before hiding and disposing
 * the dialog, so getResult reports acceptance once the dialog is gone.
 */
package solvazo.tools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkListener implements ActionListener {
    private DirectoryChooserDialog dialog;
    
    OkListener(DirectoryChooserDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        this.dialog.result = 0;
        this.dialog.setVisible(false);
        this.dialog.dispose();
    }
}
