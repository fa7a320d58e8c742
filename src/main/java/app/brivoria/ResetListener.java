/*
 * Clears the license panel's logo path field; the empty value reaches SolvaZoApp only when OK is
 * pressed.
 */
package app.brivoria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetListener implements ActionListener {
    private LicensePanel panel;

    ResetListener(LicensePanel panel) {
        this.panel = panel;
    }

    public final void actionPerformed(ActionEvent pE) {
        this.panel.logoPath.setText("");
    }
}
