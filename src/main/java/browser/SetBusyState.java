package browser;

import java.awt.Cursor;

/**
 * This is a runnable used to set the ImportDialog into the "busy"
 * (not "ready") state.
 */
final class SetBusyState implements Runnable {

    private ImportDialog browser;

    SetBusyState(ImportDialog browser) {
        this.browser = browser;
    }

    @Override
    public final void run() {
        // Shows the wait cursor and disables the card chooser until ResetBusyState runs.
        browser.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        browser.cardChooserPanel.setEnabled(false);
    }
}
