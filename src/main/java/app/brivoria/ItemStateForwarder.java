package app.brivoria;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards every item event to the owning RenderDialog through RenderDialog.settingsChanged, passing
 * the event unchanged.
 */
final class ItemStateForwarder implements ItemListener {
	private RenderDialog owner;

	ItemStateForwarder(RenderDialog owner) {
		this.owner = owner;
	}

	/**
	 * Passes the event on whether it is a select or a deselect.
	 */
	public final void itemStateChanged(ItemEvent pE) {
		this.owner.settingsChanged(pE);
	}
}
