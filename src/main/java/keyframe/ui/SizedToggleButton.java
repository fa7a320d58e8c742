/*
 * A JToggleButton fixed at 120×42 with a smaller font, optionally bound to an Action and a
 * tooltip. Unlike SizedButton, it keeps its painted border.
 */
package keyframe.ui;

import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

public final class SizedToggleButton
        extends JToggleButton
{
    public SizedToggleButton()
    {
        this( null, null );
    }

    public SizedToggleButton( Action action, String message )
    {
        super();

        Dimension dimension = new Dimension( 120, 42 );

        if( null != action )
        {
            // setAction also copies the Action's text, icon and enabled state onto the button.
            // Text set later, as ImportPanel does, replaces that text.
            setAction( action );
        }

        if( null != message )
        {
            setToolTipText( message );
        }

        // With equal preferred, minimum and maximum sizes, BoxLayout keeps the toggle at exactly
        // 120×42.
        setPreferredSize( dimension );
        setMinimumSize( dimension );
        setMaximumSize( dimension );
        setHorizontalAlignment( SwingConstants.CENTER );
        setFont( getFont().deriveFont( 10.5F ) );
    }
}
