/*
 * Scrolls the photo table until the first-column cell of the given row, spacing included, is
 * visible.
 */
package solvazo;

import java.awt.Rectangle;

final class ScrollToRowTask implements Runnable {
    private int row;

	private MainFrame frame;

    ScrollToRowTask(MainFrame frame, int row) {
        this.frame = frame;
        this.row = row;
    }

    public final void run() {
		frame.getTable().scrollRectToVisible(new Rectangle(frame.getTable().getCellRect(row, 0, true)));
    }
}
