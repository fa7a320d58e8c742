/*
 * Shows or hides the "DEFLICKER2" section of an ImportPanel when its deflicker toggle changes. It
 * shows the section only when the frame holds at least 10 photos; for shorter sequences it shows a
 * message instead.
 */
package keyframe.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import solvazo.MainFrame;
import solvazo.Messages;

final class ImportDeflickerListener
        implements ItemListener
{

    private MainFrame frame;

    private JPanel deflickerPanel;

    private ImportPanel panel;

    ImportDeflickerListener( ImportPanel panel, MainFrame frame, JPanel deflickerPanel )
    {
        this.panel = panel;
        this.frame = frame;
        this.deflickerPanel = deflickerPanel;
    }

    @Override
    public final void itemStateChanged( ItemEvent evt )
    {
        // The cast requires the event source to be a SizedToggleButton, as it is in ImportPanel.
        if( ((SizedToggleButton)evt.getItem()).isSelected() )
        {
            if( frame.getPhotos().size() < 10 )
            {
                // In this branch the toggle is left selected and the section stays hidden.
                JOptionPane.showMessageDialog( frame, Messages.getMessage( "SEQUENCE.TOO.SHORT.FOR.DEFLICKER" ), Messages.getMessage( "ERROR" ), JOptionPane.INFORMATION_MESSAGE );
            }
            else
            {
                // frame.deflickerPanel is a single shared component, and Swing gives a component
                // only one parent. Re-adding it here moves it back from whichever panel's wrapper
                // last took it.
                deflickerPanel.add( frame.deflickerPanel );
                panel.showSection( "DEFLICKER2" );
            }
        }
        else
        {
            panel.hideSection( "DEFLICKER2" );
        }
    }
}
