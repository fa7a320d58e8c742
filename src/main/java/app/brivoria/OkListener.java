/*
 * Copies the logo path field into the application-wide SolvaZoApp.logoPath, then hides the window
 * that contains the license panel.
 */
package app.brivoria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import solvazo.SolvaZoApp;

final class OkListener implements ActionListener {
    private LicensePanel panel;

    OkListener(LicensePanel panel) {
        this.panel = panel;
    }

    public final void actionPerformed(ActionEvent pE) {
        SolvaZoApp.logoPath = this.panel.logoPath.getText();
        this.panel.getTopLevelAncestor().setVisible(false);
    }
}
