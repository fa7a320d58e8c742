package browser;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * An event handler listens for events from the GUI.
 */

final class FocusLostHandler extends FocusAdapter {

    private ImportDialog browser;

    FocusLostHandler(ImportDialog browser) {
        this.browser = browser;
    }

    @Override
    public final void focusLost(FocusEvent e) {
        // Leaving the field applies its contents as the numeric "from" value.
        ImportDialog.validateProxyWidth(browser);
    }
}
