/*
 * Turns each change of the helper slider into a keyframe request. The slider value becomes the
 * distribution, and the selected star radio button sets the minimum star count.
 */
package keyframe.ui;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class HelperSliderListener implements ChangeListener {
	private KeyframeHelperPanel helper;
	HelperSliderListener(KeyframeHelperPanel helper) {
		this.helper = helper;
	}
	@Override
	public final void stateChanged(ChangeEvent e) {
		JSlider slider = (JSlider)e.getSource();
		int distribution = slider.getValue();

		// Four covers the four-star button and any other selection. Example: with one-star chosen
		// and the slider at 10, the call is applyKeyframes(10, 1, false).
		int minimumStars = 4;
		if (helper.group.getSelection().equals(helper.oneStarButton.getModel()))
			minimumStars = 1;
		else if (helper.group.getSelection().equals(helper.fiveStarButton.getModel()))
			minimumStars = 5;
		helper.controller.applyKeyframes(distribution, minimumStars, false);
	}
}
