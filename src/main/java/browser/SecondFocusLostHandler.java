package browser;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * An event handler listens for events from the GUI.
 */

final class SecondFocusLostHandler extends FocusAdapter {

    private ImportDialog browser;

    SecondFocusLostHandler(ImportDialog browser) {
        this.browser = browser;
    }

    @Override
    public final void focusLost(FocusEvent e) {
        // Leaving the field applies its contents as the "from" name.
        ImportDialog.validateReduceWidth(browser);
    }
}
