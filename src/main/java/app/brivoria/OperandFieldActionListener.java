package app.brivoria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Enter in the operand field selects no operation; the user must click one of the buttons.
 */
final class OperandFieldActionListener implements ActionListener {

    private OperationPanel owner;

    OperandFieldActionListener(OperationPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent ae) {
        // pressing enter in the operand field does nothing
    }
}
