/*
 * Shows the AUTO.TRANSITION.SPECIAL section of a KeyframeTab while the toggle that fires the event
 * is selected, and hides it when the toggle is deselected.
 */
package keyframe.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class AutoTransitionItemListener implements ItemListener {
	private KeyframeTab tab;
	AutoTransitionItemListener(KeyframeTab tab) {
		this.tab = tab;
	}
	@Override
	public final void itemStateChanged(ItemEvent event) {
		// The event item is cast to SizedToggleButton, so this listener works only on such a
		// toggle.
		SizedToggleButton but = (SizedToggleButton) event.getItem();
		if (but.isSelected()) {
			tab.showSection("AUTO.TRANSITION.SPECIAL");
		}
		else
			tab.hideSection("AUTO.TRANSITION.SPECIAL");
	}											
}
