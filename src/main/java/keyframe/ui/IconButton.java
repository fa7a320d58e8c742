/*
 * Builds a borderless button that shows the main frame's image and no text. Clicking it opens an
 * information dialog with the same message used as its tooltip.
 */
package keyframe.ui;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

import solvazo.MainFrame;

public final class IconButton extends JButton
{
    public IconButton()
    {
	this(null);
    }

    public IconButton(String message)
    {
	super(null, null);
	setBorderPainted(false);
	setBorder(BorderFactory.createEmptyBorder());
	setText(null);
	// This reads the static MainFrame.instance, which must already be non-null when any IconButton
	// is built.
	setIcon(new ImageIcon(MainFrame.instance.image));
	if (null!=message)
	{
	    setToolTipText(message);
	}
	setHorizontalAlignment(SwingConstants.CENTER);
	setFocusPainted(false);
	setFont(getFont().deriveFont(10.5F));

	addActionListener(new InfoButtonListener(message));
    }
}
