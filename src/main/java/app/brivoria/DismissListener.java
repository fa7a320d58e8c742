package app.brivoria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Calls SettingsPanel.access$1300 with the owning panel when the button is pressed.
 */
final class DismissListener implements ActionListener {
    private SettingsPanel owner;

    DismissListener(SettingsPanel owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent pE) {
        SettingsPanel.access$1300(this.owner);
    }
}
