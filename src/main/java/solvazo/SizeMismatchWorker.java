/*
 * Resets all crops, then reloads EXIF data for every loaded photo in the background.
 */
package solvazo;

import javax.swing.SwingWorker;

final class SizeMismatchWorker extends SwingWorker {

    @Override
    public final Object doInBackground() {
        SolvaZoApp.mainWindow.getPhotos().resetCrops();
        SolvaZoApp.mainWindow.loadExifData(SolvaZoApp.mainWindow.getPhotos());
        return "done";
    }
}
