package solvazo;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JProgressBar;

final class ProgressUpdateTask implements Runnable {
	private JComponent component;
	private JProgressBar progressBar;
	private String prefix;
	private String suffix;
	private JButton button;
	private int maximum;
	private int value;
	
	ProgressUpdateTask(JComponent component, int maximum, JProgressBar progressBar, String prefix, String suffix, int value, JButton button) {
		this.component = component;
		this.maximum = maximum;
		this.progressBar = progressBar;
		this.prefix = prefix;
		this.suffix = suffix;
		this.value = value;
		this.button = button;
	}
	
	@Override
	public void run() {
		// The component is hidden whenever maximum is 0 or less.
		component.setVisible(maximum > 0);
		// Drops the first and last characters of prefix, so prefix must be at least 2 chars long;
		// for example "[Load]" gives "Load".
		progressBar.setString(prefix.substring(1, prefix.length() - 1) + suffix);
		// The maximum is set only when it changed, to avoid extra model events.
		if (maximum != progressBar.getMaximum()) progressBar.setMaximum(maximum);
		progressBar.setValue(value);
		if (button != null) {
			button.revalidate();
			button.repaint();
		};
		
		progressBar.revalidate();
		progressBar.repaint();
	}
}
