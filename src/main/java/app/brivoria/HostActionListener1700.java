package app.brivoria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HostActionListener1700 implements ActionListener {

    private AdjustDialog owner;

    HostActionListener1700(AdjustDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent ae) {
        AdjustDialog.access$1700(owner);
    }
}
