package solvazo;
import com.strixcode.j7goodies.TaskbarProgressBar;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ContainerListener;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.ResourceBundle;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingWorker;

import controls.FlatButton;
import controls.IconToggleButton;
import dialogs.SequenceDialog;
import imaging.CurveChart;
import imaging.ImageProcessor;
import license.LicenseState;
import solvazo.photo.MyImageFileFilter;
import solvazo.photo.PhotoClipboard;
import solvazo.photo.PhotoController;
import solvazo.photo.PhotoList;
import solvazo.tools.StyledLabel;
import solvazo.tools.WorkerQueue;
import solvazo.tools.dirChooser.swing.JDirectoryChooser;
import org.apache.log4j.Logger;
import settings.AppSettings;
import solvazo.table.BaseTableCellRenderer;
import solvazo.table.CheckBoxCellEditor;
import table.FileListModel;
import solvazo.table.KeyframeCheckBoxRenderer;
import solvazo.table.NumberCellRenderer;
import keyframe.ui.SizedButton;

public class MainFrame extends JFrame implements ContainerListener, KeyListener {
    /**
     * Set nowhere in the code shown, so it stays null until something assigns it. Callers must
     * check for null before using it.
     */
    public static MainFrame instance = null;
    public static final Logger log = SolvaZoApp.log;
    public SwingWorker worker;
    private SwingWorker batchTask;
    public SwingWorker previewWorker;
    public SwingWorker worker2;
    /**
     * The three queues are static, so every MainFrame shares them. Work posted from one frame runs
     * in the same order as work from any other.
     */
    public static WorkerQueue taskQueue = new WorkerQueue();
    public static WorkerQueue backgroundQueue = new WorkerQueue();
    public static WorkerQueue cacheQueue = new WorkerQueue();
    static FileFilter imageFileFilter = new MyImageFileFilter();
    /**
     * 0.125 is one eighth, so a 4000-pixel-wide image would scale to 500 pixels at this base.
     */
    public double baseScale = 0.125;
    /**
     * 1.0 leaves exposure unchanged; it is a multiplier, so 2.0 would double it.
     */
    public double exposureFactor = 1.0;
    public static boolean active = false;
    /**
     * Kept as text, not a number, so it can be placed straight into a text field or combo box.
     */
    private String defaultSpeed = "3";
    /**
     * The last argument, 128, is alpha on a 0–255 scale, so these colors are about half
     * transparent and let the cell content show through.
     */
    public static Color blueColor = new Color(100, 100, 255, 128);
    public static Color lightRedColor = new Color(255, 100, 100, 128);
    public static Color darkRedColor = new Color(200, 50, 50, 128);
    public static Color highlightColor = new Color(255, 255, 100, 128);
    public static Color greenColor = new Color(100, 255, 100, 128);
    public static Color highlightColor2;
    public static Color colorTwo;
    public static Color activeColor;
    public static Color colorFour;
    private static Font logFont;
    /**
     * Static and not volatile, so a write from one thread is not guaranteed to be seen promptly by
     * another thread that polls it.
     */
    public static boolean cancelled;
    public static int[] columnWidths;
    public static int counter;
    public static int maxFrames;
    public PhotoList photos;
    public SolvaZoApp settings;
    public static boolean busy;
    public static JProgressBar progressBar;
    private static JProgressBar progressBar2;
    private static TaskbarProgressBar taskbarProgress;
    public static Thread mainThread;
    public static Thread workerThread;
    private JTextArea logArea = new JTextArea();
    private JScrollPane logScroll = new JScrollPane(logArea);
    private JButton clearButton = new SizedButton();
    private JButton colorButton = new SizedButton();
    private JButton browseButton;
    private JButton addSnapshotButton;
    private JPanel bottomPanel = new JPanel();
    private JPanel centerPanel = new JPanel();
    private JPanel contentPanel3 = new JPanel();
    JPanel bottomPanel2 = new JPanel();
    private JPanel controlPanel;
    private JTabbedPane tabs;
    public JPanel contentPanel = new JPanel();
    private JPanel optionsPanel;
    private JPanel bottomPanel3 = new JPanel();
    CurveChart chartPanel;
    private JLabel statusLabel2 = new JLabel();
    private JTextField pathField = new JTextField();
    static JButton actionButton;
    private static JButton cancelButton;
    private JToggleButton imageToggle = new IconToggleButton();
    private JToggleButton gridToggle = new IconToggleButton();
    private JToggleButton curvesToggle = new IconToggleButton();
    private JToggleButton curvesAllToggle = new IconToggleButton();
    private JToggleButton cropToggle = new IconToggleButton();
    JDialog dialog;
    JComboBox parameterCombo;
    JToggleButton lockToggle = new IconToggleButton();
    JToggleButton autoToggle = new IconToggleButton();
    JCheckBox applyCheckBox;
    JCheckBox hideUnchangedCheck;
    private FileListModel fileListModel;
    JLabel freeMemLabel;
    JLabel usedMemLabel;
    private static JPanel detailPanel;
    private static JPanel progressPanel;
    JPanel contentPanel2;
    JCheckBox deflickerCheck;
    JCheckBox constCheck;
    JSlider blendSlider;
    JSlider levelSlider;
    JSlider slider;
    JSlider levelSlider2;
    JSlider endAngleSlider;
    /**
     * Messages.get runs while fields are initialized, so the message source must be ready before
     * any MainFrame is created.
     */
    JLabel strengthLabel = new JLabel(Messages.get("STRENGTH"));
    JLabel smoothLabel = new JLabel(Messages.get("AVG.SMOOTH"));
    private JLabel startAngleLabel;
    private JLabel endAngleLabel;
    private JLabel slopeLabel;
    public JSlider averageSlider;
    private JLabel infoLabel2;
    public JPanel mainArea;
    /**
     * Starts as an empty string, not null, so string methods can be called on it before a folder
     * is chosen.
     */
    String currentFolder = new String();
    JTable table = null;
    private JMenuBar menuBar = new JMenuBar();
    JSplitPane splitPane;
    final JPopupMenu cellPopupMenu = new JPopupMenu("Popup");
    final JPopupMenu headerPopup = new JPopupMenu("Header");
    private JMenuItem recalcFlickerItem;
    PhotoTableModel tableModel;
    NumberCellRenderer percentFormat = new NumberCellRenderer("#0.000");
    NumberCellRenderer integerRenderer = new NumberCellRenderer("#0");
    BaseTableCellRenderer flagRenderer = new BaseTableCellRenderer();
    private KeyframeCheckBoxRenderer nameRenderer = new KeyframeCheckBoxRenderer();
    private CheckBoxCellEditor nameEditor = new CheckBoxCellEditor();
    PhotoController controller;
    JDirectoryChooser dirChooser;
    private PhotoClipboard clipboard = null;
    private PropertyChangeListener chooserListener = null;
    public boolean ready = true;
    public ImageProcessor frameSettings = new ImageProcessor();
    public IconToggleButton handler;
    public JButton actionButton2;
    public JLabel statusLabel;
    public JLabel infoLabel;
    /**
     * 112 is only the starting capacity. The list begins empty and grows past that as needed.
     */
    final ArrayList rowList = new ArrayList<>(112);
    /**
     * getBundle throws MissingResourceException if this bundle is not on the classpath, and that
     * would abort building the frame.
     */
    private ResourceBundle messages = ResourceBundle.getBundle("solvazo/resources/SolvaZoApp");
    JLabel originalPreviewLabel;
    private JPanel previewHolder;
    private JLabel deflickerAppliedLabel;
    private FlatButton removeDeflickerButton;
    private BufferedImage importImage = null;
    private BufferedImage importVideoImage = null;
    private BufferedImage starImage = null;
    private BufferedImage saveImage = null;
    private BufferedImage reloadImage = null;
    private BufferedImage referenceImage = null;
    private BufferedImage kfWizardImage = null;
    private BufferedImage kfWizard2Image = null;
    private BufferedImage brivoRiaImage = null;
    private BufferedImage rematchImage = null;
    private BufferedImage thumbnail2 = null;
    private BufferedImage autoTransImage = null;
    private BufferedImage deflickerImage = null;
    public ImageIcon cancelIcon = null;
    public BufferedImage largeImage = null;
    public BufferedImage acrImage = null;
    public BufferedImage aeImage = null;
    public BufferedImage previewImage = null;
    public BufferedImage acrSmallImage = null;
    private BufferedImage smallImage = null;
    public BufferedImage image = null;
    private BufferedImage logoImage = null;
    public AppAction frameSlot;
    public AppAction arithmeticAction;
    public AppAction columnAction;
    public AppAction saveAction;
    public AppAction importAction;
    public AppAction importVideoAction;
    public AppAction reloadAction;
    public AppAction autoKfAction;
    private AppAction cleanupAction;
    private AppAction initHgAction;
    public AppAction settingsAction;
    public AppAction aboutAction;
    private AppAction createSnapshotAction;
    private AppAction loadSnapshotAction;
    private AppAction prepareBrivoRiaAction;
    private AppAction matchBrivoRiaAction;
    private AppAction equidistantKfAction;
    private AppAction easedAction;
    private AppAction copyAction;
    public AppAction aboutButton;
    private AppAction pasteAction;
    private AppAction clearMetadataAction;
    private AppAction twistedLensAction;
    private AppAction deleteImagesAction;
    private AppAction newFolderAction;
    private AppAction moveImagesAction;
    private AppAction loadListener;
    private AppAction imagePropertiesAction;
    private AppAction selectAllColumnsAction;
    private AppAction selectOnlyColumnAction;
    private AppAction resetColumnAction;
    private AppAction resetColumnExceptKfAction;
    private AppAction fillDownAction;
    private AppAction arithmeticAction2;
    private AppAction linearAction;
    private AppAction selectAllAction;
    public AppAction cacheAction;
    private AppAction selectRangeAction;
    public AppAction toolbarAction;
    public AppAction contextAction;
    private AppAction invertSelectionAction;
    private AppAction registerAction;
    private AppAction showLogAction;
    private AppAction everyNthAction;
    private AppAction recalcDeflickerAction;
    private AppAction refreshDirAction;
    private AppAction renderAction;
    private AppAction removeDeflickerAction;
    private AppAction dateShiftAction;
    public AppAction previewAction;
    public AppAction exportAction;
    public AppAction tableAction;
    public AppAction headerAction;
    public AppAction statusAction;
    private AppAction popupAction;
    private AppAction dialogAction;
    JPanel toolPanel = null;
    private JPanel southPanel = null;
    static LicenseState licenseState;
    private static Hashtable statusMessages;
    private static Hashtable secondaryStatusMessages;
    private static Hashtable tertiaryStatusMessages;
    private static SequenceDialog sequenceDialog;
    JLabel ffmpegBadge = new StyledLabel(" FFMpeg ");
    JLabel exifLabel = new StyledLabel(" ExifTool ");
    JLabel dngLabel = new StyledLabel(" DNGConv ");
    private Font boldFont;
    private Font labelFont;
    private File lastDirectory = null;
    private AppSettings dirSettings = new AppSettings();
    private JLabel statusLabel3;
    /**
     * Passes this while the frame is still being constructed, so ShortcutAction gets a frame whose
     * later fields and constructor body have not yet run.
     */
    private Action exitAction = new ShortcutAction(this, Messages.get("EXIT"));

