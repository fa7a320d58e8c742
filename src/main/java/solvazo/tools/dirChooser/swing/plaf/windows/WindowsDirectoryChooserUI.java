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
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * The folder tree with a context menu (right click selects the folder under the mouse first) and
 * folders marked busy while a batch job works in them: they are drawn disabled.
 */
public class WindowsDirectoryChooserUI extends com.l2fprod.common.swing.plaf.windows.WindowsDirectoryChooserUI {

    private final JFileChooser chooser;
    private final JPopupMenu popupMenu = new JPopupMenu();
    private final Set<String> busyFolders = new HashSet<>();

    public WindowsDirectoryChooserUI(JFileChooser chooser) {
        super(chooser);
        this.chooser = chooser;
    }

    @Override
    public void installComponents(JFileChooser fileChooser) {
        super.installComponents(fileChooser);
        final JTree tree = findTree(fileChooser);
        if (tree == null) {
            return;
        }
        final TreeCellRenderer renderer = tree.getCellRenderer();
        tree.setCellRenderer((t, value, selected, expanded, leaf, row, focus) -> {
            Component c = renderer.getTreeCellRendererComponent(t, value, selected, expanded, leaf, row, focus);
            c.setEnabled(!isBusy(t, row));
            return c;
        });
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

    private void showPopup(JTree tree, MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        TreePath path = tree.getPathForLocation(e.getX(), e.getY());
        if (path != null) {
            tree.setSelectionPath(path);
        }
        popupMenu.show(tree, e.getX(), e.getY());
    }

    private boolean isBusy(JTree tree, int row) {
        TreePath path = row < 0 ? null : tree.getPathForRow(row);
        if (path == null) {
            return false;
        }
        Object node = path.getLastPathComponent();
        try {
            java.lang.reflect.Method getFile = node.getClass().getMethod("getFile");
            getFile.setAccessible(true);
            return busyFolders.contains(((File) getFile.invoke(node)).getPath());
        } catch (ReflectiveOperationException ex) {
            return false;
        }
    }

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

    /** The selected folder, which a right click makes the folder under the mouse. */
    public File b() {
        return chooser.getSelectedFile();
    }

    /** Marks the folder busy (drawn disabled) or free again. */
    public void a(File folder, boolean busy) {
        if (busy) {
            busyFolders.add(folder.getPath());
        } else {
            busyFolders.remove(folder.getPath());
        }
        chooser.repaint();
    }
}
