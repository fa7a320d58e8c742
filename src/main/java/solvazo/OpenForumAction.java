/*
 * Opens a fixed forum address through MainFrame.openLink when the action is performed.
 */
package solvazo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenForumAction implements ActionListener {
	private MainFrame frame;

	OpenForumAction(MainFrame frame) {
		this.frame = frame;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		frame.openLink("http://forum.app.example/");		
	}
}
