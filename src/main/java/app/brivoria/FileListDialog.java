/*
 * Non-modal dialog that wraps a FileListPanel built from the given files and settings and passes
 * selection queries and clearing through to it; its minimum size is 650 by 430 pixels.
 */
package app.brivoria;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFrame;

import solvazo.BrowserSettings;

public final class FileListDialog extends JDialog {
	private FileListPanel listPanel;

	public FileListDialog(JFrame pParent, String pTitle, File[] pFiles, BrowserSettings mSettings) {
		super(pParent, pTitle);
		this.listPanel = new FileListPanel(pFiles, mSettings);
		this.setMinimumSize(new Dimension(650, 430));
		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(this.listPanel, "Center");
		this.pack();
	}

	public final File getSelectedFile() {
		return this.listPanel.getSelectedFile();
	}

	public final void clearSelection() {
		this.listPanel.clearSelection();
	}
}
