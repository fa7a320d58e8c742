/*
 * Fills the crop columns down the table in the background; the table column is the crop index
 * offset by the fixed column count.
 */
package solvazo;

import javax.swing.SwingWorker;

import solvazo.photo.PhotoSettings;

final class CropMismatchWorker extends SwingWorker {

    @Override
    public final Object doInBackground() {
        SolvaZoApp.mainWindow.fillDown(PhotoSettings.cropTopIndex + FrameTableModel.fixedColumnCount);
        return "done";
    }
}
