/*
 * Handles actions on the one-star radio button with an empty body. The choice itself is read later
 * by HelperSliderListener when the slider changes.
 */
package keyframe.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OneStarActionListener implements ActionListener {
	private KeyframeHelperPanel helper;
	
	OneStarActionListener(KeyframeHelperPanel helper) {
		this.helper = helper;
	}
	@Override
	public final void actionPerformed(ActionEvent e) {
	}
}
