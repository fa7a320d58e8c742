/*
 * Reloads metadata for every photo in the owner's list off the event thread, then reruns
 * deflickering when previews had to be loaded or a reference area moved. done() refreshes the UI
 * and hands an ExifLoadWorker to the task queue, so EXIF reading is only queued after this reload
 * finishes.
 */
package solvazo;

import java.io.File;

import javax.swing.SwingWorker;

import solvazo.photo.Keyframe;
import solvazo.photo.PhotoSettings;

final class LoadDirectoryWorker extends SwingWorker {
	/**
	 * Package-visible so the chained ExifLoadWorker can reach the frame and its photos.
	 */
	final MainFrame owner;

	LoadDirectoryWorker(final MainFrame owner) {
		super();
		this.owner = owner;
	}

	/**
	 * reloads the metadata of all photos and refreshes those whose reference area changed.
	 * 
	 * @return infotext to be displayed in ui.
	 */
	private String loadDirectory() {
		try {
			MainFrame.updateMainStatus("RELOADXMP", "", 0, 0);
			boolean needsDeflickerRefresh = false;
			// Snapshots each photo's reference box and rating before reloading, so changes made by
			// the reload can be detected.
			final Keyframe[] compareToOld = new Keyframe[owner.photos.size()];
			// loop through all photos on this sequence
			for (int i = 0; i < owner.photos.size() && !Thread.currentThread().isInterrupted(); i++) {
				final PhotoSettings current = owner.photos.getPhoto(i);
				final File imageFile = current.getRawFile();
				compareToOld[i] = new Keyframe(current.getReferenceBox().getX1(), current.getReferenceBox().getY1(),
						current.getReferenceBox().getX2(), current.getReferenceBox().getY2(), current
								.hasRating());
				SolvaZoApp.loadPhoto(imageFile, current);
				if (!current.hasPreview()) {
					current.loadPreview(SolvaZoApp.previewWidth, SolvaZoApp.previewHeight, false);
					needsDeflickerRefresh = true;
				}
				MainFrame.updateMainStatus("RELOADXMP", Messages.getString("RELOADING.XMP"), i, owner.photos
						.size());
				owner.tableModel.fireTableRowsUpdated(i, i);
				owner.updatePreviewFromSelection();
			}
			// Keyframes are interpolated before comparing, so boxes changed by interpolation also
			// count as changed.
			owner.photos.interpolateKeyframes();
			// refresh photos whose reference area changed
			for (int i = 0; i < owner.photos.size(); i++) {
				final PhotoSettings current = owner.photos.getPhoto(i);
				MainFrame.updateMainStatus("RELOADXMP", Messages.getString("RECALCULATING.DEFLICKER"), i, owner.photos
						.size());
				if (current != null && current.getReferenceBox() != null && compareToOld[i] != null
						&& !current.getReferenceBox().matches(compareToOld[i])) {
					owner.photos.getPhoto(i).refreshPreview();
					needsDeflickerRefresh = true;
				}
			}
			if (needsDeflickerRefresh) {
				owner.deflickerSelectedGroups();
			}
		} catch (final Throwable e) {
			MainFrame.log.error("Error loading directory.", e);
		}
		return "done.";
	}

	/**
	 * switch ui to "idle" state and update all the status messages
	 */
	@Override
	protected final void done() {
		MainFrame.updateMainStatus("RELOADXMP", "", 0, 0);
		owner.refresh();
		// The new worker is kept in owner.worker and reads the owner through this worker's owner
		// field.
		owner.worker = new ExifLoadWorker(this);
		// start loading Exif data
		MainFrame.taskQueue.pending.add(owner.worker);
		owner.settings.queueBackgroundWork();
		owner.updateDeflickerLabel();
	}

	@Override
	protected final Object doInBackground() {
		return this.loadDirectory();
	}
}
