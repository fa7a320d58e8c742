package solvazo;

import dialogs.DateShiftDialog;
import app.brivoria.DirectoryChooserDialog;
import app.brivoria.OperationPanel;
import strings.StringDecoder;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ContainerListener;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.TableColumn;
import solvazo.photo.PhotoList;
import solvazo.photo.PhotoSettings;
import solvazo.tools.ExifTool;
import solvazo.tools.FocusRequestListener;
import solvazo.tools.WorkerQueue;
import org.apache.log4j.Logger;
import ui.HeaderRenderer;

public class MainFrame extends JFrame implements ContainerListener, KeyListener {

    public static MainFrame instance = null;

    public static final Logger log = SolvaZoApp.log;

    public SwingWorker worker;
    public SwingWorker worker2;

    public static WorkerQueue taskQueue = new WorkerQueue();

    public static WorkerQueue backgroundQueue = new WorkerQueue();
    public static WorkerQueue cacheC2 = new WorkerQueue();
    
    
    public double baseScale = 0.125;
    public static Color greenColor = new Color(100, 255, 100, 128);

    public static Color highlightColor2;
    public static int counter;
    public static int maxFrames;
    public PhotoList photos;
    public SolvaZoApp settings;
    JCheckBox deflickerCheck;
    JCheckBox applyCheckBox;

    JTable table = null;
    private JMenuBar menuBar = new JMenuBar();

    FrameTableModel tableModel;

    public BufferedImage previewImage = null;
    public BufferedImage acrSmallImage = null;
    public BufferedImage image = null;

    public ActionDispatcher frameSlot;
    public ActionDispatcher arithmeticAction;
    public ActionDispatcher columnAction;
    public ActionDispatcher saveAction;
    public ActionDispatcher importAction;
    public ActionDispatcher importVideoAction;
    public ActionDispatcher reloadAction;
    public ActionDispatcher autoKfAction;

    private ActionDispatcher evenKeyframesAction;

    public ActionDispatcher cleanupAction;

    JPanel contentPanel2;

