package solvazo.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import solvazo.FrameTableModel;
import solvazo.SolvaZoApp;
import solvazo.MainFrame;
import solvazo.photo.PhotoSettings;

/**
 * A simple class for a check box cell renderer.
 */
public final class CheckBoxCellRenderer extends JCheckBox implements TableCellRenderer {

    /**
     * The "label" to be rendered if we are disabled.
     */
    private JLabel label;

    /**
     * Determines if this cell renderer renders a CheckBox whose value can be modified
     * by the user; if false the result of this rendering is a disabled checkbox.
     */
    private boolean selectable;

    /**
     * Creates a new table cell renderer. Depending on the input parameter
     * {@code selectable} this renderer will render a JCheckBox whose value
     * can be toggled (in case {@code selectable} is {@code true}).
     */
    public CheckBoxCellRenderer(boolean selectable) {


        // The label is returned in place of the checkbox when this renderer is disabled, so it
        // gets the same font, alignment and dark background.
        label = new JLabel();

        this.selectable = selectable;

        if (!selectable) {
            // A disabled renderer is never toggled by toggleSelected, since selectable stays
            // false.
            setEnabled(false);
            setSelected(false); // by default, render unchecked.
        }

        Font font = getFont();
        setFont(font.deriveFont(9.0f));
        setHorizontalAlignment(SwingConstants.CENTER);
        setVerticalAlignment(SwingConstants.TOP);
        setHorizontalTextPosition(SwingConstants.CENTER);
        setVerticalTextPosition(SwingConstants.TOP);

        // Selectable renderers start checked, disabled ones stay unchecked.
        setSelected(selectable);

        label.setFont(font.deriveFont(9.0f));
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setVerticalAlignment(SwingConstants.TOP);
        label.setHorizontalTextPosition(SwingConstants.CENTER);
        label.setVerticalTextPosition(SwingConstants.TOP);
        label.setOpaque(true);
        label.setBackground(new Color(55, 55, 55));
        label.setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
    }

    /**
     * This method will toggle the checkbox from its current state into the opposite one,
     * i.e. if the checkbox was selected it will be deselected, and if it was not selected,
     * it will become selected.
     */
    public final void toggleSelected() {
        // Non-selectable renderers ignore toggles; select and deselect below do not check this
        // flag.
        if (selectable) this.setSelected(!this.isSelected());
    }

    /**
     * This method will change the state of this checkbox to "selected"; clients should keep calls to
     * this method independent from rendering so no unnecessary calls to repaint() occur.
     */
    public final void select() {
        this.setSelected(true);
    }

    /**
     * This method will change the state of this checkbox to "not selected"; clients should keep calls to
     * this method independent from rendering so no unnecessary calls to repaint() occur.
     */
    public final void deselect() {
        this.setSelected(false);
    }

    /**
     * Checks if this checkbox is checked.
     * @return True if this checkbox is checked; false if it is not.
     */
    public final boolean isChecked() {
        return this.isSelected();
    }

    /////////////////////////////////////////// TableCellRenderer /////

    @Override
    public final Component getTableCellRendererComponent(
            JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row, int column)
    {
        setOpaque(true);
        // Columns from fixedColumnCount on are photo-setting columns; their index into
        // PhotoSettings is offset by that count.
        if (column >= FrameTableModel.fixedColumnCount) {
            String tooltip = PhotoSettings.labelOf(column - FrameTableModel.fixedColumnCount);
            setToolTipText(tooltip);
        }
        // Cases 2 to 9 color only the label, so they show only when disabled; the default case
        // colors the checkbox itself.
        switch (column) {

            case 0:
                break;
            case 1:
                break;
            case 2:
                label.setForeground(MainFrame.blueColor);
                break;
            case 3:
                label.setForeground(MainFrame.greenColor);
                break;
            case 4:
                break;
            case 5:
                label.setForeground(MainFrame.lightRedColor);
                break;
            case 6:
                label.setForeground(MainFrame.labelForeground);
                break;
            case 7:
                label.setForeground(MainFrame.labelForeground);
                break;
            case 8:
                label.setForeground(MainFrame.labelForeground);
                break;
            case 9:
                label.setForeground(Color.WHITE);
                break;
            case 10:
                break;
            case 11:
                break;
            default:
                this.setForeground(PhotoSettings.colorOf(column - FrameTableModel.fixedColumnCount));
        }
        // value must not be null here, since toString is called on it in both branches.
        if (!isEnabled()) {
            label.setText(value.toString());
            return label;
        } else {
            this.setText(value.toString());
            // The column of the currently selected photo size is drawn slightly lighter (65 versus
            // 55) to mark it.
            if (SolvaZoApp.mainWindow != null && (column == SolvaZoApp.mainWindow.getSelectedParameterIndex() + FrameTableModel.fixedColumnCount)) {
                setBackground(new Color(65, 65, 65));
            } else {
                setBackground(new Color(55, 55, 55));
            }
            return this;
        }
    }

}
