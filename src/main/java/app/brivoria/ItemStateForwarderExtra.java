package app.brivoria;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards item events to RenderDialog.settingsChanged, the same target as the other two forwarders.
 */
final class ItemStateForwarderExtra implements ItemListener {
	private RenderDialog owner;

	ItemStateForwarderExtra(RenderDialog owner) {
		this.owner = owner;
	}

	/**
	 * Passes both select and deselect events on unchanged.
	 */
	public final void itemStateChanged(ItemEvent pE) {
		this.owner.settingsChanged(pE);
	}
}
