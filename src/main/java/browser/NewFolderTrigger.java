package browser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An event handler listens for events from the GUI.
 */

final class NewFolderTrigger implements ActionListener {

    private ImportDialog browser;

    NewFolderTrigger(ImportDialog browser) {
        this.browser = browser;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Hands the button press to the dialog to create the destination folder.
        ImportDialog.closeDialog(browser);
    }
}
