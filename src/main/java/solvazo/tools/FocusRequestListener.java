package solvazo.tools;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Gives the keyboard focus to a field as soon as it is shown, e.g. inside a JOptionPane.
 */
public class FocusRequestListener implements AncestorListener {

    public void ancestorAdded(AncestorEvent event) {
        // Runs once the field is part of a shown hierarchy, so focus can be taken. It runs again
        // each time the field is re-added.
        event.getComponent().requestFocusInWindow();
    }

    public void ancestorRemoved(AncestorEvent event) {
    }

    public void ancestorMoved(AncestorEvent event) {
    }
}
