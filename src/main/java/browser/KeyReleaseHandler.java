/*
 * Calls ImportDialog.onVideoPathEdited after every key release on whichever component this
 * listener is attached to.
 */
package browser;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class KeyReleaseHandler extends KeyAdapter {

    private ImportDialog browser;

    KeyReleaseHandler(ImportDialog browser) {
        this.browser = browser;
    }

    @Override
    public final void keyReleased(KeyEvent e) {
        ImportDialog.onVideoPathEdited(browser);
    }
}
