/*
 * Relays each click of its button to divButtonActionPerformed of the OperationPanel given at
 * construction, dropping the event.
 */
package app.brivoria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Div button of the arithmetic panel.
 */
final class DivButtonListener implements ActionListener {
    private OperationPanel owner;

    DivButtonListener(OperationPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent ae) {
        owner.divButtonActionPerformed();
    }
}
