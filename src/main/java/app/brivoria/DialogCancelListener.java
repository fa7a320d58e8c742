/*
 * Cancels the DirectoryChooserDialog by hiding and then disposing it, which leaves its targetFile
 * untouched, so it stays null if Move was never pressed.
 */
package app.brivoria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogCancelListener implements ActionListener {

    private DirectoryChooserDialog owner;

    DialogCancelListener(DirectoryChooserDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent ae) {
        owner.setVisible(false);
        owner.dispose();
    }
}
