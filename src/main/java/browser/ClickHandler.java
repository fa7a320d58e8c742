package browser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An event handler listens for events from the GUI.
 */

final class ClickHandler implements ActionListener {

    private ImportDialog browser;

    ClickHandler(ImportDialog browser) {
        this.browser = browser;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Each click is handed to the dialog's truncateGTK.
        ImportDialog.onLossyChanged(browser);
    }
}
