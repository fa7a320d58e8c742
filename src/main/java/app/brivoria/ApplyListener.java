package app.brivoria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the settings of the owning panel when the button is pressed.
 */
final class ApplyListener implements ActionListener {
    private SettingsPanel owner;

    ApplyListener(SettingsPanel owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent pE) {
        SettingsPanel.applySettings(this.owner);
    }
}
