/*
 * Shows the given photo's preview image in the import dialog.
 */
package solvazo;

import solvazo.photo.PhotoSettings;

final class SelectPhotoTask implements Runnable {
	private PhotoSettings photo;

	SelectPhotoTask(PhotoSettings photo) {
		this.photo = photo;
	}

	public final void run() {
		MainFrame.importDialog.setPreview(photo.getPreview());
	}
}
