/*
 * Forwards each action event to the owning RenderDialog's close, ignoring the event itself and
 * keeping no other state.
 */
package app.brivoria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RenderCancelListener implements ActionListener {

    private RenderDialog owner;

    RenderCancelListener(RenderDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent ae) {
        owner.close();
    }
}
