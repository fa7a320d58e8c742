/*
 * Shows the INDIVIDUAL.TRANSITIONS section of a TransitionsTab while its toggle is selected and
 * hides it when deselected. The event item must be a SizedToggleButton.
 */
package keyframe.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class IndividualTransitionsItemListener implements ItemListener {
	private TransitionsTab tab;
	
	IndividualTransitionsItemListener(TransitionsTab tab) {
		this.tab = tab;
	}

	@Override
	public final void itemStateChanged(ItemEvent event) {
		SizedToggleButton but = (SizedToggleButton) event.getItem();
		if (but.isSelected()) {
			tab.showSection("INDIVIDUAL.TRANSITIONS");
		}
		else
			tab.hideSection("INDIVIDUAL.TRANSITIONS");
	}		
}
