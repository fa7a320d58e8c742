package app.brivoria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the owning panel's dialog when the button is pressed.
 */
final class DismissListener implements ActionListener {
    private SettingsPanel owner;

    DismissListener(SettingsPanel owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent pE) {
        SettingsPanel.closeDialog(this.owner);
    }
}
