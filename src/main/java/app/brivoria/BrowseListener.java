package app.brivoria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Calls the static SettingsPanel.opticalDetectionToggled; the stored owner is not used.
 */
final class BrowseListener implements ActionListener {
    private SettingsPanel owner;

    BrowseListener(SettingsPanel owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent pE) {
        SettingsPanel.opticalDetectionToggled();
    }
}
