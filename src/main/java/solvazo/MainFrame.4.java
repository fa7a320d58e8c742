package solvazo;

import java.awt.Color;
import java.awt.event.ContainerListener;
import java.awt.event.KeyListener;
import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import solvazo.photo.PhotoSettings;
import solvazo.table.BaseTableCellRenderer;
import solvazo.table.CheckBoxCellEditor;
import solvazo.table.CheckBoxCellRenderer;
import solvazo.table.KeyframeCheckBoxRenderer;
import solvazo.table.NumberCellRenderer;
import solvazo.table.RangeValueEditor;
import solvazo.table.TimestampRenderer;
import solvazo.tools.WorkerQueue;

/**
 * Main window that holds the frame table and sets up its column renderers, editors and header
 * toggles.
 */
public class MainFrame extends JFrame implements ContainerListener, KeyListener
{
	JTable table = null;
	/**
	 * One static queue shared by all users of this class.
	 */
	public static WorkerQueue taskQueue = new WorkerQueue();
	
	NumberCellRenderer percentFormat = new NumberCellRenderer("#0.000");
	NumberCellRenderer integerRenderer = new NumberCellRenderer("#0");
	BaseTableCellRenderer flagRenderer = new BaseTableCellRenderer();

	private KeyframeCheckBoxRenderer nameRenderer = new KeyframeCheckBoxRenderer();
	private CheckBoxCellEditor nameEditor = new CheckBoxCellEditor();
	
	private ActionDispatcher createKf0Action, createKf3Action;
	private ActionDispatcher editorListener, cellEditListener;
	
	public static Color highlightColor2;
	
	public static int[] columnWidths;

	private static JProgressBar progressBar;
	
