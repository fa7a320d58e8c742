/*
 * Takes the folder that the directory chooser's popup was opened on and passes it to
 * MainFrame.renameDirectory.
 */
package solvazo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import solvazo.tools.dirChooser.swing.plaf.windows.WindowsDirectoryChooserUI;

final class ChooseDirectoryAction implements ActionListener {
	private MainFrame frame;
	
	ChooseDirectoryAction(MainFrame frame) {
		this.frame = frame;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// The cast needs the chooser to use the Windows directory chooser UI delegate.
		File newFolder = ((WindowsDirectoryChooserUI)frame.dirChooser.getUI()).getPopupFolder();
		frame.renameDirectory(newFolder);
	}
}
