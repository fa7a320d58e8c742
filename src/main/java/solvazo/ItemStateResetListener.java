package solvazo;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;


/**
 * listener that refreshes the preview when the item state changes
 * 
 */
final class ItemStateResetListener implements ItemListener {
	/**
	 * Owning frame whose preview is refreshed on every item change.
	 */
	private MainFrame owner;

	ItemStateResetListener(final MainFrame owner) {
		this.owner = owner;
	}

	/**
	 * Fires for both selection and deselection, so the preview is refreshed either way.
	 */
	public final void itemStateChanged(final ItemEvent itemEvent) {
		// update preview on selected frames
		owner.updatePreviewFromSelection();
	}
}
