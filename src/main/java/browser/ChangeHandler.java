package browser;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * An event handler listens for events from the GUI.
 */

final class ChangeHandler implements ChangeListener {

    private ImportDialog browser;

    ChangeHandler(ImportDialog browser) {
        this.browser = browser;
    }

    @Override
    public final void stateChanged(ChangeEvent e) {
        // Any change of the source control re-evaluates the "from" pattern.
        ImportDialog.onTabChanged(browser);
    }
}
