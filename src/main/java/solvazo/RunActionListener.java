package solvazo;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * action that cancels the rendering
 */
final class RunActionListener extends AbstractAction {
	/**
	 * Frame whose running playback is cancelled.
	 */
	private MainFrame owner;

	RunActionListener(final MainFrame owner) {
		super();
		this.owner = owner;
	}

	/**
	 * cancels the rendering when the action is performed
	 */
	public final void actionPerformed(final ActionEvent e) {
		// Same cancellation used when the playback toggle is deselected.
		owner.cancelRender();
	}
}
