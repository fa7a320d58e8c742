/*
 * Builds a two-row toolbar. The top row has initialization, automatic keyframes and save, plus an
 * edit label. The indented second row has reload, auto transition, a deflicker toggle, save and a
 * render label. The toggle controls a hidden section, registered as "DEFLICKER" in content row 1,
 * which MenuDeflickerListener fills with the frame's shared deflicker panel and shows or hides.
 */
package keyframe.ui;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import solvazo.MainFrame;
import solvazo.Messages;
import solvazo.tools.StyledLabel;

public final class MenuPanel
        extends ToolbarPanel
{
    /**
     * This is the toggle whose item events MenuDeflickerListener receives and casts back to
     * SizedToggleButton.
     */
    public SizedToggleButton deflickerToggle;

    public MenuPanel( MainFrame frame )
    {
        super( frame, 2 );

        getButtonRow( 0 ).add( new SizedButton( frame.initializeAction, Messages.getMessage( "MENU.INITIALIZE.METADATA" ) ) );
        getButtonRow( 0 ).add( new JLabel( iconSeparator ) );

        getButtonRow( 0 ).add( new SizedButton( frame.autoKfAction, Messages.getMessage( "CREATE.AUTO.KEYFRAMES" ) ) );
        getButtonRow( 0 ).add( new JLabel( iconSeparator ) );

        getButtonRow( 0 ).add( new SizedButton( frame.saveAction, Messages.getMessage( "SAVE.TT" ) ) );
        getButtonRow( 0 ).add( new JLabel( iconSeparator ) );

        StyledLabel editKeyframesLabel = new StyledLabel( Messages.getMessage( "EDIT.KEYFRAMES" ), iconEdit );
        editKeyframesLabel.setToolTipText(Messages.getMessage( "EDIT.KEYFRAMES.TT" ));
        getButtonRow( 0 ).add( editKeyframesLabel );

        getButtonRow( 0 ).add( Box.createHorizontalGlue() );

        getButtonRow( 1 ).add( Box.createHorizontalStrut( 20 ) ); // indentation

        getButtonRow( 1 ).add( new JLabel( iconLabel ) );
        getButtonRow( 1 ).add( new JLabel( iconSeparator ) );

        getButtonRow( 1 ).add( new SizedButton( frame.reloadAction, Messages.getMessage( "RELOAD.TT" ) ) );
        getButtonRow( 1 ).add( new JLabel( iconSeparator ) );

        getButtonRow( 1 ).add( new SizedButton( frame.autoTransitionAction, Messages.getMessage( "AUTO.TT" ) ) );
        getButtonRow( 1 ).add( new JLabel( iconSeparator ) );

        // Deflicker stuff
        JPanel deflickerPanel = new JPanel();
        deflickerPanel.setLayout( new BoxLayout( deflickerPanel, BoxLayout.Y_AXIS ) );
        deflickerPanel.setOpaque( false );
        // The first placement of the shared deflicker panel; the listener adds it again before
        // showing it.
        deflickerPanel.add( frame.deflickerPanel );
        // The section starts hidden. Its key must match the string in MenuDeflickerListener.
        addSection( "DEFLICKER", deflickerPanel, 1 );

        // No setText follows, so the toggle shows the text the Action supplies.
        this.deflickerToggle = new SizedToggleButton( frame.deflickerAction, Messages.getMessage( "DEFLICKER.TT" ) );
        this.deflickerToggle.addItemListener( new MenuDeflickerListener( this, frame, deflickerPanel ) );
        getButtonRow( 1 ).add( deflickerToggle );
        getButtonRow( 1 ).add( new JLabel( iconSeparator ) );
        getButtonRow( 1 ).add( new SizedButton( frame.saveAction, Messages.getMessage( "SAVE.TT" ) ) );
        getButtonRow( 1 ).add( new JLabel( iconSeparator ) );
        StyledLabel renderVideoLabel = new StyledLabel( Messages.getMessage( "RENDER.VIDEO" ), iconRender );
        renderVideoLabel.setToolTipText(Messages.getMessage( "RENDER.VIDEO.TT" ));
        getButtonRow( 1 ).add( renderVideoLabel );

        getButtonRow( 1 ).add( Box.createHorizontalGlue() );
    }
}
