package browser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener of the DNG conversion box of the ImportDialog.
 */
final class ConvertToDngListener implements ActionListener {

    private ImportDialog browser;

    ConvertToDngListener(ImportDialog browser) {
        this.browser = browser;
    }

    /**
     * The handler is static on ImportDialog, so the dialog is passed in as its argument.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        ImportDialog.onConvertToDngChanged(browser);
    }
}
