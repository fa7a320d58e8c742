/*
 * Forwards each action event to the owning RenderDialog's resetDefaults, ignoring the event itself
 * and keeping no other state.
 */
package app.brivoria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RenderDefaultsListener implements ActionListener {

    private RenderDialog owner;

    RenderDefaultsListener(RenderDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent ae) {
        owner.resetDefaults();
    }
}
