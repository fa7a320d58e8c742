package solvazo.tools;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * An opaque label, so a background colour set on it shows (the module badges of the status bar).
 */
public class StyledLabel extends JLabel {

    public StyledLabel(String text) {
        super(text);
        // JLabel is transparent by default, and without this its background colour never paints.
        setOpaque(true);
    }

    public StyledLabel(String text, ImageIcon icon) {
        super(text, icon, LEADING);
        setOpaque(true);
    }
}
