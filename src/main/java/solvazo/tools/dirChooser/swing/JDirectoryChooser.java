package solvazo.tools.dirChooser.swing;

import java.io.File;
import solvazo.tools.dirChooser.swing.plaf.windows.WindowsDirectoryChooserUI;
import widgets.ChartPanel;

/**
 * The folder tree of the main window and the import dialog, always with the program's own tree UI
 * (context menu, busy folders) and with a button that re-reads the folders.
 */
public class JDirectoryChooser extends com.l2fprod.common.swing.JDirectoryChooser {

    private ChartPanel navigationButton;

    public JDirectoryChooser() {
        super();
    }

    public JDirectoryChooser(String path) {
        super(path);
    }

    public JDirectoryChooser(File folder) {
        super(folder);
    }

    @Override
    public void updateUI() {
        // Always this UI, whatever look and feel is installed, so a look-and-feel change keeps the
        // context menu and the busy marks.
        setUI((com.l2fprod.common.swing.plaf.DirectoryChooserUI) new WindowsDirectoryChooserUI(this));
    }

    /**
     * Selects the folder, or the home folder when it does not exist, and answers the folder
     * selected.
     */
    public File selectDirectory(File folder) {
        // A missing path, or one that is not a folder, falls back to the user.home folder.
        File selected = folder.isDirectory() ? folder : new File(System.getProperty("user.home"));
        setSelectedFile(selected);
        ensureFileIsVisible(selected);
        return selected;
    }

    /** Re-reads the folders (renamed, moved and new ones show) and selects the folder again. */
    public void rescanAndSelect(File folder) {
        // Selected first, so that rescanCurrentDirectory knows which folder to show again.
        setSelectedFile(folder);
        rescanCurrentDirectory();
    }

    /** The button that re-reads the folders of the selected path. */
    public ChartPanel getNavigationButton() {
        // Made on the first call. Every later call answers the same button with its one listener.
        if (navigationButton == null) {
            navigationButton = new ChartPanel();
            navigationButton.setText("\u21bb");
            navigationButton.addActionListener(e -> rescanAndSelect(getSelectedFile()));
        }
        return navigationButton;
    }
}
