/*
 * Relays each click of its button to subButtonActionPerformed of the OperationPanel given at
 * construction, dropping the event.
 */
package app.brivoria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sub button of the arithmetic panel.
 */
final class SubButtonListener implements ActionListener {
    private OperationPanel owner;

    SubButtonListener(OperationPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent ae) {
        owner.subButtonActionPerformed();
    }
}
