/*
 * Builds a two-row toolbar. The top row offers metadata initialization, automatic keyframes and
 * save, and ends in a label for the keyframe-editing step. The second row is indented and offers
 * reload, auto transition and save, and ends in a render label. Each button is wired to an Action
 * held by the main frame, and icon labels separate the buttons.
 */
package keyframe.ui;

import javax.swing.Box;
import javax.swing.JLabel;

import solvazo.MainFrame;
import solvazo.Messages;
import solvazo.tools.StyledLabel;

public final class AltMenuPanel
	extends ToolbarPanel
{
    public AltMenuPanel( MainFrame frame )
    {
	// Two rows are requested, so getButtonRow accepts only 0 and 1; any other index fails on
	// ToolbarPanel's row array.
	super( frame, 2 );

	getButtonRow( 0 ).add( new SizedButton( frame.initializeAction, Messages.getMessage( "MENU.INITIALIZE.METADATA" ) ) );
	getButtonRow( 0 ).add( new JLabel( iconSeparator) );

	getButtonRow( 0 ).add( new SizedButton( frame.autoKfAction, Messages.getMessage( "CREATE.AUTO.KEYFRAMES" ) ) );
	getButtonRow( 0 ).add( new JLabel( iconSeparator) );

	getButtonRow( 0 ).add( new SizedButton( frame.saveAction, Messages.getMessage( "SAVE.TT" ) ) );
	getButtonRow( 0 ).add( new JLabel( iconSeparator) );

	// A StyledLabel carries no action; it only marks a step with an icon, and its tooltip gives
	// the detail.
	StyledLabel editKeyframesLabel = new StyledLabel( Messages.getMessage( "EDIT.KEYFRAMES" ), iconEdit );
	    editKeyframesLabel.setToolTipText(Messages.getMessage( "EDIT.KEYFRAMES.TT" ));
	getButtonRow( 0 ).add( editKeyframesLabel );
	// The glue takes up the leftover width, so the fixed-size buttons stay packed at the left
	// edge.
	getButtonRow( 0 ).add( Box.createHorizontalGlue() );

	getButtonRow( 1 ).add( Box.createHorizontalStrut(20) ); // indentation
	getButtonRow( 1 ).add( new JLabel(iconLabel) );
	getButtonRow( 1 ).add( new JLabel(iconSeparator) );

	getButtonRow( 1 ).add( new SizedButton( frame.reloadAction, Messages.getMessage( "RELOAD.TT" )) );
	getButtonRow( 1 ).add( new JLabel(iconSeparator) );
	
	getButtonRow( 1 ).add( new SizedButton( frame.autoTransitionAction, Messages.getMessage( "AUTO.TT" )) );
	getButtonRow( 1 ).add( new JLabel(iconSeparator) );
	// This is the same saveAction as in row 0, so enabling or disabling that Action changes both
	// save buttons at once.
	getButtonRow( 1 ).add( new SizedButton( frame.saveAction, Messages.getMessage( "SAVE.TT" )) );
	getButtonRow( 1 ).add( new JLabel( iconSeparator) );
	StyledLabel renderVideoLabel = new StyledLabel( Messages.getMessage( "RENDER.VIDEO" ), iconRender );
	    renderVideoLabel.setToolTipText(Messages.getMessage( "RENDER.VIDEO.TT" ));
	getButtonRow( 1 ).add( renderVideoLabel );
	getButtonRow( 1 ).add( Box.createHorizontalGlue() );
    }
}
