/*
 * Takes the folder that the directory chooser's popup was opened on and opens the directory
 * chooser with the move-folder title, that folder and the flag true.
 */
package solvazo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import solvazo.tools.dirChooser.swing.plaf.windows.WindowsDirectoryChooserUI;

final class MoveFolderAction implements ActionListener {
	private MainFrame frame;
	
	MoveFolderAction(MainFrame frame) {
		this.frame = frame;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		File targetFolder = ((WindowsDirectoryChooserUI)frame.dirChooser.getUI()).getPopupFolder();
		frame.showDirectoryChooser(Messages.getString("MENU.MOVE.FOLDER"), targetFolder, true);
	}
}
