/*
 * Supplies the frame table's cells from a PhotoList: nine fixed columns filled from photo fields
 * and EXIF values, then one column per label given to the constructor. A value column's index
 * minus fixedColumnCount is the photo's value index, so column 9 reads value 0. Edits write back
 * into the PhotoSettings and fire a cell update so views repaint.
 */
package solvazo;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import exposure.ExposureValue;
import solvazo.photo.PhotoList;
import solvazo.photo.PhotoSettings;

/**
 * table model that provides the item data for the frame list: a fixed set of columns followed by
 * the named value columns.
 * 
 */
public final class FrameTableModel extends AbstractTableModel {
	/**
	 * Number of leading columns not taken from the label list; every value-column offset below
	 * subtracts it.
	 */
	public static int fixedColumnCount = 9;
	/**
	 * Added to fixedColumnCount in isCellEditable, so the first five value columns (indices 9 to
	 * 13) are never editable.
	 */
	public static int editableColumnCount = 5;
	private String[] columnNames;
	private PhotoList photos;

	public FrameTableModel(final PhotoList photos, final Vector labels) {
		super();
		this.photos = photos;
		// The labels are copied into an array, so later changes to the vector do not alter the
		// headers.
		this.columnNames = new String[labels.size()];
		for (int i = 0; i < labels.size(); i++) {
			this.columnNames[i] = (String) labels.elementAt(i);
		}
	}

	public final int getColumnCount() {
		// Example: three labels give 12 columns.
		return this.columnNames.length + fixedColumnCount;
	}

	public final int getRowCount() {
		// A null list shows an empty table rather than failing.
		if (this.photos == null) { return 0; }
		return this.photos.size();
	}

	public final String getColumnName(final int columnIndex) {
		switch (columnIndex) {
			case 0:
				return "<html>&#9830;<br>&nbsp;</html>";
			case 1:
				return "<html>&nbsp;<br>&nbsp;</html>";
			case 2:
				return "<html>Mean<br>&nbsp;</html>";
			case 3:
				return "<html>Smoothness<br>&nbsp;</html>";
			case 4:
				return "<html>Flicker<br>&nbsp;</html>";
			case 5:
				return "<html>Exposure<br>(Deflick.)</html>";
			case 6:
				return "<html>Aperture<br>&nbsp;</html>";
			case 7:
				return "<html>Shutter-<br>speed</html>";
			case 8:
				return "<html>ISO<br>&nbsp;</html>";
			default:
				// Value columns take their header from the label at the same offset.
				return this.columnNames[columnIndex - fixedColumnCount];
		}
	}

	public final Object getValueAt(final int rowIndex, final int columnIndex) {
		// no photos ? no value
		if (this.photos == null || this.photos.size() == 0 || rowIndex > this.photos.size() - 1) { return ""; }
		if (this.photos.getPhoto(rowIndex) == null) { return ""; }
		final PhotoSettings selected = this.photos.getPhoto(rowIndex);
		switch (columnIndex) {
			case 0:
				return selected.hasRating();
			case 1:
				return rowIndex
						+ (SolvaZoApp.countFromOne ? 1 : 0);
			case 2:
				return selected.getMean();
			case 3:
				return selected.getExposureBias();
			case 4:
				// The flicker column stays blank (null) unless auto deflicker is on.
				if (SolvaZoApp.mainWindow.isAutoDeflicker()) {
					return selected.getSource();
				} else {
					return null;
				}
			case 5:
				return selected.getDeflickerExposure();
			case 6:
				return selected.getAperture();
			case 7:
				return selected.getShutterSpeed();
			case 8:
				return selected.getIso();
			default:
				return selected.getValue(columnIndex - fixedColumnCount);
		}
	}

	public final Class getColumnClass(final int columnIndex) {
		// Column classes come from the first photo only; with no photo every column reports
		// Object.
		if (this.photos == null || this.photos.size() == 0 || this.photos.getPhoto(0) == null) { return Object.class; }
		final PhotoSettings selected = this.photos.getPhoto(0);
		switch (columnIndex) {
			case 0:
				return Boolean.class;
			case 1:
				return Integer.class;
			case 2:
				// Cases 2 to 5 fall through: when a case's null check fails, the next case's check
				// is tried, ending at String for columns 6 and 7.
				if (selected.getMean() != null) { return Double.class; }
			case 3:
				if (selected.getMean() != null && selected.getSource() != null) { return Double.class; }
			case 4:
				if (selected.getMean() != null && selected.getSource() != null) { return ExposureValue.class; }
			case 5:
				if (selected.getSource() != null && selected.getValue(PhotoSettings.deflickerIndex) != null) { return Double.class; }
			case 6:
			case 7:
				return String.class;
			case 8:
				return String.class;
			default:
				// Value column types follow the runtime class of the first photo's value, or
				// Object when it is null.
				final Object value = selected.getValue(columnIndex - fixedColumnCount);
				if (value == null) { return Object.class; }
				return value.getClass();
		}
	}

	public final boolean isCellEditable(final int rowIndex, final int columnIndex) {
		// The rating checkbox column is always editable.
		if (columnIndex == 0) { return true; }
		if (columnIndex < editableColumnCount + fixedColumnCount) { return false; }
		// check if this is a value type that can be edited (Double or Integer
		// values)
		final String type = (String) XmpFieldTable.getTable()[columnIndex - fixedColumnCount][XmpFieldTable.typeColumn];
		if (type.contains("Double") || type.contains("Integer")) {
			// cells without a value are not editable
			if (this.getValueAt(rowIndex, columnIndex) == null) { return false; }
			return true;
		}
		return false;
	}

	public final void setValueAt(final Object aValue, final int rowIndex, final int columnIndex) {
		switch (columnIndex) {
			case 0:
				// Checked stores rating 1 and unchecked stores 0; this returns before
				// fireTableCellUpdated is reached.
				this.photos.getPhoto(rowIndex).setRating(((Boolean) aValue).booleanValue() ? 1 : 0);
				return;
			case 1:
				// Row numbers are derived from the index, so edits to them are ignored.
				return;
			case 2:
				this.photos.getPhoto(rowIndex).setMean(Double.valueOf(((Double) aValue).doubleValue()));
				break;
			case 3:
			case 5:
			case 6:
				break;
			case 4:
				this.photos.getPhoto(rowIndex).setSource((ExposureValue) aValue);
				break;
			default:
				this.photos.getPhoto(rowIndex).setValue(columnIndex - fixedColumnCount, aValue);
				break;
		}
		// Notifies listeners so the edited cell is repainted.
		this.fireTableCellUpdated(rowIndex, columnIndex);
	}

	/**
	 * adds a photo to the list
	 * 
	 * @param settings
	 *          the photo settings to add
	 */
	public final void addPhoto(final PhotoSettings settings) {
		this.photos.add(settings);
		this.fireTableRowsInserted(this.photos.size(), this.photos.size());
	}

	public final void refreshColumn(final int col) {
		for (int i = 0; i < this.getRowCount(); i++) {
			// Fires one update per row so a derived column repaints; RenderDoneRunnable uses this
			// for the row number column after playback.
			fireTableCellUpdated(i, col);
		}
	}

	/**
	 * give a list of all row indices
	 * 
	 * @return array containing the indices of all rows.
	 */
	public final int[] allRowIndices() {
		// Holds 0 to size-1; RenderSelectionListener plays these when fewer than two rows are
		// selected.
		final int[] indices = new int[photos.size()];
		for (int i = 0; i < photos.size(); i++) {
			indices[i] = i;
		}
		return indices;
	}
}
