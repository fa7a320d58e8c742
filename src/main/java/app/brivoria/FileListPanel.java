package app.brivoria;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import solvazo.BrowserSettings;
import solvazo.Messages;

/**
 * Lists the snapshot folders of the loaded folder. Load closes the dialog with the selected
 * snapshot as its result, Delete removes the selected snapshot, Cancel closes with no result.
 */
final class FileListPanel extends JPanel {
	private final FileListModel model = new FileListModel();
	private final JList list = new JList(model);
	private File chosenFile = null;

	FileListPanel(File[] pFiles, final BrowserSettings mSettings) {
		super(new BorderLayout(10, 10));
		this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// The list keeps the order of pFiles.
		for (int i = 0; i < pFiles.length; i++) {
			this.model.insertFile(i, pFiles[i]);
		}
		this.list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.add(new JScrollPane(this.list), BorderLayout.CENTER);

		JButton loadButton = new JButton(Messages.getString("SNAPSHOT.LOAD"));
		loadButton.addActionListener(e -> {
			// Load and Delete do nothing while no entry is selected.
			if (this.list.getSelectedIndex() >= 0) {
				this.chosenFile = this.model.getFile(this.list.getSelectedIndex());
				// Hiding the window ends the dialog; chosenFile is what getSelectedFile returns
				// afterwards.
				SwingUtilities.getWindowAncestor(this).setVisible(false);
			}
		});
		JButton deleteButton = new JButton(Messages.getString("SNAPSHOT.DELETE"));
		deleteButton.addActionListener(e -> {
			if (this.list.getSelectedIndex() >= 0) {
				// The entry stays in the list until clearSelection drops the files that no longer
				// exist.
				mSettings.deleteSnapshot(this.model.getFile(this.list.getSelectedIndex()));
			}
		});
		JButton cancelButton = new JButton(Messages.getString("CANCEL"));
		// Cancel leaves chosenFile as it is.
		cancelButton.addActionListener(e -> SwingUtilities.getWindowAncestor(this).setVisible(false));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(loadButton);
		buttons.add(deleteButton);
		buttons.add(cancelButton);
		this.add(buttons, BorderLayout.SOUTH);
	}

	/** The snapshot chosen with Load, or null. */
	final File getSelectedFile() {
		return this.chosenFile;
	}

	/** Drops the snapshots that were deleted from the list and clears the selection. */
	final void clearSelection() {
		// Walks backwards so that removing an entry does not shift the ones still to be checked.
		for (int i = this.model.getSize() - 1; i >= 0; i--) {
			if (!this.model.getFile(i).exists()) {
				this.model.removeFile(i);
			}
		}
		this.list.clearSelection();
	}
}
