package app.brivoria;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class HostChangeListener1900 implements ChangeListener {

    private AdjustDialog owner;

    HostChangeListener1900(AdjustDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void stateChanged(final ChangeEvent ce) {
        AdjustDialog.access$1900(owner, ce);
    }
}
