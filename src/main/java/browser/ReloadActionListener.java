/*
 * Forwards every action event from the component it is registered on to
 * ImportDialog.onCreateSubfolderChanged for the dialog given at construction.
 */
package browser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReloadActionListener implements ActionListener {

    private ImportDialog browser;

    ReloadActionListener(ImportDialog browser) {
        this.browser = browser;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        ImportDialog.onCreateSubfolderChanged(browser);
    }
}
