/*
 * Builds a one-row toolbar tab whose toggle shows or hides a section holding the frame's
 * transition panel. The section and the listener share the INDIVIDUAL.TRANSITIONS key.
 */
package keyframe.ui;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import solvazo.MainFrame;
import solvazo.Messages;

public final class TransitionsTab extends ToolbarPanel {
	private SizedToggleButton showTransitionsToggle;
	
	public TransitionsTab(final MainFrame frame) {
		super(frame, 1);
		{
			JPanel content = new JPanel();
			content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
			content.setOpaque(false);
			content.add(this.frame.createTransitionPanel());
			// The section is registered before the toggle exists, so the key is in place before
			// any toggle event can name it.
			addSection("INDIVIDUAL.TRANSITIONS",content,0);
		}
		
		showTransitionsToggle = new SizedToggleButton(frame.showTransitionsAction,Messages.get("SHOW.TRANSITIONS.TT"));
		showTransitionsToggle.addItemListener(new IndividualTransitionsItemListener(this));
		getButtonRow(0).add(showTransitionsToggle);

		// The glue takes the spare width, so the toggle stays at the left of the row.
		getButtonRow(0).add(Box.createHorizontalGlue());
	}
}
