package solvazo;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * button showing an icon
 * 
 */
final class IconButton extends JButton {
	/**
	 * Plain button built from the given icon only.
	 */
	IconButton(final Icon icon) {
		super(icon);
	}
}
