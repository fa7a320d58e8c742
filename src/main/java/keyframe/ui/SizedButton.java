/*
 * A JButton fixed at 120×42 with a smaller font and no painted border, optionally bound to an
 * Action and a tooltip.
 */
package keyframe.ui;

import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.SwingConstants;

public final class SizedButton extends JButton
{
    public SizedButton()
    {
	this(null ,null);
    }

    public SizedButton(Action action , String message)
    {
	super();
	// The same size is used for preferred, minimum and maximum size, so a BoxLayout row neither
	// stretches nor shrinks the button.
	Dimension dimension = new Dimension(120, 42);

	// With a null action, for example from the no-argument constructor, the button has no text and
	// no behavior until set later.
	if(null!=action)
	{
	    setAction(action);
	}

	if(null!=message)
	{
	    setToolTipText(message);
	}

	setBorderPainted(false);
	setPreferredSize(dimension);
	setMinimumSize(dimension);
	setMaximumSize(dimension);
	setHorizontalAlignment(SwingConstants.CENTER);

	setFont(getFont().deriveFont(10.5F));
    }
}
