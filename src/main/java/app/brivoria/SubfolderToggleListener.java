/*
 * Keeps the subfolder field's editability in step with the checkbox. Unticking also clears the
 * field, so no stale name is left behind for a later tick.
 */
package app.brivoria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SubfolderToggleListener implements ActionListener {

    private DirectoryChooserDialog owner;

    SubfolderToggleListener(DirectoryChooserDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent ae) {
        owner.subfolderField.setEditable(owner.subfolderBox.isSelected());
        if (!owner.subfolderBox.isSelected())
            owner.subfolderField.setText("");
    }
}
