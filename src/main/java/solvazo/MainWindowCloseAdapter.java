package solvazo;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * window closing adapter.
 */
final class MainWindowCloseAdapter extends WindowAdapter {
	private MainFrame owner;

	MainWindowCloseAdapter(final MainFrame owner) {
		super();
		this.owner = owner;
	}

	/**
	 * when the window is closing, the toggle is deselected and the main layout is shown.
	 */
	public final void windowClosing(final WindowEvent e) {
		// Closing the window unlocks the toggle and returns to the main layout.
		owner.popOutToggle.setSelected(false);
		owner.showMainLayout();
	}
}
