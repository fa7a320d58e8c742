package solvazo;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * listener that keeps the "hide unchanged" checkbox in sync with this option.
 * 
 */
final class CheckboxSyncListener implements ItemListener {
	private MainFrame owner;

	CheckboxSyncListener(final MainFrame owner) {
		this.owner = owner;
	}

	/**
	 * Turning this option on or off always leaves the hide-unchanged checkbox selected.
	 */
	public final void itemStateChanged(final ItemEvent itemEvent) {
		if (!owner.hideUnchangedCheck.isSelected()) {
			// this option requires the hide unchanged checkbox to be checked.
			owner.hideUnchangedCheck.setSelected(true);
		}
		// Set after the checkbox is forced on, so the preview below sees both settings.
		owner.preview.setOnlyMatching(itemEvent.getStateChange() == ItemEvent.SELECTED);
		// update preview
		owner.updatePreviewFromSelection();
	}
}
