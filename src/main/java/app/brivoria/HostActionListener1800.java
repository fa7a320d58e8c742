package app.brivoria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HostActionListener1800 implements ActionListener {

    private AdjustDialog owner;

    HostActionListener1800(AdjustDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent ae) {
        AdjustDialog.access$1800(owner);
    }
}
