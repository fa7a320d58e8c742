/*
 * Forwards destination-folder selections from a chooser's property-change events to
 * ImportDialog.onDestinationFolderSelected; events under any other property name, or with a null
 * new value, are ignored.
 */
package browser;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

/**
 * Passes the newly selected folder on to the ImportDialog.
 */
final class FolderChangeListener implements PropertyChangeListener {

    private ImportDialog browser;

    FolderChangeListener(ImportDialog browser) {
        this.browser = browser;
    }

    @Override
    public final void propertyChange(PropertyChangeEvent evt) {

        String propertyName = evt.getPropertyName();

        if (propertyName.equals("SelectedFilesChangedProperty") && evt.getNewValue()!=null) {
            // The new value is taken as a File array, and only its first entry is passed on.
            final File[] selection = (File[])evt.getNewValue();
            ImportDialog.onDestinationFolderSelected(browser, selection[0]);
        }
    }
}
