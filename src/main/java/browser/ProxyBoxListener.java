/*
 * Relays each action of the proxy box to the static ImportDialog.onProxyBoxChanged, passing the
 * dialog given at construction and dropping the event.
 */
package browser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener of the proxy box of the ImportDialog.
 */
final class ProxyBoxListener implements ActionListener {

    private ImportDialog browser;

    ProxyBoxListener(ImportDialog browser) {
        this.browser = browser;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        ImportDialog.onProxyBoxChanged(browser);
    }
}