    static {
        // Builds a color and discards it, so the expression changes no field; only its constructor
        // side effects remain.
        new Color(50, 200, 50, 128);
        highlightColor2 = new Color(100, 255, 255, 128);
        // Taken from a fresh label, so the color follows whatever look and feel is installed when
        // this class is loaded; changing the look and feel later does not update it.
        colorTwo = new JLabel().getForeground();
        activeColor = new Color(100, 120, 100);
        colorFour = new Color(160, 100, 100);
        // Same source as above: the default label font shrunk to 10 points, fixed at class load
        // time.
        logFont = new JLabel().getFont().deriveFont(10.0F);
        cancelled = false;
        // Fourteen widths in pixels, one per table column by index. The order must stay in step
        // with the column order of the table model, or widths land on the wrong columns.
        columnWidths = new int[]{15, 35, 45, 45, 45, 45, 40, 40, 40, 180, 40, 40, 135, 45};
        counter = 45;
        maxFrames = 0;
        // The frame starts out busy, so code that checks this flag treats the window as not yet
        // ready until something clears it.
        busy = true;
        mainThread = null;
        workerThread = null;
        licenseState = null;
        // These three tables are static and shared by every frame. Hashtable synchronizes each
        // call, so single puts and gets from worker threads do not corrupt the table; a check
        // followed by a put is still not atomic.
        statusMessages = new Hashtable<>();
        secondaryStatusMessages = new Hashtable<>();
        tertiaryStatusMessages = new Hashtable<>();
        sequenceDialog = null;
    }

    /**
     * Returns the live list, not a copy, so changes made through it are seen by the frame.
     */
    public final PhotoList getPhotos() {
        return photos;
    }
}
