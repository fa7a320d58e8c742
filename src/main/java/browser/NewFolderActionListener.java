package browser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;

import solvazo.Messages;
import solvazo.tools.dirChooser.swing.plaf.windows.WindowsDirectoryChooserUI;

final class NewFolderActionListener  implements ActionListener {

    private ImportDialog browser;

    NewFolderActionListener(ImportDialog browser) {
        this.browser = browser;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {

        // Lets the user enter a name for the new directory.
        String newName = JOptionPane.showInputDialog(
                browser, Messages.getString("PLEASE.ENTER.NAME.FOR.NEW.DIR"), "");

        // The dialog was cancelled.
        if (newName == null) {
            // An empty name is not rejected here; only a cancel returns early.
            return;
        }

        // Prepare to create the new directory inside the chooser's current folder.
        WindowsDirectoryChooserUI ui =
                (WindowsDirectoryChooserUI) browser.destChooser.getUI();
        File newFolder = new File(ui.getPopupFolder() + File.separator + newName);

        // Now try to create the new directory.
        if (newFolder.mkdir()) {
            // if it worked, force the directory chooser to update itself.
            browser.destChooser.selectDirectory(newFolder);
            // The rescan makes the newly created folder appear in the listing.
            browser.destChooser.rescanCurrentDirectory();
        } else {
            JOptionPane.showMessageDialog(browser,
                    Messages.getString("COULD.NOT.CREATE.FOLDER")+ "\n" + newFolder.getPath(),
                    Messages.getString("ERROR"),
                    JOptionPane.ERROR_MESSAGE
            );
        }
    }
}
