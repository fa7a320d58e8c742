/*
 * Lets the user pick a license file, loads it into the shared SolvaZoApp.license and checks it. On
 * success it refreshes the panel as licensed and thanks the user; on failure it shows an error,
 * sets the info field to n/a and refreshes the panel as unlicensed.
 */
package app.brivoria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import solvazo.SolvaZoApp;
import solvazo.Messages;

final class InstallKeyListener implements ActionListener {
    private LicensePanel panel;

    InstallKeyListener(LicensePanel pLicensePanel) {
        this.panel = pLicensePanel;
    }

    public final void actionPerformed(ActionEvent pE) {
        JFileChooser chooser = new JFileChooser();
        LicenseFileFilter filter = new LicenseFileFilter();
        chooser.setFileFilter(filter);
        int retVal = chooser.showOpenDialog(this.panel);
        // 0 is JFileChooser.APPROVE_OPTION; a cancelled chooser changes nothing.
        if (retVal == 0) {
            File file = chooser.getSelectedFile();

            try {
                // A failed load and an invalid license both throw IOException, so one catch block
                // handles every failure path.
                if (!SolvaZoApp.license.loadLicense(file.getAbsolutePath())) {
                    throw new IOException();
                }

                if (!SolvaZoApp.license.isLicenseValid()) {
                    throw new IOException();
                }
            } catch (IOException ex) {
                this.panel.licenseInfo.setText("n/a");
                JOptionPane.showMessageDialog(this.panel, Messages.getString("LICENSE.NOT.VALID"), Messages.getString("ERROR"), 0);
                this.panel.updateLicenseDisplay(false);
                return;
            }

            this.panel.updateLicenseDisplay(true);
            JOptionPane.showMessageDialog(this.panel, Messages.getString("LICENSE.SUCCESSFULL"), Messages.getString("THANK.YOU"), 1);
        }

    }
}
