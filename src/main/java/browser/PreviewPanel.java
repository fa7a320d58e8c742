package browser;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * A panel whose painting is delegated to the ImportDialog's preview painting.
 */
final class PreviewPanel extends JPanel {

    private ImportDialog browser;

    PreviewPanel(ImportDialog browser) {
        this.browser = browser;
    }

    @Override
    public final void paint(Graphics g) {
        // All painting, including children and border, is left to ImportDialog.paintPreview with
        // this panel as the target.
        browser.paintPreview((Graphics2D)g, this);
    }
}
