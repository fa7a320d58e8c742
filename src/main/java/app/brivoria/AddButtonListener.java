/*
 * Relays each click of its button to addButtonActionPerformed of the OperationPanel given at
 * construction, dropping the event.
 */
package app.brivoria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Add button of the arithmetic panel.
 */
final class AddButtonListener implements ActionListener {
    private OperationPanel owner;

    AddButtonListener(OperationPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent ae) {
        owner.addButtonActionPerformed();
    }
}