    public final void extractFrames(File video, File targetDir) {
        long start = Calendar.getInstance().getTimeInMillis();

        String binary = "ffmpeg";
        if (SolvaZoApp.isWindows()) {
            binary = System.getProperty("user.dir") + File.separator + "ffmpeg.exe";
        }
        // The configured converter path is used only if it is set and exists on disk. Otherwise it
        // is overwritten with the default, which is "ffmpeg" on the PATH, or ffmpeg.exe in the
        // working directory on Windows.
        if (SolvaZoApp.getInstance().mpegConverterPath.isEmpty()) {
            SolvaZoApp.getInstance().mpegConverterPath = binary;
        } else if (!new File(SolvaZoApp.getInstance().mpegConverterPath).exists()) {
            SolvaZoApp.getInstance().mpegConverterPath = binary;
        } else {
            binary = SolvaZoApp.getInstance().mpegConverterPath;
        }

        log.debug("Launching decoder: " + binary);

        try {
            // "-an" drops the audio, and "%05d" numbers the frames with five zero-padded digits
            // starting from video_00001.jpg. Any existing files with those names are overwritten
            // because of "-y".
            Process encoder = new ProcessBuilder(binary, "-y", "-i", video.getPath(), "-an", "-f", "image2", "-pix_fmt", "rgb24", "-q:v", "1", targetDir.getPath() + File.separator + "video_%05d.jpg").start();

            // Both output streams must be drained on their own threads. If the child fills a pipe
            // buffer it blocks and waitFor never returns.
            pumpStream(encoder.getInputStream(), "Demuxing Video " + video.getName() + " ...");
            pumpStream(encoder.getErrorStream(), "Demuxing Video " + video.getName() + " ...");

            log.debug("Launched encoder.");
            int ret = 0;
            try {
                ret = encoder.waitFor();
            } catch (InterruptedException ex) {
                log.debug("User cancelled task, killing external encoder.");
                encoder.destroy();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ignore) {
                }
            }
            if (ret != 0) {
                log.error("External encoder exited with error " + ret);
                String title = Messages.get("ERROR");
                String body = Messages.get("ERROR.EXTERNAL.ENCODER");
                // Dialogs are posted to the event thread because this method runs on a worker
                // thread.
                SwingUtilities.invokeLater(new HtmlDialogTask(this, body, title, JOptionPane.OK_OPTION));
                return;
            }
            log.debug("External encoder finished successfully.");

            SwingUtilities.invokeLater(new SelectFileTask(this));

        } catch (IOException ex) {
            log.error("Could not launch encoder", ex);
            String title = Messages.get("ERROR");
            String body = Messages.get("ERROR.LAUNCH.ENCODER");
            SwingUtilities.invokeLater(new HtmlDialogTask(this, body, title, JOptionPane.OK_OPTION));
            return;
        }
    }

    private static void pumpStream(InputStream in, String title) {
        new Thread(new ProcessOutputReader(in, title)).start();
    }

    public final void onReload(ActionEvent event) {
        reloadImages(event.getModifiers());
    }

    public final void reloadImages(int mods) {
        // Pending tasks and the running worker are cancelled before the unsaved-changes prompt.
        // Choosing to keep the changes therefore still leaves them cancelled.
        taskQueue.cancelAll();
        worker.cancel(true);

        if (!SolvaZoApp.confirmUnsavedChanges()) {
            return;
        }
        boolean doItAll = false;
        resetDefaults();
        // Holding Shift or Ctrl forces a full reload that restarts ExifTool and rebuilds the
        // previews. A plain reload only re-reads the XMP.
        if (((mods & ActionEvent.SHIFT_MASK) != 0) || ((mods & ActionEvent.CTRL_MASK) != 0)) {
            doItAll = true;
        } else {
            log.info("Reloading XMP only...");
            worker = new LoadDirectoryWorker(this);
            taskQueue.pending.add(worker);
        }

        if (doItAll) {
            ExifTool.getInstance().restart();
            log.info("Refreshing previews...");
            startFolderLoad(true);
        }

        // This runs straight after queueing, so it reflects the photo list as it was before the
        // reload. Filename sort is switched on exactly when some photo lacks a create date.
        if (photos.allHaveCreateDate()) {
            log.debug("Timestamp Data complete!");
            if (applyCheckBox.isSelected()) {
                log.debug("Switching to Date/Time-Sort.");
                applyCheckBox.setSelected(false);
            }
        } else {
            log.debug("Timestamp Data not complete!");
            if (!applyCheckBox.isSelected()) {
                applyCheckBox.setSelected(true);
                log.debug("Switching to Filename-Sort.");
            }
        }
    }

    public final void deleteSelectedImages() {
        int[] selected = table.getSelectedRows();
        boolean empty = selected.length == 0;
        if (!empty) {

            int res = JOptionPane.showOptionDialog(this, "<html>" + Messages.get("DO.YOU.REALLY.WANT.TO.DELETE.THE.SELECTED.IMAGES") + " (" + selected.length + ")<br><br><em>" + Messages.get("YOU.WILL.HAVE.TO.SYNCHRONIZE") + "</em></html>", Messages.get("DELETE.IMAGES"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, new String[]{Messages.get("YES"), Messages.get("NO")}, Messages.get("NO"));

            // 0 is the index of the "Yes" option. Closing the dialog returns -1, which is treated
            // as No.
            if (res == 0) {
                worker = new DeleteImagesWorker(this, selected);
                taskQueue.pending.add(worker);
                // Runs while the delete worker is only queued, so the preview reflects the
                // selection before the delete finishes.
                updatePreviewFromSelection();
            }
        } else {
            JOptionPane.showMessageDialog(
                    this,
                    Messages.get("PLEASE.SELECT.ONE.OR.MORE.IMAGES.TO.DELETE"),
                    Messages.get("ERROR"),
                    JOptionPane.ERROR_MESSAGE);
        }

    }

    public final void createSequenceFromSelection() {
        int[] selected = table.getSelectedRows();
        // At least two images are needed to form a sequence.
        if (selected.length <= 1) {
            JOptionPane.showMessageDialog(
                    this,
                    Messages.get("PLEASE.SELECT.SOME.IMAGES.TO.CREATE.A.NEW.SEQUENCE.FROM"),
                    Messages.get("ERROR"),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }

        JPanel panel;
        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setPreferredSize(new Dimension(350, 150));
        JTextField textField = new JTextField();

        textField.setMaximumSize(new Dimension(Integer.MAX_VALUE, textField.getPreferredSize().height));
        Box nameBox;
        nameBox = Box.createVerticalBox();
        nameBox.add(textField);
        nameBox.add(Box.createVerticalGlue());

        JCheckBox addDate = new JCheckBox(Messages.get("FOLDER.PREFIX.DATE"));
        JLabel desc = new JLabel(Messages.get("A.NEW.FOLDER.WILL.BE.CREATED"));
        panel.add(desc);
        panel.add(Box.createVerticalStrut(10));
        panel.add(nameBox);
        panel.add(addDate);
        panel.add(Box.createVerticalStrut(5));
        textField.addAncestorListener(new FocusRequestListener());

        JPanel panel2 = new JPanel(new BorderLayout());
        panel2.add(panel, BorderLayout.NORTH);
        JOptionPane.showMessageDialog(this, panel2, Messages.get("MENU.NEW.FOLDER.WITH.IMAGES"), JOptionPane.PLAIN_MESSAGE);
        String target = textField.getText();
        // A cancelled or closed dialog leaves the field empty, which aborts the action.
        if (target == null || target.isEmpty()) {
            return;
        }

        if (addDate.isSelected() == true) {

            PhotoSettings photo = photos.getPhoto(selected[0]);
            String t1 = photo.getCreateDate();

            // Expects a create date laid out as "yyyy?MM?dd?HH..." and builds a "MMdd_HH_" prefix.
            // Example: "2020:05:17 14:30:00" gives "0517_14_" in front of the name. Dates of 13
            // characters or fewer are left unprefixed.
            if (!t1.isEmpty() && t1.length() > 13) {
                target = t1.substring(5, 7) + t1.substring(8, 10) + "_" + t1.substring(11, 13) + "_" + target;
            }

        }
        String path = settings.getCurrentDirectory();
        File currentDir = new File(path);
        // The new folder is created as a sibling of the current folder, not inside it.
        String parent = currentDir.getParentFile().getPath();
        String pathname = parent + File.separator + target;

        File targetFile = new File(pathname);

        if (!targetFile.exists()) {
            log.debug("Creating folder: " + targetFile.getPath());
            if (!targetFile.mkdir()) {
                log.error("Could not create folder.");
                JOptionPane.showMessageDialog(
                        this,
                        "<html>" + Messages.get("COULD.NOT.CREATE.FOLDER") + "<br>" + targetFile.getPath(),
                        Messages.get("ERROR"),
                        JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        worker = new MoveToNewFolderWorker(this, selected, targetFile);
        taskQueue.pending.add(worker);
    }

    public final void showFolderDialog(String string) {
        String path = settings.getCurrentDirectory();
        File currentDir = new File(path);

        showDirectoryChooser(string, currentDir, false);
    }

    private File lastDirectory = null;

    public final void showDirectoryChooser(String string, File fallbackDir, boolean b) {
        // The last chosen folder is remembered across calls. The fallback is used only the first
        // time, and a cancelled dialog resets it to whatever getTargetFile returns.
        if (lastDirectory == null) {
            lastDirectory = fallbackDir;
        }
        DirectoryChooserDialog dialog = new DirectoryChooserDialog(string, this, lastDirectory, b);
        dialog.setModal(true);
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
        File targetDir = dialog.getTargetFile();
        lastDirectory = targetDir;
    }

    public final void moveImages(File currentDir, File targetDir, boolean hasDate, DirectoryChooserDialog dialog) {
        if (targetDir == null) {
            log.debug("Destination path not set");
            return;
        }
        if (currentDir == null) {
            log.debug("Source path not set");
            return;
        }
        // Paths are compared as strings, so the same folder written two different ways is not
        // caught here.
        if (currentDir.getPath().equals(targetDir.getPath())) {
            log.error("Not moving any files, sourcepath " + currentDir.getPath() + " is same as destination path " + targetDir.getPath());
            return;
        }
        // Without hasDate only the selected images are moved into targetDir. With it, the whole
        // currentDir folder is moved.
        if (!hasDate) {
            int[] selected = table.getSelectedRows();
            if (selected.length <= 0) {
                JOptionPane.showMessageDialog(this, Messages.get("PLEASE.SELECT.SOME.IMAGES.TO.MOVE"), Messages.get("ERROR"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            if (!targetDir.exists()) {
                log.debug("Creating folder: " + targetDir.getPath());
                if (!targetDir.mkdir()) {
                    log.error("Could not create folder.");
                    JOptionPane.showMessageDialog(this, "<html>" + Messages.get("COULD.NOT.CREATE.FOLDER") + "<br>" + targetDir.getPath(), Messages.get("ERROR"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            worker = new MovePhotosWorker(this, selected, targetDir);
            taskQueue.pending.add(worker);
            dialog.setVisible(false);
            dialog.dispose();
            return;
        }

        boolean need2Save = false;
        if (settings.getCurrentDirectory() != null) {
            need2Save = settings.getCurrentDirectory().equals(currentDir.getPath());
        }
        // Saving is required only when the folder being moved is the one currently open and has
        // unsaved edits. Answering No aborts the move and leaves the dialog open.
        if (need2Save) {
            if (photos.hasUnsavedChanges() == true) {
                // ask user if she/he wants to save

                int res = JOptionPane.showOptionDialog(this, "<html><p>" + Messages.get("YOU.WILL.HAVE.TO.SAVE.BEFORE.MOVING.THE.CURRENT.FOLDER") + "</p><br /><p><strong>" + Messages.get("DO.YOU.WANT.TO.SAVE.NOW") + "</strong></p></html>", Messages.get("UNSAVED.DATA"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, new String[]{Messages.get("YES"), Messages.get("NO")}, Messages.get("NO"));

                if (res == 0) {
                    // This worker saves first and then performs the move.
                    worker = new RefreshAfterMoveWorker(this, currentDir, targetDir, dialog);
                    taskQueue.pending.add(worker);

                } else {
                    return;
                }
            } else {
                startMove(currentDir, targetDir, dialog);
            }
        } else {
            startMove(currentDir, targetDir, dialog);
        }
    }

    private void startMove(File currentDir, File targetDir, DirectoryChooserDialog dialog) {
        worker = new MoveFolderWorker(this, currentDir, targetDir);
        taskQueue.pending.add(worker);
        dialog.setVisible(false);
        dialog.dispose();
    }

    public final void renameWithExifPrefix() {
        int res = JOptionPane.showOptionDialog(this, Messages.get("RENAME.WITH.EXIF.PREFIX.DESC"), Messages.get("RENAME.WITH.EXIF.PREFIX"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, new String[]{Messages.get("YES"), Messages.get("NO")}, Messages.get("NO"));

        if (res != 0) {
            return;
        }

        int[] selected;
        // A single selected row is taken to mean the whole sequence, so every row is renamed.
        if (table.getSelectedRows().length == 1) {
            selected = tableModel.allRowIndices();
        } else {
            selected = table.getSelectedRows();
        }
        if (selected.length <= 0) {
            JOptionPane.showMessageDialog(this, Messages.get("PLEASE.SELECT.SOME.IMAGES.TO.RENAME"), Messages.get("ERROR"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        worker = new RenameWithDateWorker(this, selected);
        taskQueue.pending.add(worker);
    }

    public final void showImageProperties() {

        int selected = table.getSelectionModel().getMinSelectionIndex();
        // This check still lets through selected equal to the row count, so getPhoto is called
        // with that index in that case.
        if (selected < 0 || selected > table.getModel().getRowCount()) {
            return;
        }

        PhotoSettings photo = photos.getPhoto(selected);

        JTextArea text = new JTextArea();
        text.setFont(new Font("Sans-Serif", Font.PLAIN, 11));
        text.setEditable(false);

        if (photo.getXmp() != null) {
            String prop = photo.getXmp().dumpObject();
            text.setText(prop);
        } else {
            text.setText(Messages.get("NO.XMP.METADATA.EMBEDDED"));
        }
        text.setCaretPosition(0);
        JScrollPane scrollPane = new JScrollPane(text);
        scrollPane.setPreferredSize(new Dimension(800, 600));
        JOptionPane.showMessageDialog(this, scrollPane, Messages.get("IMAGE.PROPERTIES.2") + ": " + photo.getFileName(), JOptionPane.PLAIN_MESSAGE);

    }

    public final void showArithmeticDialog() {
        JDialog dialog = new JDialog(this, Messages.get("ARITHMETIC.CALCULATION"), true);
        OperationPanel operationPanel = new OperationPanel(dialog);
        dialog.getContentPane().setLayout(new BorderLayout());
        dialog.getContentPane().add(operationPanel, BorderLayout.CENTER);
        dialog.setMinimumSize(new Dimension(400, 170));
        dialog.setResizable(false);
        dialog.setMaximumSize(new Dimension(400, 170));
        dialog.setLocationRelativeTo(this);
        dialog.pack();
        dialog.setVisible(true);

        Double operand = operationPanel.parseOperand();
        int operation = operationPanel.getOperation();

        int[] selectedRows = null;

        // With one row or none selected, the operation applies to every row.
        if (table.getSelectedRowCount() <= 1) {
            FrameTableModel ttm = (FrameTableModel) table.getModel();
            selectedRows = ttm.allRowIndices();
        } else {
            selectedRows = table.getSelectedRows();
        }
        if (operation < 0 || operand == null || selectedRows.length <= 0) {
            return;
        }

        // now calculate
        int col = maxFrames - FrameTableModel.fixedColumnCount;
        int i = 0;
        for (i = 0; i < selectedRows.length; i++) {
            PhotoSettings photo = photos.getPhoto(selectedRows[i]);
            // Rows whose photo is missing or has no value in this column are skipped, not set.
            if (photo != null && photo.getValue(col) != null) {
                photo.adjustValue(col, operation, operand);
            }
        }
        tableModel.refreshColumn(col + FrameTableModel.fixedColumnCount);
        // Column 1 is refreshed as well, so the view that depends on the edited value updates.
        tableModel.refreshColumn(1);
        updatePreviewFromSelection();

    }

    public final void resetColumnHeaders() {
        int a = 0;

        for (a = 0; a < table.getColumnModel().getColumnCount(); a++) {
            TableColumn column = table.getColumnModel().getColumn(a);
            HeaderRenderer cell = (HeaderRenderer) column.getHeaderRenderer();
            if (cell != null) {
                cell.select();
            }
        }
        table.getTableHeader().repaint();
    }

    public final void toggleCropColumns() {
        int a = 0;
        boolean crop_selected = false;
        // only the first crop column is selected
        boolean crop_found = false;
        // Column maxFrames is the column currently in focus. Its title decides whether this call
        // switches crop columns on or returns to that single column.
        TableColumn column = table.getColumnModel().getColumn(maxFrames);
        HeaderRenderer cell = (HeaderRenderer) column.getHeaderRenderer();
        String s1 = cell.getText().toLowerCase();
        crop_selected = s1.contains("crop");

        for (a = 0; a < table.getColumnModel().getColumnCount(); a++) {
            column = table.getColumnModel().getColumn(a);
            cell = (HeaderRenderer) column.getHeaderRenderer();
            if (cell != null) {
                // what title do we have?
                s1 = cell.getText().toLowerCase();
                boolean is_crop = s1.contains("crop");
                // When the focus column is a crop column, only the first crop column found is
                // selected and every non-crop column is deselected. Crop columns after the first
                // keep their current state.
                if (crop_selected == true) {
                    if (is_crop == true && crop_found == false) {
                        cell.select();
                        crop_found = true;
                    }
                    if (is_crop == false) {
                        cell.deselect();
                    }
                } else {
                    // Otherwise the first crop column is deselected and every other column except
                    // maxFrames is deselected too, which leaves only the focus column selected.
                    if (is_crop == true && crop_found == false) {
                        cell.deselect();
                    } else {
                        if (a != maxFrames) {
                            cell.deselect();
                        } else {
                            cell.select();
                        }
                    }
                }
            }
        }
        table.getTableHeader().repaint();
    }

    public final void showDeflickerDialog() {
        // The deflicker range dialog is limited to registered Pro licences. Other licences see the
        // upgrade prompt instead.
        if (!(SolvaZoApp.license.isRegistered() && SolvaZoApp.license.isPro())) {
            showUpgradePrompt(Messages.get(new StringDecoder(new long[]{-5563725462275564297L, -3551328559861538460L, 407172735724858743L,
                    4126268379677478762L}).toString()), (String) null, true);
            return;
        }
        if (deflickerCheck.getModel().isSelected() == false) {
            JOptionPane.showMessageDialog(
                    this,
                    Messages.get("PLEASE.ACTIVATE.DEFLICKER.FIRST"),
                    Messages.get("ERROR"),
                    JOptionPane.ERROR_MESSAGE);
            return;
        } else {
            JPanel panel = new JPanel(new BorderLayout(10, 10));
            JSlider bandwidthSlider1 = new JSlider(JSlider.HORIZONTAL, 0, 100, 50);
            JSlider bandwidthSlider2 = new JSlider(JSlider.HORIZONTAL, 0, 100, 50);

            JCheckBox lockBandwidthBox = new JCheckBox(Messages.get("LOCK"));
            JLabel statusLabel = new JLabel();

            UpdateSelectionTask updateDeflicker = new UpdateSelectionTask(this, bandwidthSlider1, bandwidthSlider2, statusLabel);

            bandwidthSlider1.addChangeListener(new BandwidthLockListener(lockBandwidthBox, bandwidthSlider2, bandwidthSlider1, updateDeflicker));
            bandwidthSlider2.addChangeListener(new BandwidthSliderListener(updateDeflicker));
            lockBandwidthBox.addItemListener(new BandwidthItemListener(bandwidthSlider2, bandwidthSlider1, updateDeflicker));
            // Setting the lock fires the item listener, which ties the two sliders together before
            // the dialog opens.
            lockBandwidthBox.setSelected(true);

            // Three rows by two columns: the title and lock, the two sliders, then their shadow
            // and highlight labels.
            JPanel sliderpanel = new JPanel(new GridLayout(3, 2, 5, 0));
            JLabel title = new JLabel(Messages.get("PLEASE.SET.THE.BANDWIDTH") + ":");
            sliderpanel.add(title);
            sliderpanel.add(lockBandwidthBox);
            sliderpanel.add(bandwidthSlider1);
            sliderpanel.add(bandwidthSlider2);
            sliderpanel.add(new JLabel(Messages.get("SHADOWS")));
            sliderpanel.add(new JLabel(Messages.get("HIGHLIGHTS"), JLabel.RIGHT));
            panel.add(sliderpanel, BorderLayout.NORTH);
            panel.add(statusLabel, BorderLayout.CENTER);
            JLabel desc = new JLabel(Messages.get("SELECT.BANDWIDTH.DESC"));
            panel.add(desc, BorderLayout.SOUTH);
            JOptionPane.showMessageDialog(this, panel, Messages.get("MENU.SELECT.RANGE"), JOptionPane.PLAIN_MESSAGE);
        }
    }

    public final void invertRowSelection() {
        int a = 0;
        for (a = 0; a < table.getRowCount(); a++) {
            if (table.isRowSelected(a)) {
                // Each row is toggled on its own. Every change fires its own selection event.
                table.removeRowSelectionInterval(a, a);
            } else {
                table.addRowSelectionInterval(a, a);
            }
        }
    }

    public final void createEvenKeyframes() {
        String response = JOptionPane.showInputDialog(this, Messages.get("HOW.MANY.KEY.FRAMES") + "\n(" + Messages.get("EXISTING.KEYFRAMES.WILL.BE.DELETED") + ")\n", Messages.get("CREATE.EVEN.SPACED.KEYFRAMES"), JOptionPane.QUESTION_MESSAGE);

        if (response == null) {
            return;
        }

        int numberOfImages = 0;
        try {
            numberOfImages = Integer.parseInt(response);
        } catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(this, Messages.get("PLEASE.ENTER.A.NUMBER"));
        }

        // After an unparsable entry the count stays 0, so applyKeyframes only repaints and nothing
        // is changed.
        applyKeyframes(numberOfImages, 1, true);
    }

    public final void showDateShiftDialog() {
        // The date shift is blocked while any queued task is still pending.
        if (taskQueue.hasPendingWork()) {
            JOptionPane.showMessageDialog(this, Messages.get("PLEASE.WAIT.UNTIL.THE.BACKGROUND.PROCESS.FINISHES"), Messages.get("BACKGROUND.PROCESS.RUNNING"), JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        if (photos.isInitialized() == false) {
            JOptionPane.showMessageDialog(this, Messages.get("PLEASE.INITIALIZE"), Messages.get("MENU.DATE.SHIFT"), JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // The dialog starts from the create date of photo 0, which must exist once the list is
        // initialized.
        DateShiftDialog dialog = new DateShiftDialog(this, photos.getPhoto(0).getCreateDate());
        dialog.setModal(true);
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
    }

    public final void startVideoTask(String name) {
        taskQueue.cancelAll();
        // Starting a video task discards queued work before asking about unsaved changes, the same
        // way reloadImages does.
        worker.cancel(true);

        if (!SolvaZoApp.confirmUnsavedChanges()) {
            return;
        }
        worker = new VideoTask(this, name);
        taskQueue.pending.add(worker);
    }

    public final void applyKeyframes(int numberOfKeyframes, int value, boolean deleteExisting) {
        // With one keyframe or fewer there is no spacing to compute, so nothing is changed, but
        // the table is still repainted.
        if (numberOfKeyframes > 1) {

            int[] selected = null;
            // With fewer than two rows selected, the whole table is used.
            if (table.getSelectedRows().length < 2) {

                FrameTableModel ttm = (FrameTableModel) table.getModel();
                selected = ttm.allRowIndices();
            } else {

                selected = table.getSelectedRows();
            }
            // Integer division, so the spacing rounds down. When fewer rows are selected than
            // keyframes minus one, step is 0 and the method returns before the modulo below could
            // divide by zero.
            int step = selected.length / (numberOfKeyframes - 1);

            if (step == 0) {
                return;
            }

            int a = 0;
            for (a = 0; a < selected.length; a++) {
                // Keyframe slots fall every "step" rows, but a slot is skipped when it would land
                // within the last 80% of a step before the end, so the forced last-row keyframe
                // does not sit right next to another one. Example: 23 rows, 4 keyframes gives step
                // 23/3 = 7 and a cutoff of 23 - 5 = 18, so rows 0, 7 and 14 are set (21 is
                // dropped) plus row 22.
                double d = (double) step * 0.8d;
                boolean set_me = (a % step == 0 && a < selected.length - (int) d) || a == selected.length - 1;

                PhotoSettings photo = photos.getPhoto(selected[a]);

                if (deleteExisting) {
                    photo.setRating(0);
                }
                // An existing rating equal to the keyframe value is cleared on every row, so the
                // old keyframes of this value are always removed before the new ones are placed.
                if (photo.getRating() == value) {
                    photo.setRating(0);
                }

                if (set_me) {

                    if (photo.getRating() > 0 && photo.getRating() != value) {
                        // The first and last rows always take the keyframe value and overwrite any
                        // other rating.
                        if (a == 0 || a == selected.length - 1) {
                            photo.setRating(value);
                        } else {
                            // An interior slot that already carries a rating of 2 to 5 keeps it,
                            // and the keyframe moves to the nearest unrated image up to 9 rows
                            // earlier in model order. If none of those is free, that slot gets no
                            // keyframe. Index 0 is never used as the shifted target.
                            if (photo.getRating() == 2 || photo.getRating() == 3 || photo.getRating() == 4 || photo.getRating() == 5) {
                                // keep the existing rating, place the keyframe on a free earlier image
                                int j;
                                for (j = 1; j < 10; j++) {
                                    if (selected[a] - j > 0 && photos.getPhoto(selected[a] - j).getRating() == 0) {
                                        photos.getPhoto(selected[a] - j).setRating(value);
                                        break;
                                    }
                                }
                            } else {
                                photo.setRating(value);
                            }
                        }
                    } else {
                        photo.setRating(value);

                    }
                }

            }
        }
        table.repaint();
        updatePreviewFromSelection();
    }

    public final void startBackgroundJob() {
        worker = new BackgroundJobTask(this);
        taskQueue.pending.add(worker);
    }

}
