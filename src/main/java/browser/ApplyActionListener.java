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
        // The reduce-size box enables or disables the width field.
        ImportDialog.onReduceSizeChanged(browser);
    }
}
