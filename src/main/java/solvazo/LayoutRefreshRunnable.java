package solvazo;

final class LayoutRefreshRunnable implements Runnable {
	private MainFrame owner;

	LayoutRefreshRunnable(MainFrame owner) {
		this.owner = owner;
	}

	public final void run() {
		// Revalidates the tool panel and the left side of the split pane.
		owner.toolPanel.revalidate();
		owner.toolPanel.doLayout();
		owner.splitPane.getLeftComponent().validate();
		owner.splitPane.getLeftComponent().doLayout();
	}
}
