package app.brivoria;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class MainItemListener1400n implements ItemListener {

    private RenderDialog owner;

    MainItemListener1400n(RenderDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void itemStateChanged(final ItemEvent ie) {
        owner.settingsChanged(ie);
    }
}
