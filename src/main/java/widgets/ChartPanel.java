package widgets;

import javax.swing.JButton;

/**
 * Icon button of the main window's toolbars. It takes no keyboard focus, so the keys keep going
 * to the table.
 */
public class ChartPanel extends JButton {

    public ChartPanel() {
        // Without this, a click would take the focus, and with it the keys, away from the table.
        setFocusable(false);
    }
}
