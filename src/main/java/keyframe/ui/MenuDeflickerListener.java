/*
 * Shows or hides the "DEFLICKER" section of a MenuPanel when its deflicker toggle changes. It
 * shows the section only when the frame holds at least 10 photos.
 */
package keyframe.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import solvazo.MainFrame;
import solvazo.Messages;

final class MenuDeflickerListener
        implements ItemListener
{

    private MainFrame frame;

    private JPanel deflickerPanel;

    private MenuPanel panel;

    MenuDeflickerListener( MenuPanel panel, MainFrame frame, JPanel deflickerPanel )
    {
        this.panel = panel;
        this.frame = frame;
        this.deflickerPanel = deflickerPanel;
    }

    @Override
    public final void itemStateChanged( ItemEvent evt )
    {
        // The cast requires the event source to be a SizedToggleButton, as it is in MenuPanel.
        if( ((SizedToggleButton)evt.getItem()).isSelected() )
        {
            // Fewer than 10 photos only shows a message and deselects the toggle again.
            if( frame.getPhotos().size() < 10 )
            {
                JOptionPane.showMessageDialog( frame, Messages.getMessage( "SEQUENCE.TOO.SHORT.FOR.DEFLICKER" ), Messages.getMessage( "ERROR" ), JOptionPane.INFORMATION_MESSAGE );
                ((SizedToggleButton)evt.getItem()).setSelected( false );
            }
            else
            {
                // The shared deflicker panel is moved into this wrapper, because another toolbar's
                // wrapper may have taken it since this one was built.
                deflickerPanel.add( frame.deflickerPanel );
                panel.showSection( "DEFLICKER" );
            }
        }
        else
        {
            // This branch also runs after the short-sequence branch deselects the toggle, because
            // that state change fires a new item event. Hiding a section that is already hidden
            // changes nothing.
            panel.hideSection( "DEFLICKER" );
        }
    }
}
