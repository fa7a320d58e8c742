/*
 * Edits the exposure column of nine generated frames through table commands, the cell editor, the
 * header-menu column tools and key handling on a shared MainFrame. Before each test, all rows are
 * selected, initialized and cleared of keyframes, and row i gets exposure 0.1·i.
 * MainFrame.popupColumn is also set to the exposure column, so every test starts from the same
 * values and the same target column.
 */
package solvazo;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.io.File;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import solvazo.photo.PhotoSettings;
import solvazo.table.CheckBoxCellRenderer;

/** Jobs 17 and 18: table editing, the column tools of the header menu, selection and navigation. */
class TableTest {

    static MainFrame frame;
    /**
     * A settings index; the matching table column is this index plus
     * FrameTableModel.fixedColumnCount.
     */
    static final int EXPOSURE = PhotoSettings.deflickerIndex;

    @BeforeAll
    static void loadFolder() throws Exception {
        File dir = AppFixture.folder("table");
        AppFixture.jpegs(dir, 60, 70, 80, 90, 100, 110, 120, 130, 140);
        AppFixture.answerDialogs("NO");
        frame = AppFixture.load(dir);
    }

    @BeforeEach
    void initialize() throws Exception {
        // Tests change the answers, so both are reset.
        AppFixture.button = "NO";
        AppFixture.input = null;
        AppFixture.select(0, 8);
        AppFixture.run("INITIALIZE");
        AppFixture.run("REMOVE.ALL.KF");
        for (int i = 0; i < 9; i++) {
            // For example, row 3 gets 0.3 and row 8 gets 0.8.
            frame.photos.getPhoto(i).setValue(EXPOSURE, 0.1 * i);
        }
        // the header menu acts on the column it was opened on
        MainFrame.popupColumn = EXPOSURE + FrameTableModel.fixedColumnCount;
    }

    private static double exposure(int row) {
        // getValue returns an Object, so the cast assumes the exposure is stored as a Double.
        return (Double) frame.photos.getPhoto(row).getValue(EXPOSURE);
    }

    @Test
    void copiedRowIsPastedOnTheSelection() throws Exception {
        // Row 3 holds 0.3, which is copied onto rows 6 and 7; row 8 lies outside the selection and
        // keeps 0.8.
        AppFixture.select(3, 3);
        AppFixture.run("COPY");
        AppFixture.select(6, 7);
        AppFixture.run("PASTE");
        assertEquals(0.3, exposure(6), 1e-9);
        assertEquals(0.3, exposure(7), 1e-9);
        assertEquals(0.8, exposure(8), 1e-9);
    }

