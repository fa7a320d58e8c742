/*
 * Builds the two-row toolbar for the import workflow. The top row has a video import button and
 * three step labels. The indented second row has reload, auto transition, a deflicker toggle, save
 * and a render label. The deflicker toggle drives a hidden section, registered under the key
 * "DEFLICKER2" in content row 1. ImportDeflickerListener fills that section with the frame's
 * shared deflicker panel and shows or hides it.
 */
package keyframe.ui;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import solvazo.MainFrame;
import solvazo.Messages;
import solvazo.tools.StyledLabel;

public final class ImportPanel
        extends ToolbarPanel
{

    /**
     * This field is only set and used in the constructor; the listener gets the toggle back from
     * its own events.
     */
    private SizedToggleButton deflickerToggle;

    public ImportPanel( MainFrame frame )
    {
        super( frame, 2 );

        getButtonRow( 0 ).add( new SizedButton( frame.importVideoAction, Messages.getMessage( "BUTTON.IMPORT.VIDEO.TT" ) ) );
        getButtonRow( 0 ).add( new JLabel( iconSeparator ) );

        // The wait and import labels are step markers with tooltips, not actions.
        StyledLabel waitLabel=new StyledLabel( Messages.getMessage( "WAIT.FOR.IMPORT" ), iconOther );

        waitLabel.setToolTipText(Messages.getMessage( "WAIT.FOR.IMPORT.TT" ));
        getButtonRow( 0 ).add( waitLabel );
        getButtonRow( 0 ).add( new JLabel( iconSeparator ) );

        StyledLabel importSequenceLabel = new StyledLabel( Messages.getMessage( "IMPORT.SEQUENCE.INTO.LR" ), iconOther );
        importSequenceLabel.setToolTipText(Messages.getMessage( "IMPORT.SEQUENCE.INTO.LR.TT" ));
        getButtonRow( 0 ).add( importSequenceLabel );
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
        // The wrapper stacks its content vertically and stays transparent until addSection makes
        // it opaque.
        deflickerPanel.setLayout( new BoxLayout( deflickerPanel, BoxLayout.Y_AXIS ) );
        deflickerPanel.setOpaque( false );
        // This is the first placement of the shared deflicker panel. The listener adds it again on
        // show because another toolbar's wrapper may have taken it since.
        deflickerPanel.add( frame.deflickerPanel );
        // The section starts hidden. Its key must match the string used in
        // ImportDeflickerListener, or show and hide find nothing.
        addSection( "DEFLICKER2", deflickerPanel, 1 );

        this.deflickerToggle = new SizedToggleButton( frame.deflickerAction, Messages.getMessage( "DEFLICKER.TT" ) );
        // setAction has already taken its text from the Action; this call comes after it, so the
        // import-specific text replaces that text.
        this.deflickerToggle.setText(Messages.getMessage( "DEFLICKER.IF.NECESSARY" ));
        this.deflickerToggle.addItemListener( new ImportDeflickerListener( this, frame, deflickerPanel ) );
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
