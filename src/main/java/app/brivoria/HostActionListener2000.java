package app.brivoria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HostActionListener2000 implements ActionListener {

    private AdjustDialog owner;

    HostActionListener2000(AdjustDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent ae) {
        AdjustDialog.access$2000(owner);
    }
}
