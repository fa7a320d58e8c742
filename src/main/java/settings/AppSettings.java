/*
 * A label whose text and dragged folder are set separately: setLastPath changes only the text, and
 * setLastFolder only the folder a drag exports. Any mouse drag over it starts a copy drag, and the
 * handler offers the folder as a one-element file list or, for text targets, as its path, and
 * offers nothing while no folder is set.
 */
package settings;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Collections;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.TransferHandler;

/**
 * The path of the loaded folder under the table. It can be dragged into another program, which
 * receives the folder as a file.
 */
public class AppSettings extends JLabel {

    private File lastFolder;

    public AppSettings() {
        setTransferHandler(new TransferHandler() {
            @Override
            public int getSourceActions(JComponent c) {
                return COPY;
            }

            @Override
            protected Transferable createTransferable(JComponent c) {
                // No folder yet: returning null gives the drag nothing to transfer.
                if (lastFolder == null) {
                    return null;
                }
                return new Transferable() {
                    public DataFlavor[] getTransferDataFlavors() {
                        return new DataFlavor[]{DataFlavor.javaFileListFlavor, DataFlavor.stringFlavor};
                    }

                    public boolean isDataFlavorSupported(DataFlavor flavor) {
                        return flavor.equals(DataFlavor.javaFileListFlavor) || flavor.equals(DataFlavor.stringFlavor);
                    }

                    public Object getTransferData(DataFlavor flavor) {
                        // Any flavor other than the string flavor gets the file list;
                        // isDataFlavorSupported limits callers to the two flavors listed.
                        return flavor.equals(DataFlavor.stringFlavor) ? lastFolder.getPath() : Collections.singletonList(lastFolder);
                    }
                };
            }
        });
        addMouseMotionListener(new MouseAdapter() {
            @Override
            public void mouseDragged(MouseEvent e) {
                getTransferHandler().exportAsDrag(AppSettings.this, e, TransferHandler.COPY);
            }
        });
    }

    /**
     * Set apart from the label text, so the shown path and the dragged folder can differ.
     */
    public void setLastFolder(File folder) {
        this.lastFolder = folder;
    }

    public void setLastPath(String path) {
        setText(path);
    }
}
