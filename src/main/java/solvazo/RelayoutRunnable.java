/*
 * Forces a fresh layout of the owner's tool panel and then of the split pane's left component.
 */
package solvazo;

final class RelayoutRunnable implements Runnable {
	private MainFrame owner;

	RelayoutRunnable(MainFrame owner) {
		this.owner = owner;
	}

	public final void run() {
		owner.toolPanel.revalidate();
		owner.toolPanel.doLayout();
		owner.splitPane.getLeftComponent().validate();
		owner.splitPane.getLeftComponent().doLayout();
	}
}
