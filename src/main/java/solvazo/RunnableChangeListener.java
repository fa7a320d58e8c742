package solvazo;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Uses a Runnable as a callback for a ChangeEvent
 *
 */
final class RunnableChangeListener implements ChangeListener {

    private Runnable run;

    RunnableChangeListener(Runnable run) {
        this.run = run;
    }

    @Override
    public final void stateChanged(ChangeEvent e) {
        // invokeLater runs the callback after the current event has been fully handled.
        SwingUtilities.invokeLater(run);
    }
}
