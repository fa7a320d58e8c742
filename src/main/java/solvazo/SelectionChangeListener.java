/*
 * Responds to table selection changes. A pending render is cancelled on every event, and the
 * preview is refreshed on every event.
 */
package solvazo;

import javax.swing.DefaultListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectionChangeListener implements ListSelectionListener {
	private MainFrame frame;

	SelectionChangeListener(MainFrame frame) {
		this.frame = frame;
	}
	
	@Override
	public void valueChanged(ListSelectionEvent e) {
		frame.cancelRender();
		// The chart range, slider, column 1 and lead row are updated only once the selection has
		// settled.
		if (!e.getValueIsAdjusting()) {
			frame.updateChartRange();
			
			DefaultListSelectionModel model = (DefaultListSelectionModel)e.getSource();
			int index = model.getLeadSelectionIndex();
			
			frame.frameSlider.setValue(index);
			frame.getTableModel().refreshColumn(1);
			// A lead index of -1, meaning no lead, or one at or beyond the row count skips the row
			// update.
			if (index >= 0 && index < frame.getTableModel().getRowCount()) frame.getTableModel().fireTableRowsUpdated(index, index);
		} 
		
		frame.updatePreviewFromSelection();
	}
}
