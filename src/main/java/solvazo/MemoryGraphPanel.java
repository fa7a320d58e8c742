/*
 * Draws a small memory usage chart: a light grid, then one vertical bar per entry of the owner's
 * memoryHistory, scaled against the JVM's maximum heap in megabytes.
 */
package solvazo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

final class MemoryGraphPanel extends JPanel {
	private long lastMaxMemoryMb = 0;
	private int height = 0;
	private MainFrame owner;
	private int width = 0;

	MemoryGraphPanel(final MainFrame owner) {
		super();
		this.owner = owner;
	}

	public final Dimension getPreferredSize() {
		// 112 px wide leaves a 111 px drawing width, matching the 111 samples MemoryUpdateRunnable
		// keeps.
		return new Dimension(112, 16);
	}

	/**
	 * paints the memory graph when screen is refreshed
	 */
	public final void paint(final Graphics g) {
		super.paint(g);
		final Dimension size = getSize();
		this.width = size.width - 1;
		this.height = size.height - 1;
		g.setColor(new Color(30, 30, 30, 50));
		g.drawRect(0, 1, this.width - 1, this.height - 2);
		for (int i = 0; i < this.width / 10; i++) {
			g.drawLine(i * 10, 1, i * 10, this.height);
		}
		for (int i = 0; i < this.height / 9; i++) {
			g.drawLine(0, i * 9 + 1, this.width, i * 9 + 1);
		}
		g.setColor(new Color(160, 10, 10, 50));
		if (this.lastMaxMemoryMb == 0) {
			// The maximum heap is read on the first paint and cached.
			this.lastMaxMemoryMb = Runtime.getRuntime().maxMemory() / 1024 / 1024;
		}
		for (int i = 0; i < this.owner.memoryHistory.size(); i++) {
			// Bar height is height × used / max; e.g. height 15 with 412 of 1024 MB used gives 6
			// px.
			g.drawLine(i, this.height, i, this.height
					- (int) (this.height * (((Long) this.owner.memoryHistory.get(i))
							.floatValue() / this.lastMaxMemoryMb)));
		}
	}
}
