/*
 * Reacts when the directory chooser's selection changes; only SelectedFilesChangedProperty is
 * handled, using the first file of the old and new arrays. If the new folder differs from the
 * current one, the user confirms unsaved changes. Refusing puts the chooser back on the old
 * folder. Accepting cancels workers and restarts ExifTool when there was an old folder, then loads
 * the new folder.
 */
package solvazo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import solvazo.tools.ExifTool;

final class SelectedFilesListener implements PropertyChangeListener {
	private MainFrame frame;

	SelectedFilesListener(MainFrame frame) {
		this.frame = frame;
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		String propertyName = evt.getPropertyName();
		if (!propertyName.equals("SelectedFilesChangedProperty")) {
			return;
		}
		
		File newFile = null;
		File oldFile = null;
		if (propertyName.equals("SelectedFilesChangedProperty")) {
			if (evt.getOldValue() != null) {
				oldFile = ((File[])evt.getOldValue())[0];
			}
			if (evt.getNewValue() != null) {
				newFile = ((File[])evt.getNewValue())[0];
			}
		} else {
			if (evt.getOldValue() != null) {
				oldFile = (File)evt.getOldValue();
			}
			if (evt.getNewValue() != null) {
				newFile = (File)evt.getNewValue();
			}
		}

		// nothing to do if the selection was cleared or the folder did not change
		if (newFile == null || frame.currentFolder.equals(newFile.getPath())) {
			return;
		}

		// confirmUnsavedChanges returning false means the user declined, so the folder switch is
		// undone.
		final boolean cancel = !SolvaZoApp.confirmUnsavedChanges();
		
		if (cancel) {
			frame.dirChooser.setSelectedFile(oldFile);
			frame.dirChooser.ensureFileIsVisible(oldFile);
			frame.dirChooser.doLayout();
		} else {
			if (oldFile != null) {
				frame.cancelWorkers();
				ExifTool.getInstance().restart();
			}
			
			frame.startFolderLoad(false);
		} 
	}
}
