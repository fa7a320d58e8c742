package solvazo;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * listener for changes to the graph toggle (selected / deselected)
 * 
 */
final class ToggleStateListener implements ItemListener {
	private MainFrame owner;

	ToggleStateListener(final MainFrame owner) {
		this.owner = owner;
	}

	/**
	 * The graph is shown only while the toggle is selected; the preview is then redrawn with that
	 * state.
	 */
	public final void itemStateChanged(final ItemEvent itemEvent) {
		owner.preview.setShowGraph(itemEvent.getStateChange() == ItemEvent.SELECTED);
		// update preview with new state
		owner.updatePreviewFromSelection();
	}
}
