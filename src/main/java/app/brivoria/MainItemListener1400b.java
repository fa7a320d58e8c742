package app.brivoria;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class MainItemListener1400b implements ItemListener {

    private RenderDialog owner;

    MainItemListener1400b(RenderDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void itemStateChanged(final ItemEvent ie) {
        owner.settingsChanged(ie);
    }
}
