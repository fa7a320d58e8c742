package app.brivoria;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards item events to RenderDialog.settingsChanged, the same target ItemStateForwarder uses.
 */
final class ItemStateForwarderAlt implements ItemListener {
    private RenderDialog owner;

    ItemStateForwarderAlt(RenderDialog owner) {
        this.owner = owner;
    }

    /**
     * Passes both select and deselect events on unchanged.
     */
    public final void itemStateChanged(ItemEvent pE) {
        this.owner.settingsChanged(pE);
    }
}
