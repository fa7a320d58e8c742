/*
 * Applies one progress snapshot to Swing widgets when run. The component is visible only while
 * maximum is above zero. The bar shows the trimmed text followed by the pending suffix, and its
 * maximum and value are set from the snapshot.
 */
package solvazo;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JProgressBar;

final class ProgressUpdateTask implements Runnable {
	private JComponent component;
	private JProgressBar progressBar;
	private String text;
	private String pending;
	private JButton button;
	private int maximum;
	private int value;
	
	ProgressUpdateTask(JComponent component, int maximum, JProgressBar progressBar, String text, String pending, int value, JButton button) {
		this.component = component;
		this.maximum = maximum;
		this.progressBar = progressBar;
		this.text = text;
		this.pending = pending;
		this.value = value;
		this.button = button;
	}
	
	@Override
	public void run() {
		component.setVisible(maximum > 0);
		// Drops the first and last characters of text, so text must be at least 2 chars long;
		// for example "[Load]" gives "Load".
		progressBar.setString(text.substring(1, text.length() - 1) + pending);
		// The bar's maximum is written only when it differs from the current one.
		if (maximum != progressBar.getMaximum()) progressBar.setMaximum(maximum);
		progressBar.setValue(value);
		// The button is optional; when it is null, only the progress bar is revalidated and
		// repainted.
		if (button != null) {
			button.revalidate();
			button.repaint();
		};
		
		progressBar.revalidate();
		progressBar.repaint();
	}
}