    private void configureColumns()
    {
    	// Auto resize is off so the preset column widths are kept instead of being stretched to
    	// the viewport.
    	table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		JTableHeader header = table.getTableHeader();

    	// configure column renderers and editors
		// ==================================================
		table.getColumnModel().getColumn(0).setHeaderRenderer(new CheckBoxCellRenderer(false));
    	table.getColumnModel().getColumn(0).setCellRenderer(nameRenderer);
    	table.getColumnModel().getColumn(0).setCellEditor(nameEditor);
    	// The name column commits through CellEditStopListener, while XMP columns use
    	// CellEditValueListener below; changing either editor changes how an edit is handled.
    	nameEditor.addCellEditorListener(new CellEditStopListener(this));
    	// Preferred and minimum widths come from columnWidths, which must be set with at least
    	// fourteen entries before this runs.
    	table.getColumnModel().getColumn(0).setPreferredWidth(columnWidths[0]);
    	table.getColumnModel().getColumn(0).setMinWidth(columnWidths[0]);
    	// Columns 0 through 5 cannot be resized; from column 6 on the user may resize.
    	table.getColumnModel().getColumn(0).setResizable(false);

    	table.getColumnModel().getColumn(1).setHeaderRenderer(new CheckBoxCellRenderer(false));
    	table.getColumnModel().getColumn(1).setCellRenderer(integerRenderer);
    	table.getColumnModel().getColumn(1).setPreferredWidth(columnWidths[1]);
    	table.getColumnModel().getColumn(1).setMinWidth(columnWidths[1]);
    	table.getColumnModel().getColumn(1).setResizable(false);

    	table.getColumnModel().getColumn(2).setHeaderRenderer(new CheckBoxCellRenderer(false));
    	table.getColumnModel().getColumn(2).setCellRenderer(percentFormat);
    	table.getColumnModel().getColumn(2).setPreferredWidth(columnWidths[2]);
    	// Columns 2 to 8 and 13 share one renderer with three decimal places, so a format change
    	// affects all of them.
    	table.getColumnModel().getColumn(2).setResizable(false);

    	table.getColumnModel().getColumn(3).setHeaderRenderer(new CheckBoxCellRenderer(false));
    	table.getColumnModel().getColumn(3).setCellRenderer(percentFormat);
    	table.getColumnModel().getColumn(3).setPreferredWidth(columnWidths[3]);
    	table.getColumnModel().getColumn(3).setResizable(false);

    	table.getColumnModel().getColumn(4).setHeaderRenderer(new CheckBoxCellRenderer(false));
    	table.getColumnModel().getColumn(4).setCellRenderer(percentFormat);
    	table.getColumnModel().getColumn(4).setPreferredWidth(columnWidths[4]);
    	table.getColumnModel().getColumn(4).setResizable(false);

    	table.getColumnModel().getColumn(5).setHeaderRenderer(new CheckBoxCellRenderer(false));
    	table.getColumnModel().getColumn(5).setCellRenderer(percentFormat);
    	table.getColumnModel().getColumn(5).setPreferredWidth(columnWidths[5]);
    	table.getColumnModel().getColumn(5).setResizable(false);

    	table.getColumnModel().getColumn(6).setHeaderRenderer(new CheckBoxCellRenderer(false));
    	table.getColumnModel().getColumn(6).setCellRenderer(percentFormat);
    	table.getColumnModel().getColumn(6).setPreferredWidth(columnWidths[6]);

    	table.getColumnModel().getColumn(7).setHeaderRenderer(new CheckBoxCellRenderer(false));
    	table.getColumnModel().getColumn(7).setCellRenderer(percentFormat);
    	table.getColumnModel().getColumn(7).setPreferredWidth(columnWidths[7]);

    	table.getColumnModel().getColumn(8).setHeaderRenderer(new CheckBoxCellRenderer(false));
    	table.getColumnModel().getColumn(8).setCellRenderer(percentFormat);
    	table.getColumnModel().getColumn(8).setPreferredWidth(columnWidths[8]);

    	table.getColumnModel().getColumn(9).setHeaderRenderer(new CheckBoxCellRenderer(false));
    	table.getColumnModel().getColumn(9).setCellRenderer(flagRenderer);
    	table.getColumnModel().getColumn(9).setPreferredWidth(columnWidths[9]);

    	table.getColumnModel().getColumn(10).setHeaderRenderer(new CheckBoxCellRenderer(false));
    	table.getColumnModel().getColumn(10).setCellRenderer(integerRenderer);
    	table.getColumnModel().getColumn(10).setPreferredWidth(columnWidths[10]);

    	table.getColumnModel().getColumn(11).setHeaderRenderer(new CheckBoxCellRenderer(false));
    	table.getColumnModel().getColumn(11).setCellRenderer(integerRenderer);
    	table.getColumnModel().getColumn(11).setPreferredWidth(columnWidths[11]);

    	table.getColumnModel().getColumn(12).setHeaderRenderer(new CheckBoxCellRenderer(false));
    	table.getColumnModel().getColumn(12).setCellRenderer(new TimestampRenderer());
    	table.getColumnModel().getColumn(12).setPreferredWidth(columnWidths[12]);

    	table.getColumnModel().getColumn(13).setHeaderRenderer(new CheckBoxCellRenderer(false));
    	table.getColumnModel().getColumn(13).setCellRenderer(percentFormat);
    	table.getColumnModel().getColumn(13).setPreferredWidth(columnWidths[13]);

    	// Deferred to the event thread so column updates run after this configuration pass has
    	// finished, not in the middle of it.
    	SwingUtilities.invokeLater(new UpdateColumnsTask(this));

    	// column head checkboxes for XMP fields
		ColumnToggleListener toggleListener = new ColumnToggleListener(this);
    	// Header checkboxes start after the fixed and editable columns; the loop assumes every
    	// remaining column is an XMP field.
    	for(int cc = FrameTableModel.fixedColumnCount + FrameTableModel.editableColumnCount;
    		cc < table.getColumnCount(); ++cc)
    	{
    		// The true flag marks XMP headers, unlike the false used for columns 0 through 13.
    		CheckBoxCellRenderer checkBox = new CheckBoxCellRenderer(true);

    		// we only support column toggle for all XMP columns between CropTop and CropAngle
	    	if (cc >= FrameTableModel.fixedColumnCount + PhotoSettings.indexOfName("CropTop") &&
	        	cc <= FrameTableModel.fixedColumnCount + PhotoSettings.indexOfName("CropAngle"))

	    		checkBox.addItemListener(toggleListener);

    		// The header's own column model is used here, while the editor loop below goes through
    		// the table's column model.
    		header.getColumnModel().getColumn(cc).setHeaderRenderer(checkBox);
    	}

    	// configure column edit ranges;

    	for(int cc = FrameTableModel.fixedColumnCount + FrameTableModel.editableColumnCount;
    		cc < table.getColumnCount(); ++cc)
    	{
        	// Bounds are looked up by the XMP field index, which is the table column minus the
        	// fixed column count, so the editable columns are not subtracted here.
        	RangeValueEditor editor = new RangeValueEditor(
        			XmpFieldTable.getMin(cc-FrameTableModel.fixedColumnCount),
        			XmpFieldTable.getMax(cc-FrameTableModel.fixedColumnCount));

        	// Each column gets its own editor instance with its own range, so bounds are never
        	// shared between columns.
        	editor.addCellEditorListener(new CellEditValueListener(this));
    		table.getColumnModel().getColumn(cc).setCellEditor(editor);
    	}
    }

    /**
     * Safe to call from any thread, because the column update is always queued onto the Swing
     * event thread.
     */
    public final void refresh()
    {
    	SwingUtilities.invokeLater(new UpdateColumnsTask(this));
    }
}
