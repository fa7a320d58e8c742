/*
 * Lets the user pick a logo image and puts its absolute path into the license panel's logo field
 * when the file decodes as an image within 600 by 400 pixels; otherwise it shows an error and
 * clears the field.
 */
package app.brivoria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import solvazo.Messages;

final class ChooseListener implements ActionListener {
    private LicensePanel panel;

    ChooseListener(LicensePanel panel) {
        this.panel = panel;
    }

    public final void actionPerformed(ActionEvent pE) {
        JFileChooser chooser = new JFileChooser();
        ImageFileFilter filter = new ImageFileFilter();
        chooser.setFileFilter(filter);
        int retVal = chooser.showOpenDialog(this.panel);
        // 0 is JFileChooser.APPROVE_OPTION; cancelling the chooser leaves the field as it was.
        if (retVal == 0) {
            File file = chooser.getSelectedFile();
            boolean imageInvalid = false;
            BufferedImage image = null;

            try {
                // A read error is ignored and leaves image null, the same result as a file ImageIO
                // cannot decode.
                image = ImageIO.read(file);
            } catch (IOException ignored) {
            }

            if (image == null) {
                imageInvalid = true;
            } else if (image.getWidth() > 600 || image.getHeight() > 400) {
                imageInvalid = true;
            }

            if (!imageInvalid) {
                this.panel.logoPath.setText(file.getAbsolutePath());
            } else {
                JOptionPane.showMessageDialog(this.panel, Messages.getString("IMAGE.INVALID.OR.TO.BIG"), Messages.getString("ERROR"), 0);
                this.panel.logoPath.setText("");
            }
        }

    }
}
