package solvazo.tools.dirChooser.swing.plaf.windows;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.HashSet;
import java.util.Set;
import javax.swing.JFileChooser;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import com.l2fprod.common.swing.tree.LazyMutableTreeNode;

/**
 * The folder tree with a context menu (it works on the folder under the mouse and leaves the selection,
 * the loaded folder, as it is) and folders marked busy while a batch job works in them: they are drawn
 * disabled.
 */
public class WindowsDirectoryChooserUI extends com.l2fprod.common.swing.plaf.windows.WindowsDirectoryChooserUI {

    private final JFileChooser chooser;
    private final JPopupMenu popupMenu = new JPopupMenu();
    /**
     * Holds File.getPath strings, so a folder matches only when its path is written the same way.
     * The set is unsynchronized and is read while painting on the event thread.
     */
    private final Set<String> busyFolders = new HashSet<>();
    private File popupFolder;

    public WindowsDirectoryChooserUI(JFileChooser chooser) {
        super(chooser);
        this.chooser = chooser;
    }

    @Override
    public void installComponents(JFileChooser fileChooser) {
        super.installComponents(fileChooser);
        // With no tree found, the default renderer stays and there is no context menu.
        final JTree tree = findTree(fileChooser);
        if (tree == null) {
            return;
        }
        // Wraps the existing renderer, so its icons and texts stay. Only the enabled state is
        // changed.
        final TreeCellRenderer renderer = tree.getCellRenderer();
        tree.setCellRenderer((t, value, selected, expanded, leaf, row, focus) -> {
            Component c = renderer.getTreeCellRendererComponent(t, value, selected, expanded, leaf, row, focus);
            c.setEnabled(!isBusy(t, row));
            return c;
        });
        // Listens to both press and release, because platforms differ on which of the two is the
        // popup trigger.
        tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                showPopup(tree, e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                showPopup(tree, e);
            }
        });
    }

    /**
     * Reads the folders anew, so that renamed, moved and new folders show, and shows the selected
     * folder again, or the nearest folder above it that still exists.
     */
    @Override
    public void rescanCurrentDirectory(JFileChooser fileChooser) {
        File selected = fileChooser.getSelectedFile();
        JTree tree = findTree(fileChooser);
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        // The top-level nodes are emptied so that their folders are read anew.
        for (int i = 0; i < root.getChildCount(); i++) {
            ((LazyMutableTreeNode) root.getChildAt(i)).clear();
        }
        // this drops the tree's selection, and with it the chooser's
        ((DefaultTreeModel) tree.getModel()).nodeStructureChanged(root);
        File shown = selected;
        // Walks up to the nearest existing folder, so a renamed a/b shows a. Answers null when no
        // ancestor exists.
        while (shown != null && !shown.isDirectory()) {
            shown = shown.getParentFile();
        }
        if (shown != null) {
            ensureFileIsVisible(fileChooser, shown);
            // Expands that folder's row so that its current subfolders show.
            for (int row = 0; row < tree.getRowCount(); row++) {
                if (shown.equals(fileOf(tree.getPathForRow(row)))) {
                    tree.expandRow(row);
                }
            }
        }
        // Restores the original selection, not the nearest existing folder, after
        // nodeStructureChanged dropped it.
        fileChooser.setSelectedFile(selected);
        super.rescanCurrentDirectory(fileChooser);
    }

    private void showPopup(JTree tree, MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        TreePath path = tree.getPathForLocation(e.getX(), e.getY());
        // A click beside every row works on the selected folder instead.
        popupFolder = path == null ? chooser.getSelectedFile() : fileOf(path);
        popupMenu.show(tree, e.getX(), e.getY());
    }

    private boolean isBusy(JTree tree, int row) {
        // A negative row has no path and never counts as busy.
        TreePath path = row < 0 ? null : tree.getPathForRow(row);
        File folder = path == null ? null : fileOf(path);
        return folder != null && busyFolders.contains(folder.getPath());
    }

    /** The folder of the tree node at the end of the path, or null for the tree's root. */
    private static File fileOf(TreePath path) {
        Object node = path.getLastPathComponent();
        try {
            // Looked up by name, so any node class with a public getFile() works. The root has no
            // such method, and the NoSuchMethodException gives null.
            java.lang.reflect.Method getFile = node.getClass().getMethod("getFile");
            getFile.setAccessible(true);
            return (File) getFile.invoke(node);
        } catch (ReflectiveOperationException ex) {
            return null;
        }
    }

    /**
     * Searches depth-first, and the first JTree found wins.
     */
    private static JTree findTree(Container container) {
        for (Component c : container.getComponents()) {
            if (c instanceof JTree) {
                return (JTree) c;
            }
            if (c instanceof Container) {
                JTree tree = findTree((Container) c);
                if (tree != null) {
                    return tree;
                }
            }
        }
        return null;
    }

    /** The context menu of the folder tree; callers add their items. */
    public JPopupMenu getPopupMenu() {
        return popupMenu;
    }

    /** The folder the context menu was opened on: the one under the mouse, else the selected one. */
    public File getPopupFolder() {
        return popupFolder;
    }

    /** Marks the folder busy (drawn disabled) or free again. */
    public void setBusy(File folder, boolean busy) {
        if (busy) {
            busyFolders.add(folder.getPath());
        } else {
            busyFolders.remove(folder.getPath());
        }
        // Repaints so that the renderer draws the folder enabled or disabled again.
        chooser.repaint();
    }
}
