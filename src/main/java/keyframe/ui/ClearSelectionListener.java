/*
 * Deselects the BrivoRia and equidistant toggles on action. Each one that changes state fires its
 * item listener, which hides its section; the auto transition toggle is left as it is.
 */
package keyframe.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearSelectionListener implements ActionListener {
	private SizedToggleButton brivoRiaToggle;
	private SizedToggleButton equidistantToggle;
	
	ClearSelectionListener(SizedToggleButton brivoRiaToggle,SizedToggleButton equidistantToggle) {
		this.brivoRiaToggle = brivoRiaToggle;
		this.equidistantToggle = equidistantToggle;
	}
	@Override
	public final void actionPerformed(ActionEvent e) {
		brivoRiaToggle.setSelected(false);
		equidistantToggle.setSelected(false);
	}
}
