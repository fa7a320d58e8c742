/*
 * Recomputes table column widths and renderers from the current photo data. Columns 3 to 5 get
 * their stored widths when deflicker is checked and collapse to zero otherwise. Each column from
 * fixedColumnCount + editableColumnCount onward collapses when every photo shares one value while
 * the frame is ready, or when all values are empty; otherwise it takes the standard value width.
 * Its renderer follows the type in the XMP field table. The external exposure column is shown only
 * when at least one photo has a value.
 */
package solvazo;

import javax.swing.table.TableColumn;

import solvazo.photo.PhotoSettings;

final class UpdateColumnsTask implements Runnable {
	private MainFrame frame;

	UpdateColumnsTask(MainFrame frame) {
		this.frame = frame;
	}
	
	@Override
	public void run() {
		if (frame.deflickerCheck != null) {
			for (int i = 3; i <= 5; i++) {
				TableColumn column = frame.table.getColumnModel().getColumn(i);
				if (frame.deflickerCheck.isSelected()) {
					column.setMinWidth(10);
					if (i == 3) column.setPreferredWidth(MainFrame.columnWidths[3]);
					if (i == 4) column.setPreferredWidth(MainFrame.columnWidths[4]);
					if (i == 5) column.setPreferredWidth(MainFrame.columnWidths[5]);
					if (i == 6) column.setPreferredWidth(MainFrame.columnWidths[6]);
					if (i == 7) column.setPreferredWidth(MainFrame.columnWidths[7]);
					if (i == 8) column.setPreferredWidth(MainFrame.columnWidths[8]);
				} else {
					column.setMinWidth(0);
					column.setPreferredWidth(0);
				}
			}
		}
		
		// update headers
		frame.refreshHeaders();
		
		// update other columns
		for (int i = FrameTableModel.fixedColumnCount + FrameTableModel.editableColumnCount; i < frame.table.getColumnCount(); i++) {
			TableColumn column = frame.table.getColumnModel().getColumn(i);
			// The XMP field table is indexed by value index, and the second entry of each row
			// holds a Java class name such as java.lang.Double.
			String type = (String)XmpFieldTable.getTable()[i - FrameTableModel.fixedColumnCount][1];

			// Because && binds tighter than ||, an all-empty column collapses even before the
			// frame is ready.
			if (frame.getPhotos().allSameValue(i - FrameTableModel.fixedColumnCount) && frame.ready || frame.getPhotos().allEmpty(i - FrameTableModel.fixedColumnCount)) {
				// Keeps the column at fixedColumnCount + getSelectedParameterIndex() visible even when
				// it would be hidden.
				if (i != FrameTableModel.fixedColumnCount + frame.getSelectedParameterIndex()) {
					column.setMinWidth(0);
					column.setPreferredWidth(0);
				}
			} else {
				column.setMinWidth(10);
				column.setPreferredWidth(MainFrame.valueColumnWidth);
			}
			
			if (type.equals("java.lang.Double")) {
				column.setCellRenderer(frame.decimalRenderer);
			} else if (type.equals("java.lang.Integer")) {
				column.setCellRenderer(frame.integerRenderer);
			} else {
				column.setCellRenderer(frame.flagRenderer);
			}
		}
		
		// also update external exposure column
		TableColumn exposureColumn = frame.table.getColumnModel().
			getColumn(FrameTableModel.fixedColumnCount + PhotoSettings.externalExposureIndex);
		// This column is handled separately and is collapsed only when every photo lacks an
		// external exposure value.
		if (frame.getPhotos().allEmpty(PhotoSettings.externalExposureIndex)) {
			exposureColumn.setMinWidth(0);
			exposureColumn.setPreferredWidth(0);
		} else {
			exposureColumn.setMinWidth(10);
			exposureColumn.setPreferredWidth(MainFrame.valueColumnWidth);
		}
		
		// repaint the table header
		frame.table.getTableHeader().repaint();
	}
}
