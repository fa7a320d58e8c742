package solvazo;

import java.awt.Dimension;

import javax.swing.JLabel;

import solvazo.photo.PreviewPanel;

/**
 * label with a fixed height of 20 and the width given by the preview panel
 * 
 */
final class FixedHeightLabel extends JLabel {
	/**
	 * Width follows the preview panel offset, so the label lines up with it.
	 */
	public final Dimension getPreferredSize() {
		return new Dimension(PreviewPanel.offsetX, 20);
	}

	public final Dimension getMinimumSize() {
		return new Dimension(PreviewPanel.offsetX, 20);
	}

	public final Dimension getMaximumSize() {
		return new Dimension(PreviewPanel.offsetX, 20);
	}
}
