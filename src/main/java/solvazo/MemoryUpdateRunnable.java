/*
 * Samples JVM heap use on the event thread, appends it to the owner's history for
 * MemoryGraphPanel, updates the free and max labels, and raises a warning when free memory drops
 * low.
 */
package solvazo;

import java.awt.Color;

final class MemoryUpdateRunnable implements Runnable {
	private MemoryWatchThread watcher;

	MemoryUpdateRunnable(MemoryWatchThread watcher) {
		this.watcher = watcher;
	}

	public final void run() {
		// calculate all the used memory values
		final long max = Runtime.getRuntime().maxMemory() / 1024 / 1024;
		final long total = Runtime.getRuntime().totalMemory() / 1024 / 1024;
		final long tAvail = max - total;
		// Free counts both unused allocated heap and heap not yet allocated: max 1024, total 512
		// and freeMemory 100 give free 612 and used 412 MB.
		final long free = (Runtime.getRuntime().freeMemory() / 1024 / 1024) + tAvail;
		final long used = (Runtime.getRuntime().maxMemory() / 1024 / 1024) - free;
		watcher.owner.memoryHistory.add(Long.valueOf(used));
		// Keeps at most 111 samples, one per pixel column of the graph.
		if (watcher.owner.memoryHistory.size() > 111) {
			// drop the oldest value
			watcher.owner.memoryHistory.remove(0);
		}
		// string for free memory display
		String status = Messages.getString("MEM.FREE.ABBREV") + free;
		// string for maximum memory display
		String usedStatus = "(" + max + ")";
		if (free < 20) {
			// print error / limits reached warning.
			watcher.owner.freeMemLabel.setForeground(Color.RED);
			status += " (" + Messages.getString("SEE.FAQ") + "!)";
			usedStatus = "";
			// cancelled is set after posting, so later low readings only recolor the label.
			if (!MainFrame.cancelled) {
				watcher.owner.postWarning("Memory Warning!", Messages.getString("MEMORY.WARNING"));
				MainFrame.cancelled = true;
			}
		} else {
			watcher.owner.freeMemLabel.setForeground(watcher.owner.usedMemLabel.getForeground());
		}
		watcher.owner.freeMemLabel.setText(status);
		watcher.owner.usedMemLabel.setText(usedStatus);
		watcher.owner.memoryPanel.repaint();
		MainFrame.mainCancelButton.revalidate();
		MainFrame.mainCancelButton.repaint();
		MainFrame.progressBar.revalidate();
		MainFrame.progressBar.repaint();
		watcher.owner.deflickerPanel.revalidate();
		watcher.owner.deflickerPanel.repaint();
	}
}
