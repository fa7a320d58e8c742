/*
 * Forwards each action event to the owning AdjustDialog's saveAdjustment, ignoring the event
 * itself and keeping no other state.
 */
package app.brivoria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveAdjustListener implements ActionListener {

    private AdjustDialog owner;

    SaveAdjustListener(AdjustDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent ae) {
        owner.saveAdjustment();
    }
}
