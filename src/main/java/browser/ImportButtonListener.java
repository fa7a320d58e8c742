/*
 * Relays each click of its button to the static ImportDialog.startImport, passing the dialog given
 * at construction and dropping the event.
 */
package browser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener of the import button of the ImportDialog.
 */
final class ImportButtonListener implements ActionListener {

    private ImportDialog browser;

    ImportButtonListener(ImportDialog browser) {
        this.browser = browser;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        ImportDialog.startImport(browser);
    }
}
