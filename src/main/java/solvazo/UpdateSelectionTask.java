/*
 * In auto-deflicker mode, selects the table rows whose source deviation lies inside the band set
 * by the two sliders and deselects the rest. It then writes the selected and unselected counts to
 * the status label.
 */
package solvazo;

import javax.swing.JLabel;
import javax.swing.JSlider;

import solvazo.photo.PhotoSettings;

final class UpdateSelectionTask implements Runnable {
	private JSlider minSlider;

	private JSlider maxSlider;

	private JLabel statusLabel;

	private MainFrame frame;

	UpdateSelectionTask(MainFrame frame, JSlider minSlider, JSlider maxSlider, JLabel statusLabel) {
		this.frame = frame;
		this.minSlider = minSlider;
		this.maxSlider = maxSlider;
		this.statusLabel = statusLabel;
	}

	public final void run() {
		for (int i = 0; i < frame.photos.size(); i++) {
			PhotoSettings data = frame.photos.getPhoto(i);
			if (data != null) {
				// selectMin is 1 - min/100 and selectMax reduces to max/100; with min 20 and max
				// 90 the band runs from -0.08 to 0.09, so a deviation of 0.05 stays selected.
				Float selectMin = 1.0f - minSlider.getValue() / 100.0f;
				Float selectMax = 1.0f - (100 - maxSlider.getValue()) / 100.0f;
				if (frame.isAutoDeflicker()) {
					// Photos without a source are left untouched and also skip the label update.
					if (data.getSource() == null) {
						continue;
					}
					if (data.getSource().getDeviation() < -selectMin / 10.0f) {
						frame.table.removeRowSelectionInterval(i, i);
					} else if (data.getSource().getDeviation() > selectMax / 10.0f) {
						frame.table.removeRowSelectionInterval(i, i);
					} else {
						frame.table.addRowSelectionInterval(i, i);
					}
				}
				statusLabel.setText(Messages.getString("SELECTED") + ": " + frame.table.getSelectedRowCount() + " " + Messages.getString("FROM") + " " + frame.photos.size() + ", " + Messages.getString("REST") + ": "
						+ (frame.photos.size() - frame.table.getSelectedRowCount()));
			}
		}
	}
}
