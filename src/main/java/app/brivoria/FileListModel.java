package app.brivoria;

import java.io.File;
import java.util.Vector;

import javax.swing.AbstractListModel;

/**
 * List model holding Files that displays only each file's name. Insert and remove tell the views
 * about the change.
 */
final class FileListModel extends AbstractListModel {
	private Vector files = new Vector();

	public FileListModel() {
	}

	public final int getSize() {
		return this.files.size();
	}

	public final File getFile(int pIndex) {
		// Indices follow Vector rules; an index out of range throws.
		return (File) this.files.get(pIndex);
	}

	public final void insertFile(int pIndex, File pFile) {
		this.files.add(pIndex, pFile);
		fireIntervalAdded(this, pIndex, pIndex);
	}

	public final void removeFile(int pIndex) {
		this.files.remove(pIndex);
		fireIntervalRemoved(this, pIndex, pIndex);
	}

	/**
	 * Returns the name without its directory, so files with the same name in different folders
	 * look identical.
	 */
	public final Object getElementAt(int pIndex) {
		return ((File) this.files.get(pIndex)).getName();
	}
}
