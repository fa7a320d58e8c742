/*
 * Hides the window that contains the license panel when its cancel button is pressed, leaving
 * SolvaZoApp.logoPath unchanged.
 */
package app.brivoria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener implements ActionListener {
    private LicensePanel panel;

    CancelListener(LicensePanel panel) {
        this.panel = panel;
    }

    public final void actionPerformed(ActionEvent pE) {
        this.panel.getTopLevelAncestor().setVisible(false);
    }
}
