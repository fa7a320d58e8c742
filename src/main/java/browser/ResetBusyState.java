package browser;

import java.awt.Cursor;

/**
 * This is a runnable used to set the ImportDialog into the "ready"
 * (not "busy") state.
 */
final class ResetBusyState implements Runnable {

    private ImportDialog browser;

    ResetBusyState(ImportDialog browser) {
        this.browser = browser;
    }

    @Override
    public final void run() {
        // Restores the normal cursor and re-enables the card chooser switched off by SetBusyState.
        browser.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        browser.cardChooserPanel.setEnabled(true);
    }
}
