package browser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener delegating to the ImportDialog's apply action.
 */
final class ApplyActionListener implements ActionListener {

    private ImportDialog browser;

    ApplyActionListener(ImportDialog browser) {
        this.browser = browser;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Delegates the apply button to the dialog's numeric "from" handling.
        browser.applyFromAsNumber();
    }
}
