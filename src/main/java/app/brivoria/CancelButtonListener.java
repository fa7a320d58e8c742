/*
 * Relays each click of its button to cancelButtonActionPerformed of the OperationPanel given at
 * construction, dropping the event.
 */
package app.brivoria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel button of the arithmetic panel.
 */
final class CancelButtonListener implements ActionListener {
    private OperationPanel owner;

    CancelButtonListener(OperationPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent ae) {
        owner.cancelButtonActionPerformed();
    }
}
