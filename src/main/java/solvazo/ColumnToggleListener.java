/*
 * Copies the state of a check item onto the header checkboxes of the columns from CropTop through
 * CropAngle. Any change other than DESELECTED ticks them, and DESELECTED clears them.
 */
package solvazo;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import solvazo.photo.PhotoSettings;
import solvazo.table.CheckBoxCellRenderer;

final class ColumnToggleListener implements ItemListener {
	private MainFrame frame;

	ColumnToggleListener(MainFrame frame) {
		this.frame = frame;
	}
	
	public void itemStateChanged(ItemEvent e) {
		int min, max;
		min = PhotoSettings.indexOfName("CropTop");
		max = PhotoSettings.indexOfName("CropAngle");
		for (int i = min; i <= max; i++) {
			// Value index i sits at column fixedColumnCount + i, because the value columns follow
			// the fixed ones.
			CheckBoxCellRenderer renderer = (CheckBoxCellRenderer)frame.table.getColumnModel().getColumn(FrameTableModel.fixedColumnCount + i).getHeaderRenderer();
			if (e.getStateChange() != ItemEvent.DESELECTED) {
				renderer.select();
			} else {
				renderer.deselect();
			}
		}
	}
}
