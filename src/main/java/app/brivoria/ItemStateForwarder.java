package app.brivoria;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards every item event to the owning RenderDialog through RenderDialog.access$1400, passing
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
		RenderDialog.access$1400(this.owner, pE);
	}
}
