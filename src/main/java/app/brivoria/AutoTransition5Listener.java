/*
 * Forwards each action event to the owning AdjustDialog's applyAutoTransition5, ignoring the event
 * itself and keeping no other state.
 */
package app.brivoria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AutoTransition5Listener implements ActionListener {

    private AdjustDialog owner;

    AutoTransition5Listener(AdjustDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent ae) {
        owner.applyAutoTransition5();
    }
}
