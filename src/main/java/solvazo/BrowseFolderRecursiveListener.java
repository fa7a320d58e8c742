/*
 * When the license is licensed and verified, passes the directory chooser's popup folder to
 * blockDirectory with the first flag true and the second false; otherwise shows the upgrade
 * prompt.
 */
package solvazo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import strings.StringDecoder;
import solvazo.tools.dirChooser.swing.plaf.windows.WindowsDirectoryChooserUI;

final class BrowseFolderRecursiveListener implements ActionListener {
	private MainFrame owner;

	BrowseFolderRecursiveListener(final MainFrame owner) {
		super();
		this.owner = owner;
	}

	public final void actionPerformed(final ActionEvent e) {
		// check licensing
		if (SolvaZoApp.license.isLicensed() && SolvaZoApp.license.isVerified()) {
			// getPopupFolder is only reachable through this cast, so the chooser must be using
			// WindowsDirectoryChooserUI.
			this.owner.blockDirectory(((WindowsDirectoryChooserUI) this.owner.dirChooser.getUI()).getPopupFolder(), true, false);
		} else {
			// otherwise show a message.
			this.owner.showUpgradePrompt(Messages.getString(new StringDecoder(new long[] { -8984358574572047046L,
					-1437945460679604982L, -2721014610992080951L, 1252915449089433478L }).toString()), (String) null, true);
		}
	}
}
