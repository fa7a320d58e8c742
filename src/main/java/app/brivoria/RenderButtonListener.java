/*
 * Forwards each action event to the owning RenderDialog's render, ignoring the event itself and
 * keeping no other state.
 */
package app.brivoria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RenderButtonListener implements ActionListener {

    private RenderDialog owner;

    RenderButtonListener(RenderDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent ae) {
        owner.render();
    }
}
