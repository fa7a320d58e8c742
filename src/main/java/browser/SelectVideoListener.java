/*
 * Relays each click of its button to the static ImportDialog.selectVideoFiles, passing the dialog
 * given at construction and dropping the event.
 */
package browser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener of the select-video button of the ImportDialog.
 */
final class SelectVideoListener implements ActionListener {

    private ImportDialog browser;

    SelectVideoListener(ImportDialog browser) {
        this.browser = browser;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        ImportDialog.selectVideoFiles(browser);
    }
}
