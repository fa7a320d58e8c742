/*
 * Asks the user to confirm removing the license, then calls SolvaZoApp.license.install(). When
 * that returns true it reports removal and switches the panel to the unlicensed display; otherwise
 * it reports that the license could not be removed.
 */
package app.brivoria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import solvazo.SolvaZoApp;
import solvazo.Messages;

final class UninstallKeyListener implements ActionListener {
    private LicensePanel panel;

    UninstallKeyListener(LicensePanel panel) {
        this.panel = panel;
    }

    public final void actionPerformed(ActionEvent pE) {
        // Option type 0 is YES_NO_OPTION and message type 3 is QUESTION_MESSAGE; No is
        // preselected, and closing the dialog returns -1, which skips the branch below.
        int option = JOptionPane.showOptionDialog(
            this.panel, Messages.getString("SURE.TO.UNINSTALL.LICENSEFILE"), Messages.getString("UNINSTALL.LICENSE"),
            0, 3, null, new String[]{Messages.getString("YES"), Messages.getString("NO")}, Messages.getString("NO")
        );

        if (option == 0) {
            boolean result = SolvaZoApp.license.install();
            if (result) {
                JOptionPane.showMessageDialog(this.panel, Messages.getString("LICENSE.REMOVED"), "", 1);
                this.panel.updateLicenseDisplay(false);
            } else {
                JOptionPane.showMessageDialog(this.panel, Messages.getString("COULD.NOT.REMOVE.LICENSE"), "", 1);
            }
        }

    }
}
