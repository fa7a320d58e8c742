/*
 * Deselects all three keyframe toggles when its button fires. Each toggle that was selected then
 * emits an item event, and its own listener hides the matching section.
 */
package keyframe.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearAllSelectionListener implements ActionListener {
	private SizedToggleButton brivoRiaToggle;
	private SizedToggleButton equidistantToggle;
	private SizedToggleButton autoTransitionToggle;
	
	ClearAllSelectionListener(SizedToggleButton brivoRiaToggle,SizedToggleButton equidistantToggle, SizedToggleButton autoTransitionToggle) {
		this.brivoRiaToggle = brivoRiaToggle;
		this.equidistantToggle = equidistantToggle;
		this.autoTransitionToggle = autoTransitionToggle;
	}
	@Override
	public final void actionPerformed(ActionEvent e) {
		// A toggle that is already deselected fires no item event, so clicking again changes
		// nothing.
		brivoRiaToggle.setSelected(false);
		equidistantToggle.setSelected(false);
		autoTransitionToggle.setSelected(false);
	}
}
