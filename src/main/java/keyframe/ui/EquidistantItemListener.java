/*
 * Shows the EQUIDISTANT.KF section while its toggle is selected and hides it otherwise. Selecting
 * it also deselects the BrivoRia toggle, whose own listener then hides the BRIVORIA section.
 */
package keyframe.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class EquidistantItemListener implements ItemListener {
	private KeyframeTab tab;
	private SizedToggleButton brivoRiaToggle;
		
	EquidistantItemListener(KeyframeTab tab,SizedToggleButton brivoRiaToggle) {
		this.tab = tab;
		this.brivoRiaToggle = brivoRiaToggle;
	}
	
	@Override
	public final void itemStateChanged(ItemEvent event) {
		SizedToggleButton but = (SizedToggleButton) event.getItem();
		if (but.isSelected()) {
			brivoRiaToggle.setSelected(false);
			tab.showSection("EQUIDISTANT.KF");
		}
		else
			tab.hideSection("EQUIDISTANT.KF");
	}
}
