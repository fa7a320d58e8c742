/*
 * Shows or hides the BRIVORIA section of a KeyframeTab to match its toggle. On selection it also
 * sends the tab's current offset panel values to the controller.
 */
package keyframe.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import solvazo.MainFrame;

final class BrivoRiaItemListener implements ItemListener {
	private KeyframeTab tab;
	private MainFrame controller;
		
	BrivoRiaItemListener(KeyframeTab tab,MainFrame controller) {
		this.tab = tab;
		this.controller = controller;
	}
	
	@Override
	public final void itemStateChanged(ItemEvent event) {
		SizedToggleButton but = (SizedToggleButton) event.getItem();
		if (but.isSelected()) {
			tab.showSection("BRIVORIA");
			// Offset and rotation come straight from the sliders through the getters, so the ramp
			// matches the panel even before any slider has moved.
			controller.applyExposureRamp(tab.offsetPanel.getOffset(),tab.offsetPanel.getMidpoint(),tab.offsetPanel.getRotation());
		}
		else
			tab.hideSection("BRIVORIA");
	}
}
