/*
 * Starts an ImageLoadTask for each non-null selection change, storing it in the dialog's shared
 * worker field that FolderLoadTask checks before enabling import.
 */
package browser;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class SelectedFilesListener implements PropertyChangeListener {

    final ImportDialog browser;

    SelectedFilesListener(ImportDialog browser) {
        this.browser = browser;
    }

    @Override
    public final void propertyChange(PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();
        if (propertyName.equals("SelectedFilesChangedProperty") && evt.getNewValue()!=null) {

            // An unfinished earlier load is cancelled, with interruption, before it is replaced.
            if (browser.worker != null && browser.worker.isDone() == false) {
                browser.worker.cancel(true);
            }
            browser.worker = new ImageLoadTask(this, evt);
            browser.worker.execute();
        }
    }
}
