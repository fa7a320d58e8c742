/*
 * Opens a fixed website address through MainFrame.openLink when the action is performed.
 */
package solvazo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenWebsiteAction implements ActionListener {
	private MainFrame frame;
	
	OpenWebsiteAction(MainFrame frame) {
		this.frame = frame;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		frame.openLink("http://app.example/");		
	}
}