    @Test
    void editingACellSetsTheValueAndMakesAKeyframe() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // The table column is the settings index plus the fixed columns in front of it.
            frame.table.editCellAt(4, EXPOSURE + FrameTableModel.fixedColumnCount);
            ((solvazo.table.RangeValueEditor) frame.table.getCellEditor()).textField.setText("1.5");
            // Committing the edit writes the value into the photo.
            frame.table.getCellEditor().stopCellEditing();
        });
        AppFixture.idle();
        assertEquals(1.5, exposure(4), 1e-9);
        // An edited value also marks the row as a keyframe.
        assertTrue(frame.photos.getPhoto(4).hasRating());
    }

    @Test
    void columnToolsFillDownResetAndCalculate() throws Exception {
        // With all rows selected, row 0's 0.0 is copied down to the last row.
        AppFixture.run("FILLDOWN");
        assertEquals(0.0, exposure(8), 1e-9);

        frame.photos.getPhoto(2).setValue(EXPOSURE, 0.7);
        frame.photos.getPhoto(5).setValue(EXPOSURE, 0.7);
        // Rating row 5 makes it a keyframe, so RESETEXCEPTKF leaves its 0.7 while row 2 is reset;
        // RESET then resets row 5 too.
        frame.photos.getPhoto(5).setRating(1);
        AppFixture.run("RESETEXCEPTKF");
        assertEquals(0.0, exposure(2), 1e-9);
        assertEquals(0.7, exposure(5), 1e-9);
        AppFixture.run("RESET");
        assertEquals(0.0, exposure(5), 1e-9);

        // The typed value and the Add button: after RESET row 3 is 0.0, so adding 0.25 gives 0.25.
        AppFixture.input = "0.25";
        AppFixture.button = "Add";
        AppFixture.run("ARITHMETICCALC");
        assertEquals(0.25, exposure(3), 1e-9);
    }

    @Test
    void cropColumnsAreFilledDownAndResetTogether() throws Exception {
        // Per the comment below, top + 4 is the crop angle and top + 5 the text field after it.
        int top = PhotoSettings.cropTopIndex;
        frame.photos.getPhoto(0).setValue(top, 0.2);
        frame.photos.getPhoto(0).setValue(top + 4, 5.0);
        // the field after the crop angle
        frame.photos.getPhoto(3).setValue(top + 5, "Custom");
        // The header menu now targets the crop top column instead of exposure.
        MainFrame.popupColumn = top + FrameTableModel.fixedColumnCount;
        // Filling down from the crop top column also carries the angle, while row 3 keeps its own
        // Custom.
        AppFixture.run("FILLDOWN");
        assertEquals(0.2, (Double) frame.photos.getPhoto(3).getValue(top), 1e-9);
        assertEquals(5.0, (Double) frame.photos.getPhoto(3).getValue(top + 4), 1e-9);
        assertEquals("Custom", frame.photos.getPhoto(3).getValue(top + 5));

        // RESET changes the angle but leaves the text field after it untouched.
        AppFixture.run("RESET");
        assertNotEquals(5.0, frame.photos.getPhoto(3).getValue(top + 4));
        assertEquals("Custom", frame.photos.getPhoto(3).getValue(top + 5));
    }

    @Test
    void headerMenuTicksOnlyThisColumnOrAll() throws Exception {
        // Ticks only the header that popupColumn points at.
        AppFixture.run("SELECTONLYTHIS");
        CheckBoxCellRenderer exposureHeader = (CheckBoxCellRenderer) frame.table.getColumnModel().getColumn(MainFrame.popupColumn).getHeaderRenderer();
        CheckBoxCellRenderer other = (CheckBoxCellRenderer) frame.table.getColumnModel().getColumn(MainFrame.popupColumn + 1).getHeaderRenderer();
        assertTrue(exposureHeader.isChecked());
        assertFalse(other.isChecked());
        AppFixture.run("SELECTALLCOLUMNS");
        assertTrue(other.isChecked());
    }

    @Test
    void selectionCommandsAndKeysMoveThroughTheFrames() throws Exception {
        // Edit > select all, then Ctrl+A
        javax.swing.JMenu edit = frame.getJMenuBar().getMenu(2);
        // Menu texts are keys, and the Edit menu sits at index 2 of the menu bar.
        assertEquals("EDIT", edit.getText());
        for (java.awt.Component item : edit.getMenuComponents()) {
            if (item instanceof javax.swing.JMenuItem && "MENU.ALL".equals(((javax.swing.JMenuItem) item).getText())) {
                SwingUtilities.invokeAndWait(((javax.swing.JMenuItem) item)::doClick);
            }
        }
        assertEquals(9, frame.table.getSelectedRowCount());
        AppFixture.select(0, 0);
        // Sends Ctrl+A straight to the frame's key handler.
        SwingUtilities.invokeAndWait(() -> frame.keyPressed(new KeyEvent(frame.table, KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_A, 'a')));
        assertEquals(9, frame.table.getSelectedRowCount());
        AppFixture.select(0, 1);
        AppFixture.run("INVERTSELECTION");
        // Inverting 2 of 9 selected rows leaves 7, and row 0 is no longer selected.
        assertEquals(7, frame.table.getSelectedRowCount());
        assertFalse(frame.table.isRowSelected(0));

        // every third frame, from the first on
        java.util.Iterator<String> answers = java.util.List.of("3", "0").iterator();
        // Answers the two text prompts of SELECTNTH in turn, 3 and then 0, clicking OK later on
        // the event thread.
        AppFixture.handler = d -> {
            AppFixture.component(d, javax.swing.JTextField.class).setText(answers.next());
            SwingUtilities.invokeLater(AppFixture.find(d, "OK")::doClick);
            return true;
        };
        AppFixture.run("SELECTNTH");
        AppFixture.handler = null;
        // A step of 3 from row 0 gives rows 0, 3 and 6.
        assertArrayEquals(new int[]{0, 3, 6}, frame.table.getSelectedRows());

        for (int row : new int[]{0, 4, 8}) {
            // Rows 0, 4 and 8 become keyframes for the jumps below.
            frame.photos.getPhoto(row).setRating(1);
        }
        AppFixture.select(0, 0);
        AppFixture.idle();
        // Down moves one row, from 0 to 1.
        SwingUtilities.invokeAndWait(() -> frame.keyPressed(new KeyEvent(frame.table, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED)));
        assertArrayEquals(new int[]{1}, frame.table.getSelectedRows());
        // Ctrl+Down jumps from row 1 to the next keyframe, row 4.
        SwingUtilities.invokeAndWait(() -> frame.keyPressed(new KeyEvent(frame.table, KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED)));
        assertArrayEquals(new int[]{4}, frame.table.getSelectedRows());
        // Ctrl+Shift+Down extends from row 4 to the next keyframe, 8, selecting rows 4 through 8.
        SwingUtilities.invokeAndWait(() -> frame.keyPressed(new KeyEvent(frame.table, KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED)));
        assertArrayEquals(new int[]{4, 5, 6, 7, 8}, frame.table.getSelectedRows());
    }
}
