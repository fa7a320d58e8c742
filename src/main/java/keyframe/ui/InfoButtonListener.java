/*
 * Shows a fixed message in a modal information dialog over the main frame whenever the button it
 * is attached to is clicked.
 */
package keyframe.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import solvazo.MainFrame;
import solvazo.Messages;

final class InfoButtonListener
	implements ActionListener
{

    private String message;

    InfoButtonListener( String message )
    {
	this.message = message;
    }

    @Override
    public final void actionPerformed( ActionEvent e )
    {
	// The stored message is the same text IconButton uses as its tooltip.
	JOptionPane.showMessageDialog( MainFrame.instance,
				       this.message ,
				       Messages.getMessage( "INFO" ),
				       JOptionPane.INFORMATION_MESSAGE );
    }
}
