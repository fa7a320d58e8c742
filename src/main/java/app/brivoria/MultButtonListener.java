/*
 * Relays each click of its button to multButtonActionPerformed of the OperationPanel given at
 * construction, dropping the event.
 */
package app.brivoria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Mult button of the arithmetic panel.
 */
final class MultButtonListener implements ActionListener {
    private OperationPanel owner;

    MultButtonListener(OperationPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent ae) {
        owner.multButtonActionPerformed();
    }
}
