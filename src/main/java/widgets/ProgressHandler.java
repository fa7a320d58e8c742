package widgets;

import javax.swing.JToggleButton;

/**
 * Icon toggle of the main window's toolbars (preview options, play). It takes no keyboard focus,
 * so the keys keep going to the table.
 */
public class ProgressHandler extends JToggleButton {

    public ProgressHandler() {
        // Without this, a click would take the focus, and with it the keys, away from the table.
        setFocusable(false);
    }
}
