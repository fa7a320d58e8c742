package solvazo;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * refreshes the chart when a value is changed.
 * 
 */
final class InterpolationChangeListener implements ChangeListener {
	private MainFrame owner;

	InterpolationChangeListener(MainFrame owner) {
		this.owner = owner;
	}

	/**
	 * refresh chart on value changes.
	 */
	public final void stateChanged(final ChangeEvent e) {
		// Slider value 0 to 100 maps to strength 0.0 to 1.0, e.g. 50 gives 0.5.
		owner.transitionCurve.strength = owner.slopeSlider.getValue() / 100.0;
		owner.transitionCurve.startAngle = owner.startAngleSlider.getValue();
		owner.transitionCurve.endAngle = owner.endAngleSlider.getValue();
		// update the already displayed chart.
		owner.chartPanel.repaint();
	}
}
