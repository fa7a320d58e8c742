package solvazo;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import solvazo.tools.LicenseChecker;

/**
 * Starts the program behind its licence check, as SolvaZoApp.main does once a key verified, and
 * makes small image folders for the tests.
 */
public final class AppFixture {

    /** A copy that counts as licensed: the tests begin behind the licence check. */
    static final class LicensedChecker extends LicenseChecker {
        /**
         * Every check answers licensed, so the window starts with no key prompt.
         */
        LicensedChecker() {
            super(new SolvaZoApp(), SolvaZoApp.log);
        }

        @Override
        public boolean isLicensed() {
            return true;
        }

        @Override
        public boolean isLicenseValid() {
            return true;
        }

        @Override
        public String getLicenseType() {
            return "professional";
        }
    }

    private AppFixture() {
    }

    /** The main window of a licensed copy, built as SolvaZoApp.main builds it. */
    public static MainFrame start() throws Exception {
        // Built once per JVM. Later calls answer the same window, so all tests share it.
        if (SolvaZoApp.mainWindow == null) {
            // mkdirs leaves folders that already exist alone.
            new File(SolvaZoApp.stubsDir).mkdirs();
            new File(SolvaZoApp.snapshotsDir).mkdirs();
            SolvaZoApp app = new SolvaZoApp();
            // Installed before the window is built, so the window sees a licensed copy.
            SolvaZoApp.license = new LicensedChecker();
            // Runs on the event thread and finishes before the window is made.
            SwingUtilities.invokeAndWait(new InterfaceSetupTask());
            SolvaZoApp.mainWindow = new MainFrame(app);
            SolvaZoApp.isExifToolAvailable();
            SolvaZoApp.snapshotManager = new BrowserSettings(app, SolvaZoApp.mainWindow);
            SolvaZoApp.mainWindow.setSize(1400, 900);
            SolvaZoApp.mainWindow.setVisible(true);
        }
        return SolvaZoApp.mainWindow;
    }

    /** A new empty folder under the test run's working folder. */
    public static File folder(String name) throws Exception {
        // Made under the working folder with a unique suffix after the name. deleteOnExit removes
        // it only if it is empty at exit.
        File dir = Files.createTempDirectory(new File(".").toPath(), name).toFile().getCanonicalFile();
        dir.deleteOnExit();
        return dir;
    }

    /** Runs exiftool with the arguments and answers its output. */
    public static String exiftool(String... args) throws Exception {
        java.util.List<String> command = new java.util.ArrayList<>();
        command.add("exiftool");
        command.addAll(java.util.Arrays.asList(args));
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        // stderr is merged into the output, and the output is read fully before waitFor so a full
        // pipe cannot block exiftool.
        String out = new String(p.getInputStream().readAllBytes());
        p.waitFor();
        return out.trim();
    }

    /** JPEG frames IMG_0001.jpg... of 64x48 pixels, one grey level a frame. */
    public static File[] jpegs(File dir, int... greys) throws Exception {
        File[] files = new File[greys.length];
        for (int i = 0; i < greys.length; i++) {
            // Each frame is one flat grey, so 100 gives RGB(100,100,100) everywhere.
            BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = image.getGraphics();
            g.setColor(new Color(greys[i], greys[i], greys[i]));
            g.fillRect(0, 0, 64, 48);
            g.dispose();
            // Numbered from 1, so greys[0] becomes IMG_0001.jpg.
            files[i] = new File(dir, String.format("IMG_%04d.jpg", i + 1));
            ImageIO.write(image, "jpg", files[i]);
        }
        return files;
    }

    /** Loads the folder by a click on it in the folder tree, and waits until it is in the table. */
    public static MainFrame load(File dir) throws Exception {
        MainFrame frame = start();
        clickFolder(dir, false);
        idle();
        return frame;
    }

