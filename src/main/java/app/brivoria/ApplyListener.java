package app.brivoria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Calls SettingsPanel.access$1200 with the owning panel when the button is pressed.
 */
final class ApplyListener implements ActionListener {
    private SettingsPanel owner;

    ApplyListener(SettingsPanel owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent pE) {
        SettingsPanel.access$1200(this.owner);
    }
}
