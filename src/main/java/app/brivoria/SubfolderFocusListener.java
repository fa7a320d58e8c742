/*
 * When the subfolder text field gains focus, ticks the subfolder checkbox and makes the field
 * editable, so clicking into the field opts in to a subfolder.
 */
package app.brivoria;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class SubfolderFocusListener extends FocusAdapter {

    private DirectoryChooserDialog owner;

    SubfolderFocusListener(DirectoryChooserDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void focusGained(final FocusEvent fe) {
        owner.subfolderBox.setSelected(true);
        owner.subfolderField.setEditable(true);
    }
}