    /**
     * Opens the folders above the folder in the tree, as the user does, and clicks its row, with the
     * right button for the tree's context menu. Fails when the tree does not show the row.
     */
    public static void clickFolder(File dir, boolean right) throws Exception {
        MainFrame frame = start();
        javax.swing.JTree tree = component(frame.dirChooser, javax.swing.JTree.class);
        SwingUtilities.invokeAndWait(() -> {
            if (frame.dirChooser.getSelectedFile() != null) {
                // the tree read its folders before the test made this one: the refresh button
                frame.dirChooser.getNavigationButton().doClick();
            }
            frame.dirChooser.ensureFileIsVisible(dir);
        });
        java.util.concurrent.atomic.AtomicBoolean clicked = new java.util.concurrent.atomic.AtomicBoolean();
        // Up to 20 tries 100 ms apart, about 2 s, for the row to show and scroll into view.
        for (int tries = 0; !clicked.get(); tries++) {
            if (tries == 20) {
                throw new IllegalStateException("the folder tree does not show " + dir + ": " + tree.getVisibleRect());
            }
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> {
                // Takes the last row with the folder's name.
                java.awt.Rectangle bounds = tree.getRowBounds(treeFolders(tree).lastIndexOf(dir.getName()));
                java.awt.Rectangle shown = bounds.intersection(tree.getVisibleRect());
                // When the row is not on screen, it scrolls and tries again in the next round.
                if (!tree.isShowing() || shown.isEmpty()) {
                    tree.scrollRectToVisible(bounds);
                    return;
                }
                int x = (int) shown.getCenterX();
                int y = (int) shown.getCenterY();
                int button = right ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1;
                int mask = right ? java.awt.event.InputEvent.BUTTON3_DOWN_MASK : java.awt.event.InputEvent.BUTTON1_DOWN_MASK;
                long now = System.currentTimeMillis();
                // Press, release and click, as a real click sends them. popupTrigger is set only
                // on the right-button press, which the tree's mousePressed handler answers.
                tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, now, mask, x, y, 1, right, button));
                tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, now, 0, x, y, 1, false, button));
                tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, now, 0, x, y, 1, false, button));
                clicked.set(true);
            });
        }
    }

    /** The names of the folders the folder tree shows, a row each. */
    public static java.util.List<String> treeFolders(javax.swing.JTree tree) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int row = 0; row < tree.getRowCount(); row++) {
            names.add(tree.getPathForRow(row).getLastPathComponent().toString());
        }
        return names;
    }

    /** The names of the folders the main window's folder tree shows. */
    public static java.util.List<String> treeFolders() throws Exception {
        java.util.List<String> names = new java.util.ArrayList<>();
        SwingUtilities.invokeAndWait(() -> names.addAll(treeFolders(component(SolvaZoApp.mainWindow.dirChooser, javax.swing.JTree.class))));
        return names;
    }

    /** Answers the folder dialog of a move: chooses the target and presses Move, once a dialog. */
    public static void moveTo(File target) {
        java.util.Set<JDialog> pressed = new java.util.HashSet<>();
        handler = d -> {
            javax.swing.JFileChooser chooser = component(d, javax.swing.JFileChooser.class);
            // Each dialog is handled once, and dialogs without a file chooser fall through to the
            // default answer.
            if (chooser == null || !pressed.add(d)) {
                return false;
            }
            chooser.setSelectedFile(target);
            // Pressed later, so the answering round is not blocked while the move runs.
            SwingUtilities.invokeLater(find(d, "Move")::doClick);
            return true;
        };
    }

    /** Waits until the queues have no work and the event thread has caught up. */
    public static void idle() throws Exception {
        // Gives up after 60 s instead of hanging.
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(60);
        do {
            // Sleeps first so that work just handed to the queues shows in hasTasks. The empty
            // invokeAndWait waits for events already queued.
            Thread.sleep(200);
            SwingUtilities.invokeAndWait(() -> { });
        } while ((MainFrame.taskQueue.hasTasks() || MainFrame.backgroundQueue.hasTasks() || MainFrame.cacheQueue.hasTasks())
                && System.currentTimeMillis() < end);
        // One more round after the queues empty, for the done() calls they posted to the event
        // thread.
        Thread.sleep(200);
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** Runs a menu or toolbar command as its ActionDispatcher does, and waits for its work. */
    public static void run(String command) throws Exception {
        // Runs on the event thread, as a menu command would.
        SwingUtilities.invokeAndWait(() -> new ActionDispatcher(command, command)
                .actionPerformed(new java.awt.event.ActionEvent(SolvaZoApp.mainWindow, 0, command)));
        idle();
    }

    /** Selects the rows of the table. */
    public static void select(int first, int last) throws Exception {
        SwingUtilities.invokeAndWait(() -> SolvaZoApp.mainWindow.table.getSelectionModel().setSelectionInterval(first, last));
    }

    /**
     * Answers every dialog that shows up from now on by pressing the button with this text (the
     * program's message keys are the texts, as no message bundle ships), or closing it.
     */
    public static synchronized void answerDialogs(String buttonText) {
        // A later call only changes the button. One answering thread serves every call.
        button = buttonText;
        if (answerer != null) {
            return;
        }
        Thread t = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    Thread.sleep(300);
                    SwingUtilities.invokeAndWait(() -> {
                        for (Window w : Window.getWindows()) {
                            // a dialog is answered once it has been showing for one round, after
                            // JOptionPane reset its value on showing
                            if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal() && !showing.add(w)) {
                                showing.remove(w);
                                seen.add(((JDialog) w).getTitle() + ": " + texts(w));
                                // The handler gets the first chance, and when it returns true the
                                // default answer is skipped.
                                if (handler != null && handler.test((JDialog) w)) {
                                    continue;
                                }
                                // Typed in before the button is pressed.
                                javax.swing.JTextField field = input == null ? null : component(w, javax.swing.JTextField.class);
                                if (field != null) {
                                    field.setText(input);
                                }
                                AbstractButton b = find(w, button);
                                if (b != null) {
                                    // later, so that a dialog the click opens does not block this round
                                    SwingUtilities.invokeLater(b::doClick);
                                } else {
                                    // When no button has the text, the dialog is closed, so a test
                                    // never hangs on it.
                                    w.dispose();
                                }
                            }
                        }
                    });
                } catch (InterruptedException e) {
                    return;
                } catch (Exception e) {
                    // a dialog closed meanwhile
                }
            }
        });
        t.setDaemon(true);
        t.start();
        answerer = t;
    }

    private static Thread answerer;
    /**
     * Used only inside invokeAndWait on the event thread, so a plain HashSet suffices.
     */
    private static final java.util.Set<Window> showing = new java.util.HashSet<>();
    /** The button pressed in each dialog that shows up. */
    public static volatile String button;

    /** Answers a dialog itself when it returns true. */
    public static volatile java.util.function.Predicate<JDialog> handler = null;

    /** Typed into the first text field of each answered dialog, when set. */
    public static volatile String input = null;

    /** The first component of the type in c, or null. */
    public static <T> T component(java.awt.Container c, Class<T> type) {
        for (java.awt.Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof java.awt.Container) {
                T t = component((java.awt.Container) child, type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Title and texts of every dialog answered so far. */
    public static final java.util.List<String> seen = java.util.Collections.synchronizedList(new java.util.ArrayList<>());

    /** The texts of the labels, text components and buttons in c. */
    public static String texts(java.awt.Container c) {
        StringBuilder sb = new StringBuilder();
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof javax.swing.JLabel) {
                sb.append(((javax.swing.JLabel) child).getText()).append(' ');
            } else if (child instanceof javax.swing.text.JTextComponent) {
                sb.append(((javax.swing.text.JTextComponent) child).getText()).append(' ');
            } else if (child instanceof AbstractButton) {
                sb.append(((AbstractButton) child).getText()).append(' ');
            }
            if (child instanceof java.awt.Container) {
                sb.append(texts((java.awt.Container) child));
            }
        }
        return sb.toString();
    }

    /**
     * Depth-first, answering the first button whose text matches exactly, or null.
     */
    public static AbstractButton find(java.awt.Container c, String text) {
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            if (child instanceof java.awt.Container) {
                AbstractButton b = find((java.awt.Container) child, text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
