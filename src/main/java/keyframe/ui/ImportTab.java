/*
 * Builds a one-row toolbar tab with a single import button. The trailing glue takes the spare
 * width, so the button stays at the left.
 */
package keyframe.ui;

import javax.swing.Box;

import solvazo.MainFrame;
import solvazo.Messages;

public final class ImportTab extends ToolbarPanel {
	
	public ImportTab(final MainFrame frame) {
		super(frame, 1);
		
		SizedButton btn = new SizedButton(frame.importAction,Messages.get("MENU.IMPORT.TT"));
		getButtonRow(0).add(btn);
		getButtonRow(0).add(Box.createHorizontalGlue());
	}
			
}
