/*
 * Forwards each action event, event included, to the owning RenderDialog's sequenceEdited and
 * keeps no other state.
 */
package app.brivoria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SequenceFieldListener implements ActionListener {

    private RenderDialog owner;

    SequenceFieldListener(RenderDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent ae) {
        owner.sequenceEdited(ae);
    }
}
