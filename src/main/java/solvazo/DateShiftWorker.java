/*
 * Shifts every photo's original capture date in the loaded directory by one ExifTool command, then
 * reloads and saves the settings. The shift string's leading "-" becomes the operator; otherwise
 * "+" is used. For example, "-1:0:0" builds "-DateTimeOriginal-=1:0:0", then the directory
 * argument, then "-execute", each on its own line.
 */
package solvazo;

import javax.swing.SwingWorker;

import solvazo.tools.ExifTool;

public final class DateShiftWorker extends SwingWorker {

    private MainFrame window;
    private String shift;

    public DateShiftWorker(MainFrame window, String shift) {
        this.window = window;
        this.shift = shift;
    }

    @Override
    protected final Object doInBackground() {
        MainFrame.updateMainStatus("DATE.SHIFT", Messages.getString("MENU.DATE.SHIFT"), 1, 2);

        window.resetDefaults();

        String operator = "+";
        String value = shift;
        if (shift.startsWith("-")) {
            value = shift.substring(1);
            operator = "-";
        }

        StringBuilder b = new StringBuilder();
        b.append("-DateTimeOriginal");
        b.append(operator);
        b.append("=");
        b.append(value);
        b.append("\n");
        b.append(ExifTool.argument(window.getDirectory()));
        b.append("\n-execute\n");

        MainFrame.log.debug("Changing original dates by " + operator + value);

        ExifTool.getInstance().sendCommand(b.toString());

        // Cached create dates are cleared so that loadExifData reads the shifted values from the
        // files before the data is saved.
        for (int i = 0; i < window.photos.size(); i++) {
            window.photos.getPhoto(i).setCreateDate(null);
        }

        MainFrame.updateMainStatus("DATE.SHIFT", "", 0, 0);

        window.loadExifData(window.photos);
        window.settings.saveData(window.photos);
        return "done.";
    }

    @Override
    protected final void done() {
    }
}
