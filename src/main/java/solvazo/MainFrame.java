/*
 * Runs the main editing window for an image sequence. It holds a table of photos and their
 * settings, a preview with a frame slider, a folder tree, workflow tabs and menus, and it does the
 * keyframe, transition and deflicker calculations. Most commands store a new SwingWorker in worker
 * and append it to one of three static WorkerQueue objects, which the constructor starts at its
 * end: taskQueue for edits, backgroundQueue for scans and renders, and cacheQueue for imports. The
 * PhotoList photos is shared by the table model, the preview and every calculation, and photo
 * ratings mark keyframes. Progress from any thread goes through updateStatus, which keeps one
 * message per task key.
 */
package solvazo;
import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;
import javax.imageio.ImageIO;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import app.brivoria.AdjustDialog;
import app.brivoria.DirectoryChooserDialog;
import app.brivoria.LicensePanel;
import app.brivoria.OperationPanel;
import app.brivoria.ProceedDownloadDialog;
import app.brivoria.RenderDialog;
import browser.ImportDialog;
import chart.ImageProcessor;
import chart.ImageStack;
import com.adobe.xmp.XMPException;
import com.adobe.xmp.XMPMeta;
import com.strixcode.j7goodies.ProgressState;
import com.strixcode.j7goodies.TaskbarProgressBar;
import com.strixcode.j7goodies.WindowProperties;
import de.schlichtherle.license.Utils;
import dialogs.DateShiftDialog;
import exposure.ExposureCalc;
import exposure.ExposureValue;
import keyframe.ui.AltMenuPanel;
import keyframe.ui.IconButton;
import keyframe.ui.ImportPanel;
import keyframe.ui.ImportTab;
import keyframe.ui.KeyframeTab;
import keyframe.ui.MenuPanel;
import keyframe.ui.MenuTabbedPane;
import keyframe.ui.SizedButton;
import keyframe.ui.TransitionsTab;
import org.apache.commons.math.MathException;
import org.apache.commons.math.analysis.interpolation.LoessInterpolator;
import org.apache.log4j.Logger;
import settings.AppSettings;
import solvazo.photo.MyImageFileFilter;
import solvazo.photo.PhotoList;
import solvazo.photo.PhotoSettings;
import solvazo.photo.PreviewPanel;
import solvazo.photo.SequenceFileFilter;
import solvazo.photo.VideoFileFilter;
import solvazo.table.BaseTableCellRenderer;
import solvazo.table.CheckBoxCellEditor;
import solvazo.table.CheckBoxCellRenderer;
import solvazo.table.HtmlStrippingComboBoxModel;
import solvazo.table.KeyframeCheckBoxRenderer;
import solvazo.table.NumberCellRenderer;
import solvazo.table.RangeValueEditor;
import solvazo.table.TimestampRenderer;
import solvazo.tools.ExifTool;
import solvazo.tools.FocusRequestListener;
import solvazo.tools.PreviewMover;
import solvazo.tools.StyledLabel;
import solvazo.tools.WorkerPool;
import solvazo.tools.WorkerQueue;
import solvazo.tools.dirChooser.swing.JDirectoryChooser;
import solvazo.tools.dirChooser.swing.plaf.windows.WindowsDirectoryChooserUI;
import strings.StringDecoder;
import transition.TransitionListener;
import widgets.ChartPanel;
import widgets.CustomTabbedPaneUI;
import widgets.ProgressHandler;
import xmp.MetadataWriter;

/**
 * The frame is a key listener so that attachListeners can register it on every component of a
 * container tree. It is also a container listener, so it follows components that are added or
 * removed later and the shortcuts in keyPressed keep working inside the pop-out preview dialog.
 */
public class MainFrame extends JFrame implements ContainerListener, KeyListener {
    /**
     * The frame last built; null until the constructor has run.
     */
    public static MainFrame instance = null;


	/***
	 * Main logger instance of the program
	 */
	public static final Logger log = SolvaZoApp.log;

	/**
	 * The worker for the currently executing task
	 */
	public SwingWorker worker;
    /**
     * Set only by renderVideo and appended to backgroundQueue, so render jobs wait behind folder
     * scans rather than behind table edits.
     */
    private SwingWorker renderTask;
    /**
     * cancelRender reads this field and acts only while the worker is neither done nor cancelled;
     * a null value means there is nothing to cancel.
     */
    public SwingWorker previewWorker;
    /**
     * Set by startImport and startImportFile before the worker is queued; copyImportFiles polls
     * isCancelled on this field, so it must point at the running import.
     */
    public SwingWorker importWorker;
    /**
     * Queue for edits of the loaded sequence; updateMainStatus appends its pending count to the
     * main progress text, and isBusy and cancelWorkers consult it.
     */
    public static WorkerQueue taskQueue = new WorkerQueue();
    /**
     * Queue for folder scans from blockDirectory and for video renders; updateSecondaryStatus
     * shows its pending count beside the secondary progress bar.
     */
    public static WorkerQueue backgroundQueue = new WorkerQueue();
    /**
     * Queue for file and video imports; updateTertiaryStatus reports its pending count inside the
     * import dialog.
     */
    public static WorkerQueue cacheQueue = new WorkerQueue();
    /**
     * Used by initializeFolder to list the image files of a folder that is initialized in a batch
     * run.
     */
    static FileFilter imageFileFilter = new MyImageFileFilter();
    /**
     * Base bandwidth for the Loess smoothing in smoothValues, scaled there by photos per selected
     * row; resetDefaults restores 0.125.
     */
    public double baseScale = 0.125;
    /**
     * Multiplies the converted source exposure when deflickerRows and applyExposureCompensation
     * write deflicker values; with 1.0 the converted value is used unchanged.
     */
    public double exposureFactor = 1.0;
    /**
     * When true, applyDeflicker replaces the smoothed brightness curve by the plain mean of the
     * group; the constructor also enables constCheck from it.
     */
    public static boolean active = false;
    /**
     * Default text offered by selectEveryNth; it holds the last answer and becomes null after a
     * cancelled prompt.
     */
    private String everyNthDistance = "3";
    /**
     * Shared translucent colours with alpha 128, so that highlights painted over table cells or
     * charts leave the content beneath visible.
     */
    public static Color blueColor = new Color(100, 100, 255, 128);
    public static Color lightRedColor = new Color(255, 100, 100, 128);
    public static Color darkRedColor = new Color(200, 50, 50, 128);
    public static Color highlightColor = new Color(255, 255, 100, 128);
    public static Color greenColor = new Color(100, 255, 100, 128);
    public static Color cyanColor;
    public static Color labelForeground;
    public static Color activeColor;
    public static Color inactiveColor;
    private static Font logFont;
    public static boolean cancelled;
    /**
     * Preferred widths of columns 0 to 13, read by position in configureColumns, so changing the
     * fixed column layout means editing this array in step.
     */
    public static int[] columnWidths;
    /**
     * Column position recorded when a header popup opens; showArithmeticDialog subtracts
     * fixedColumnCount from it, and toggleCropColumns uses it as a view column index.
     */
    public static int valueColumnWidth;
    public static int popupColumn;

    /**
     * the list of photos currently being edited
     */
    public PhotoList photos;
    public SolvaZoApp settings;
    public static boolean busy;

    /**
     * progress bars for the task at hand
     */
    public static JProgressBar progressBar;
    /**
     * Static like progressBar because the static updateSecondaryStatus writes to it; each new
     * frame replaces it.
     */
    private static JProgressBar secondaryProgressBar;


	/**
	 * Fetched lazily from the taskbar button on the first status update and then reused for all
	 * three status channels.
	 */
	private static TaskbarProgressBar taskbarProgress=null;

    /**
     * the thread updating the memory indicator
     */
    public static Thread memoryWatchThread;

    /**
     * the thread watching background tasks
     */
    public static Thread renderWatchThread;
    /**
     * deleteFrames clears this area and appends one line per file, so it carries the result report
     * of the last delete.
     */
    private JTextArea logArea = new JTextArea();
    private JScrollPane logScroll = new JScrollPane(logArea);
    private JButton linearButton = new SizedButton();
    private JButton easedButton = new SizedButton();
    private JButton loadSnapshotButton;
    private JButton addSnapshotButton;
    private JPanel bottomPanel = new JPanel();
    private JPanel centerPanel = new JPanel();
    private JPanel headerPanel = new JPanel();
    JPanel chooserPanel = new JPanel();
    private JPanel controlPanel;
    private JTabbedPane tabs;
    public JPanel contentPanel = new JPanel();
    private JPanel optionsPanel;
    private JPanel bottomPanel3 = new JPanel();
    ImageStack chartPanel;
    private JLabel statusLabel2 = new JLabel();
    private JTextField pathField = new JTextField();
    /**
     * Static so that the static updateMainStatus can repaint it together with the main progress
     * bar.
     */
    static JButton mainCancelButton;
    private static JButton secondaryCancelButton;
    /**
     * ProgressHandler objects serve as the two-state toolbar buttons; their icons and selected
     * icons are set in the constructor.
     */
    private JToggleButton imageToggle = new ProgressHandler();
    private JToggleButton histogramToggle = new ProgressHandler();

    private JToggleButton curvesToggle = new ProgressHandler();
    private JToggleButton curvesAllToggle = new ProgressHandler();

    private JToggleButton cropToggle = new ProgressHandler();
    /**
     * Stays null until createPreviewDialog runs; showMainLayout and showDialogLayout dereference
     * it, so one of them may be called only after that.
     */
    JDialog previewDialog;
    JComboBox parameterCombo;

    JToggleButton popOutToggle = new ProgressHandler();
    JToggleButton zoomToggle = new ProgressHandler();
    JCheckBox sortByNameCheck;
    JCheckBox hideUnchangedCheck;
    /**
     * Replaced as a whole each time refreshParameterList runs, so any reference held elsewhere can
     * go stale.
     */
    private HtmlStrippingComboBoxModel parameterModel;
    JLabel freeMemLabel;
    JLabel usedMemLabel;
    private static JPanel detailPanel;
    private static JPanel progressPanel;
    JPanel memoryPanel;
    /**
     * Selection state drives isAutoDeflicker, updateDeflickerLabel and the recalculation in
     * setRating; code also sets it directly, which notifies its item listener.
     */
    JCheckBox deflickerCheck;
    JCheckBox constCheck;
    JSlider strengthSlider;
    JSlider smoothnessSlider;
    JSlider slopeSlider;
    JSlider startAngleSlider;
    JSlider endAngleSlider;
    JLabel strengthLabel = new JLabel( Messages.getString("STRENGTH"));
    JLabel smoothLabel = new JLabel(Messages.getString("AVG.SMOOTH"));
    private JLabel startAngleLabel;
    private JLabel endAngleLabel;
    private JLabel slopeLabel;
    /**
     * keyPressed and updatePreviewFromSelection read its value as a table row index, so its range
     * is expected to follow the row count.
     */
    public JSlider frameSlider;
    private JLabel infoLabel2;

    public JPanel deflickerPanel = new JPanel();
    /**
     * Path of the folder last chosen in startFolderLoad, or an empty string when the chooser had
     * no selection; deleteFrames builds file paths from it.
     */
    String currentFolder = new String();
	/**
	 * The table with the main data
	 */
	JTable table = null;
	/**
	 * the main menu
	 */
	private JMenuBar menuBar = new JMenuBar();
    JSplitPane splitPane;
	/**
	 * the right-click menu
	 */
	final JPopupMenu cellPopupMenu = new JPopupMenu("Popup");
    final JPopupMenu headerPopup = new JPopupMenu("Header");
    private JMenuItem recalcFlickerItem;


    /**
     * Built in the constructor over photos; table column positions map to setting indices by
     * subtracting FrameTableModel.fixedColumnCount.
     */
    FrameTableModel tableModel;
    NumberCellRenderer decimalRenderer = new NumberCellRenderer("#0.000");
    NumberCellRenderer integerRenderer = new NumberCellRenderer("#0");
    BaseTableCellRenderer flagRenderer = new BaseTableCellRenderer();
    private KeyframeCheckBoxRenderer nameRenderer = new KeyframeCheckBoxRenderer();
    private CheckBoxCellEditor nameEditor = new CheckBoxCellEditor();

    /**
     * Shares the same PhotoList; showPreviewAt hands it a sub-list and the active index.
     */
    PreviewPanel preview;
    /**
     * Created in setupDirectoryChooser during the constructor, before the play row takes its
     * navigation button away.
     */
    JDirectoryChooser dirChooser;

	/**
	 * Holds the settings remembered by copyRow; null until a row is chosen.
	 */
	private PhotoSettings clipboard = null;
    /**
     * Created before openDirectoryChooser, because setupDirectoryChooser registers this listener
     * on the new chooser.
     */
    private PropertyChangeListener chooserListener = null;
    /**
     * Starts hideUnchangedCheck selected, and in refreshParameterList it lets columns whose values
     * are all equal be dropped.
     */
    public boolean ready = true;
    /**
     * Shared with the ImageStack chart built in createTransitionPanel, so changes to the curve
     * show in that chart.
     */
    public ImageProcessor transitionCurve = new ImageProcessor();

    public ProgressHandler playToggle;
    public JButton stopButton;
    public JLabel statusLabel;
    public JLabel infoLabel;
    /**
     * Initial capacity 112, the same number as the maximum width of memoryPanel.
     */
    final ArrayList memoryHistory = new ArrayList<>(112);
    /**
     * Read for Application.version in checkForUpdates and showAboutDialog, separately from the
     * Messages lookups.
     */
    private ResourceBundle messages = ResourceBundle.getBundle("solvazo/resources/SolvaZoApp");
    JLabel originalPreviewLabel;
    private JPanel previewHolder;
    private JLabel deflickerAppliedLabel;
    private ChartPanel removeDeflickerButton;
    /**
     * These images are read from class resources in the constructor; any image after the first
     * failed read stays null.
     */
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
    private BufferedImage trashImage = null;
    private BufferedImage autoTransImage = null;
    private BufferedImage deflickerImage = null;
    /**
     * Used for both cancel buttons; it stays null if its resource failed to load.
     */
    public ImageIcon cancelIcon = null;
    public BufferedImage largeImage = null;
    public BufferedImage acrImage = null;
    public BufferedImage aeImage = null;
    public BufferedImage previewImage = null;
    public BufferedImage acrSmallImage = null;
    private BufferedImage smallImage = null;
    public BufferedImage image = null;
    private BufferedImage logoImage = null;

	

	/**********************************************************************************************
	 * 
	 * these are the Actions that are used in the menus
	 * 
	 ***********************************************************************************************/
	public ActionDispatcher initializeAction;
	public ActionDispatcher autoTransitionAction;
    public ActionDispatcher deflickerAction;
	public ActionDispatcher saveAction;
	public ActionDispatcher importAction;
    public ActionDispatcher importVideoAction;
	public ActionDispatcher reloadAction;
	public ActionDispatcher autoKfAction;
	public ActionDispatcher matchRightAction;
	public ActionDispatcher initHgAction;
	public ActionDispatcher settingsAction;
	public ActionDispatcher aboutAction;
	public ActionDispatcher createSnapshotAction;
	public ActionDispatcher   loadSnapshotAction;
    public ActionDispatcher prepareBrivoRiaAction;
    public ActionDispatcher matchBrivoRiaAction;
    public ActionDispatcher equidistantKfAction;
	private ActionDispatcher easedAction;
	private ActionDispatcher copyAction;
    public ActionDispatcher autoTransitionSpecialKfAction;
	private ActionDispatcher pasteAction;
	private ActionDispatcher clearMetadataAction;
	private ActionDispatcher twistedLensAction;
	private ActionDispatcher deleteImagesAction;
	private ActionDispatcher newFolderAction;
	private ActionDispatcher moveImagesAction;
	private ActionDispatcher renameWithDateAction;
	private ActionDispatcher imagePropertiesAction;
	private ActionDispatcher selectAllColumnsAction;
	private ActionDispatcher selectOnlyColumnAction;
	private ActionDispatcher resetColumnAction;
	private ActionDispatcher resetColumnExceptKfAction;
	private ActionDispatcher fillDownAction;
	private ActionDispatcher arithmeticAction;
	private ActionDispatcher linearAction;
    public ActionDispatcher cacheAction;
	private ActionDispatcher selectRangeAction;
    public ActionDispatcher toolbarAction;
    public ActionDispatcher contextAction;
	private ActionDispatcher invertSelectionAction;
	private ActionDispatcher registerAction;
	private ActionDispatcher showLogAction;
	private ActionDispatcher everyNthAction;

	private ActionDispatcher recalcDeflickerAction;
    private ActionDispatcher refreshDirAction;
	private ActionDispatcher renderAction;
    private ActionDispatcher removeDeflickerAction;

	private ActionDispatcher dateShiftAction;
    public ActionDispatcher previewAction;
    public ActionDispatcher exportAction;
    public ActionDispatcher tableAction;
    public ActionDispatcher headerAction;
    public ActionDispatcher statusAction;
    private ActionDispatcher popupAction;
    private ActionDispatcher dialogAction;
    JPanel toolPanel = null;
    private JPanel southPanel = null;
	
	
	/**
	 * Created lazily by showImportDialog and showVideoImportDialog; updateTertiaryStatus and
	 * copyImportFiles dereference it without a check.
	 */
	static ImportDialog importDialog;
    /**
     * Maps a task key to its current message; the values are joined into the progress bar text,
     * and a key whose max is 0 is removed.
     */
    private static Hashtable statusMessages;
    private static Hashtable secondaryStatusMessages;
    private static Hashtable tertiaryStatusMessages;


    	
	/**
	 * Created once by startRender and reused, so the selectTemplate value given on the first call
	 * is the one passed to its constructor.
	 */
	private static RenderDialog renderDialog;
    JLabel ffmpegBadge = new StyledLabel(" FFMpeg ");
    JLabel exifLabel = new StyledLabel(" ExifTool ");
    JLabel dngLabel = new StyledLabel(" DNGConv ");
    private Font boldFont;
    private Font labelFont;
    /**
     * An AppSettings instance is placed in the layout as a component; startFolderLoad stores the
     * last folder and path on it.
     */
    private AppSettings folderPathLabel = new AppSettings();
    private JLabel dragDropLabel;
    /**
     * Bound to the Exit item of the File menu in createMenus.
     */
    private Action exitAction = new ShortcutAction(this, Messages.get("EXIT"));

    static {
        cyanColor = new Color(100, 255, 255, 128);
        // Taken from a fresh JLabel at class load, so it reflects the look and feel active at that
        // moment.
        labelForeground = new JLabel().getForeground();
        activeColor = new Color(100, 120, 100);
        inactiveColor = new Color(160, 100, 100);
        logFont = new JLabel().getFont().deriveFont(10.0F);
        cancelled = false;
        // Column 9 is 180 wide for the flag renderer and column 12 is 135 for timestamps; the
        // others fit short numbers.
        columnWidths = new int[]{15, 35, 45, 45, 45, 45, 40, 40, 40, 180, 40, 40, 135, 45};
        valueColumnWidth = 45;
        popupColumn = 0;
        busy = true;
        memoryWatchThread = null;
        renderWatchThread = null;
        importDialog = null;
        statusMessages = new Hashtable<>();
        secondaryStatusMessages = new Hashtable<>();
        tertiaryStatusMessages = new Hashtable<>();
        renderDialog = null;
    }

    public final PhotoList getPhotos() {
        return photos;
    }

    public JPanel referenceAreaPanel;


    private JPanel deflickerInfoPanel;
    private BufferedImage dragDropImage = null;
	private ActionDispatcher evenKeyframesAction;	
	private ActionDispatcher removeAllKfAction;
	private ActionDispatcher reloadAllAction;
	
	private ActionDispatcher createKf0Action;
	private ActionDispatcher createKf1Action;
    private ActionDispatcher createKf2Action;
    private ActionDispatcher createKf3Action;
	private ActionDispatcher createKf4Action;
	private ActionDispatcher createKf5Action;
    private ActionDispatcher selectAllAction;


    /**
     * Builds the whole window in a fixed order. It loads images first, then actions, then the
     * directory chooser, then the table and menus, because createMenus needs both; then it
     * assembles the panels, starts the watcher threads, applies the font and disables controls.
     * The WorkerQueues start last, so queued work never meets a half-built frame. invokeAndWait is
     * called here, so the constructor must run off the event dispatch thread.
     */
    public MainFrame(final SolvaZoApp settings) {
        this.settings = settings;
        photos = new PhotoList();
        // Published before any component exists, so code reached through MainFrame.instance during
        // construction sees a partly built frame.
        instance = this;
        this.enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        // Tooltips stay up 20 seconds instead of the default, since several are long explanations.
        ToolTipManager.sharedInstance().setDismissDelay(20000);
        getContentPane().setBackground(Color.DARK_GRAY);
        setLayout(new BorderLayout());

        /*
         * placeholder shown while the folders are loading
         */
        final JPanel loadingPanel = new JPanel(new BorderLayout(20, 20));
        // A missing spinner resource leaves spinner null, and the label is then built without an
        // icon.
        ImageIcon spinner = null;
        URL spinnerUrl;
        if ((spinnerUrl = MainFrame.class.getResource("resources/spinner.gif")) != null)
            spinner = new ImageIcon(spinnerUrl);
        loadingPanel.setOpaque(true);
        loadingPanel.setBackground(Color.DARK_GRAY);
        loadingPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        loadingPanel.add(new JLabel(spinner), BorderLayout.CENTER);
        loadingPanel.add(new JLabel(Messages.get("LOADING.FOLDERS"), JLabel.CENTER), BorderLayout.SOUTH);
        // The loading placeholder fills chooserPanel until the directory chooser replaces it.
        chooserPanel.setLayout(new BorderLayout());
        chooserPanel.add(loadingPanel, BorderLayout.CENTER);

        // 1024 by 600 keeps the split pane, tool panel and table usable.
        setMinimumSize(new Dimension(1024, 600));
        List<Image> icons = new ArrayList<Image>();
        // One try covers all five reads, so an IOException stops at the failing size and keeps the
        // icons already read.
        try {
            icons.add(ImageIO.read(getClass().getResource("resources/lrt_16.png")));
            icons.add(ImageIO.read(getClass().getResource("resources/lrt_32.png")));
            icons.add(ImageIO.read(getClass().getResource("resources/lrt_64.png")));
            icons.add(ImageIO.read(getClass().getResource("resources/lrt_128.png")));
            icons.add(ImageIO.read(getClass().getResource("resources/lrt_256.png")));
        } catch (IOException x) {
            log.error("Couldn't load resource.",x);
        }

        setIconImages(icons);
        // Calls updateTitle early so the title printed on the next line already contains version
        // and license text.
        updateTitle();
        System.out.println(getTitle());

        // Only on platforms with taskbar support; a fixed application ID is stored on the main
        // window so the taskbar can group it.
        if (SolvaZoApp.taskbarSupported) {
            log.info("Using W7/W8 task bar extensions.");
            WindowProperties jwp = new WindowProperties(SolvaZoApp.mainWindow);
            jwp.setAppUserModelID("de.example.SolvaZo");
            jwp.save();
        }

        // hook into the macOS application menu via reflection
        if (System.getProperty("os.name").toUpperCase().contains("MAC")) {
            // Reflection keeps the macOS application classes out of compile-time dependencies. On
            // other systems the branch is skipped, and any failure here, Throwable included, is
            // only logged.
            try {
                Class<?> cAppl = getClass().getClassLoader().loadClass("com.apple.eawt.Application");
                Class<?> listener = getClass().getClassLoader().loadClass("com.apple.eawt.ApplicationListener");
                Class<?> event = getClass().getClassLoader().loadClass("com.apple.eawt.ApplicationEvent");
                Method setHandled = event.getMethod("setHandled", boolean.class);
                // Receives the setHandled method so the handler can mark application events as
                // consumed.
                MenuActionHandler macEventHandler = new MenuActionHandler(this, setHandled);
                // The proxy implements ApplicationListener at run time and forwards each callback
                // to MenuActionHandler, which receives setHandled to mark events as consumed.
                Object appListener = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{listener}, macEventHandler);
                // getApplication is static, hence the null receiver.
                Object app = cAppl.getMethod("getApplication", new Class[0]).invoke(null, new Object[0]);
                Method m1 = cAppl.getMethod("setEnabledPreferencesMenu", boolean.class);
                m1.invoke(app, Boolean.TRUE);
                Method m2 = cAppl.getMethod("addApplicationListener", listener);
                m2.invoke(app, appListener);
            } catch (Throwable thr) {
                log.error("There was a problem setting up the Mac application\n" +
                        "menu.  Your options/session will not be saved if you exit\n" +
                        "with \u2318Q, use the close button at the top-left" +
                        "corner\nof this window instead."
                ,thr);
            }
        }


        // Closing does nothing by default; WindowCloseListener decides whether and how the window
        // closes.
        this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        WindowCloseListener windowCloseListener = new WindowCloseListener(this);
        this.addWindowListener(windowCloseListener);

        // All toolbar and action images share one try block, so the first unreadable resource
        // leaves it and every later image field null.
        try {
            largeImage = ImageIO.read(getClass().getResource("resources/rightarrow.png"));
            acrImage = ImageIO.read(getClass().getResource("resources/lr-acr2.png"));
            aeImage = ImageIO.read(getClass().getResource("resources/lr-ae.png"));
            acrSmallImage = ImageIO.read(getClass().getResource("resources/lr-acr_small.png"));
            previewImage = ImageIO.read(getClass().getResource("resources/workflow.png"));
            importImage = ImageIO.read(getClass().getResource("resources/import.png"));
            importVideoImage = ImageIO.read(getClass().getResource("resources/import_video.png"));
            starImage = ImageIO.read(getClass().getResource("resources/star1.png"));
            reloadImage = ImageIO.read(getClass().getResource("resources/main_reload.png"));
            saveImage = ImageIO.read(getClass().getResource("resources/main_save3.png"));
            kfWizardImage = ImageIO.read(getClass().getResource("resources/kf-wizard.png"));
            kfWizard2Image = ImageIO.read(getClass().getResource("resources/kf-wizard2.png"));
            brivoRiaImage = ImageIO.read(getClass().getResource("resources/hg-wizard.png"));
            rematchImage = ImageIO.read(getClass().getResource("resources/rematch.png"));
            trashImage = ImageIO.read(getClass().getResource("resources/trash.png"));
            deflickerImage = ImageIO.read(getClass().getResource("resources/deflicker.png"));
            autoTransImage = ImageIO.read(getClass().getResource("resources/autotrans.png"));
            referenceImage = ImageIO.read(getClass().getResource("resources/reference.png"));
            dragDropImage = ImageIO.read(getClass().getResource("resources/dragdrop.png"));
            cancelIcon = new ImageIcon(ImageIO.read(getClass().getResource("resources/cancel-progress.png")));
            BufferedImage img = ImageIO.read(getClass().getResource("resources/linear.png"));
            linearButton.setIcon(new ImageIcon(img));
            img = ImageIO.read(getClass().getResource("resources/eased.png"));
            easedButton.setIcon(new ImageIcon(img));


            img = ImageIO.read(getClass().getResource("resources/button_preview.png"));
            imageToggle.setIcon(new ImageIcon(img));

            img = ImageIO.read(getClass().getResource("resources/button_preview_s.png"));
            imageToggle.setSelectedIcon(new ImageIcon(img));

            img = ImageIO.read(getClass().getResource("resources/button_curves.png"));
            curvesToggle.setIcon(new ImageIcon(img));

            img = ImageIO.read(getClass().getResource("resources/button_curves_s.png"));
            curvesToggle.setSelectedIcon(new ImageIcon(img));

            img = ImageIO.read(getClass().getResource("resources/button_curves_all.png"));
            curvesAllToggle.setIcon(new ImageIcon(img));

            img = ImageIO.read(getClass().getResource("resources/button_curves_all_s.png"));
            curvesAllToggle.setSelectedIcon(new ImageIcon(img));

            img = ImageIO.read(getClass().getResource("resources/button_hist.png"));
            histogramToggle.setIcon(new ImageIcon(img));

            img = ImageIO.read(getClass().getResource("resources/button_hist_s.png"));
            histogramToggle.setSelectedIcon(new ImageIcon(img));


            img = ImageIO.read(getClass().getResource("resources/button_crop.png"));
            cropToggle.setIcon(new ImageIcon(img));

            img = ImageIO.read(getClass().getResource("resources/button_crop_s.png"));
            cropToggle.setSelectedIcon(new ImageIcon(img));

            img = ImageIO.read(getClass().getResource("resources/button_popout.png"));
            popOutToggle.setIcon(new ImageIcon(img));

            img = ImageIO.read(getClass().getResource("resources/button_popout_s.png"));
            popOutToggle.setSelectedIcon(new ImageIcon(img));


            img = ImageIO.read(getClass().getResource("resources/button_zoom.png"));
            zoomToggle.setIcon(new ImageIcon(img));

            img = ImageIO.read(getClass().getResource("resources/button_zoom_s.png"));
            zoomToggle.setSelectedIcon(new ImageIcon(img));
            // Stays disabled until setControlsEnabled(true) runs after photos are loaded.
            zoomToggle.setToolTipText(Messages.get("ZOOM.TO.SELECTION"));
            zoomToggle.setEnabled(false);

            logoImage = ImageIO.read(getClass().getResource("resources/lrt_50.png"));
            image = ImageIO.read(getClass().getResource("resources/information.png"));

        } catch (IOException ex) {
            log.error("Couldn't load resource.",ex);
        }


        // Each ActionDispatcher takes a localized label, an optional icon and a fixed command key;
        // the key, not the label, identifies the action.
        initializeAction = new ActionDispatcher(Messages.get("INITIALIZE"), starImage, "INITIALIZE");
        saveAction = new ActionDispatcher(Messages.get("SAVE"), saveImage, "SAVE");

        importAction = new ActionDispatcher(Messages.get("BUTTON.IMPORT"), importImage, "IMPORT");
        // The import actions start disabled; enabledOnBatch is cleared for these and several other
        // actions below.
        importAction.enabledOnBatch = false;
        importAction.setEnabled(false);

        importVideoAction = new ActionDispatcher(Messages.get("BUTTON.IMPORT.VIDEO"), importVideoImage, "IMPORT.VIDEO");
        importVideoAction.enabledOnBatch = false;
        importVideoAction.setEnabled(false);

        reloadAction = new ActionDispatcher(Messages.get("RELOAD"), reloadImage, "RELOAD");
        autoKfAction = new ActionDispatcher(Messages.get("AUTOKF"), kfWizardImage, "AUTOKF");

        autoKfAction.enabledOnBatch = false;
        autoKfAction.setEnabled(false);
        evenKeyframesAction = new ActionDispatcher(Messages.get("CREATE.EVEN.SPACED.KEYFRAMES"), "EVENKF");
        removeAllKfAction = new ActionDispatcher(Messages.get("REMOVE.ALL.MENU"), "REMOVE.ALL.KF");
        matchRightAction = new ActionDispatcher(Messages.get("MATCH.RIGHT.HG.KF"), "MATCH.RIGHT.HG.KF");
        initHgAction = new ActionDispatcher(Messages.get("INITIALIZE.HG"), "INITIALIZE.HG");
        autoTransitionAction = new ActionDispatcher(Messages.get("AUTO"), autoTransImage, "AUTOTRANS");

        deflickerAction = new ActionDispatcher(Messages.get("DEFLICKER"), deflickerImage, "DEFLICKER");
        deflickerAction.enabledOnBatch = false;
        deflickerAction.setEnabled(false);
        reloadAllAction = new ActionDispatcher(Messages.get("RELOAD.ALL"), reloadImage, "RELOAD.ALL");
        // Built without keeping a field reference, like the PASTEXMP and EASED dispatchers below.
        new ActionDispatcher(Messages.get("SET.REFERENCE.AREA"), referenceImage, "REFERENCE.AREA");
        createKf0Action = new ActionDispatcher(Messages.get("CREATE.KF.0"), "KF0");
        createKf1Action = new ActionDispatcher(Messages.get("CREATE.KF.1"), "KF1");
        createKf2Action = new ActionDispatcher(Messages.get("CREATE.KF.2"), "KF2");
        createKf3Action = new ActionDispatcher(Messages.get("CREATE.KF.3"), "KF3");
        createKf4Action = new ActionDispatcher(Messages.get("CREATE.KF.4"), "KF4");
        createKf5Action = new ActionDispatcher(Messages.get("CREATE.KF.5"), "KF5");
        settingsAction = new ActionDispatcher(Messages.get("SETTINGS"), "SETTINGS");
        settingsAction.enabledOnBatch = false;
        easedAction = new ActionDispatcher(Messages.get("EASED"), "CURVED");
        copyAction = new ActionDispatcher(Messages.get("COPY"), "COPY");
        pasteAction = new ActionDispatcher(Messages.get("PASTE.SELECTED.COLUMN.TABLE.VALUES"), "PASTE");
        new ActionDispatcher(Messages.get("PASTE.WHOLE.XMP"), "PASTEXMP");
        clearMetadataAction = new ActionDispatcher(Messages.get("MENU.CLEAR.METADATA"), "CLEARMD");
        twistedLensAction = new ActionDispatcher(Messages.get("MENU.TWISTED.LENS"), "TWISTEDLENS");
        deleteImagesAction = new ActionDispatcher(Messages.get("MENU.DELETE.IMAGES"), "DELETE");

        newFolderAction = new ActionDispatcher(Messages.get("MENU.NEW.FOLDER.WITH.IMAGES"), "NEW.FOLDER.WITH.IMAGES");
        moveImagesAction = new ActionDispatcher(Messages.get("MENU.MOVE.IMAGES"), "MOVE.IMAGES");
        renameWithDateAction = new ActionDispatcher(Messages.get("MENU.RENAME.WITH.DATE"), "RENAME.DATE");

        imagePropertiesAction = new ActionDispatcher(Messages.get("IMAGE.PROPERTIES"), "XMPINFO");

        selectAllColumnsAction = new ActionDispatcher(Messages.get("SELECT.ALL.COLUMNS"), "SELECTALLCOLUMNS");
         selectOnlyColumnAction = new ActionDispatcher(Messages.get("SELECT.ONLY.THIS.COLUMN"), "SELECTONLYTHIS");

         resetColumnAction = new ActionDispatcher(Messages.get("RESET.CURRENT.COLUMN.VALUES"), "RESET");
         resetColumnExceptKfAction = new ActionDispatcher(Messages.get("MENU.RESET.CURRENT.COLUMN.VALUES.EXCEPT.KEYFRAMES"), "RESETEXCEPTKF");
         fillDownAction = new ActionDispatcher(Messages.get("FILL.DOWN"), "FILLDOWN");
         arithmeticAction = new ActionDispatcher(Messages.get("ARITHMETIC.CALCULATION"), "ARITHMETICCALC");
         aboutAction = new ActionDispatcher(Messages.get("ABOUT"), "ABOUT");
        aboutAction.enabledOnBatch = false;
         linearAction = new ActionDispatcher(Messages.get("LINEAR"), "LINEAR");
         new ActionDispatcher(Messages.get("EASED"), "EASED");
         createSnapshotAction = new ActionDispatcher(Messages.get("MENU.SNAPSHOTS.CREATE"), "CREATESNAPSHOT");
         loadSnapshotAction = new ActionDispatcher(Messages.get("MENU.SNAPSHOTS.LOAD"), "LOADSNAPSHOT");
         selectAllAction = new ActionDispatcher(Messages.get("MENU.ALL"), "SELECTALL");
        selectRangeAction = new ActionDispatcher(Messages.get("MENU.SELECT.RANGE"), "SELECTRANGE");
         invertSelectionAction = new ActionDispatcher(Messages.get("MENU.SELECT.INVERT"), "INVERTSELECTION");
         registerAction = new ActionDispatcher(Messages.get("MENU.REGISTER"), "REGISTER");
        registerAction.enabledOnBatch = false;
         showLogAction = new ActionDispatcher(Messages.get("SHOW.LOG"), "SHOWLOG");
        showLogAction.enabledOnBatch = false;

        everyNthAction = new ActionDispatcher(Messages.get("MENU.EVERYNTH"), "SELECTNTH");
        recalcDeflickerAction = new ActionDispatcher(Messages.get("RECALCULATE.DEFLICKER"), "RECALCDEFLICKER");
        refreshDirAction = new ActionDispatcher(Messages.get("REFRESH.BUTTON"), "REFRESH.DIRCHOOSER");
        refreshDirAction.enabledOnBatch = false;
        renderAction = new ActionDispatcher(Messages.get("RENDER") + "...", "RENDER");
        renderAction.enabledOnBatch = false;

        prepareBrivoRiaAction = new ActionDispatcher(Messages.get("BUTTON.PREPARE.HOLY.GRAIL"), brivoRiaImage, "BRIVORIA");
        matchBrivoRiaAction = new ActionDispatcher(Messages.get("BUTTON.MATCH.HOLY.GRAIL"), rematchImage, "BRIVORIA.MATCH");
        equidistantKfAction = new ActionDispatcher(Messages.get("BUTTON.CREATE.KEYFRAMES.EQUIDISTANT"), kfWizard2Image, "CREATE.KEYFRAMES.EQUIDISTANT");
        autoTransitionSpecialKfAction = new ActionDispatcher(Messages.get("BUTTON.AUTO.TRANSITION.SPECIAL.KF"), autoTransImage, "AUTO.TRANSITION.SPECIAL.KF");
       // showTransitionsAction is declared further down the class; Java allows field use from the
       // constructor regardless of textual order.
       showTransitionsAction = new ActionDispatcher(Messages.get("SHOW.TRANSITIONS"), autoTransImage, "INDIVIDUAL.TRANSITIONS");
            removeDeflickerAction = new ActionDispatcher(Messages.get("REMOVE.DEFLICKER"), "REMOVE.DEFLICKER");
        dateShiftAction = new ActionDispatcher(Messages.get("MENU.DATE.SHIFT"), "DATE.SHIFT");

        loadSnapshotButton = new JButton();
         addSnapshotButton = new JButton();
        // The progress bars are static but recreated by each constructor, so static status calls
        // always reach the newest frame.
        progressBar = new JProgressBar();
        progressBar.setStringPainted(true);
        progressBar.setFont(progressBar.getFont().deriveFont((float) 9));

        secondaryProgressBar = new JProgressBar();
        secondaryProgressBar.setStringPainted(true);
        // Derived from progressBar's font, so both bars use the same 9-point size.
        secondaryProgressBar.setFont(progressBar.getFont().deriveFont((float) 9));



        centerPanel.setLayout(new GridLayout(1, 6, 10, 10));
        centerPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        freeMemLabel = new JLabel(Messages.get("MEM.FREE"));
        usedMemLabel = new JLabel(Messages.get("MEM.USED"));


        usedMemLabel.setForeground(new Color(180, 180, 180, 150));

        // The cast binds before the multiplication: (int) 1.0 is 1 and times 10 gives 10, the
        // midpoint of the 0 to 20 range.
        strengthSlider = new JSlider(JSlider.HORIZONTAL, 0, 20, (int) exposureFactor * 10);
        strengthSlider.setToolTipText(Messages.get("STRENGTH.OF.DEFLICKERING"));
        // Range 0 to 20, starting at 10, the midpoint.
        smoothnessSlider = new JSlider(JSlider.HORIZONTAL, 0, 20, 10);
        smoothnessSlider.setToolTipText(Messages.get("SMOOTHNESS.OF.THE.REFERENCE.CURVE"));

        // SizedSlider is disabled until a folder is loaded and setControlsEnabled(true) runs.
        frameSlider = new SizedSlider();
        frameSlider.setEnabled(false);

        infoLabel2 = new FixedHeightLabel();
        frameSlider.setToolTipText(Messages.get("SLIDE.THROUGH.THE.IMAGES.TT"));

        linearButton.setAction(linearAction);

        // setAction copies the action's name into the button text, so the HTML text is set
        // afterwards to take its place; the action still runs on click.
        linearButton.setText("<html>" + Messages.get("LINEAR") + "</html>");
        linearButton.setToolTipText(Messages.get("STRAIGHT.TRANSITION.TT"));
        linearButton.setHorizontalAlignment(SwingConstants.LEFT);

        easedButton.setAction(easedAction);
        easedButton.setText("<html>" + Messages.get("EASED") + "</html>");
        easedButton.setToolTipText(Messages.get("EASED.TT"));
        easedButton.setHorizontalAlignment(SwingConstants.LEFT);

        // MemoryGraphPanel receives the frame, and the free and used labels are laid over it in a
        // horizontal box.
        memoryPanel = new MemoryGraphPanel(this);

        memoryPanel.setLayout(new BoxLayout(memoryPanel, BoxLayout.X_AXIS));
        // The maximum width of 112 keeps the panel small at the right end of the menu bar.
        memoryPanel.setMaximumSize(new Dimension(112, 16));
        Font baseFont = usedMemLabel.getFont();
        labelFont = baseFont.deriveFont((float) 9);

        usedMemLabel.setFont(labelFont);
        usedMemLabel.setBackground(null);
        usedMemLabel.setOpaque(false);
        freeMemLabel.setFont(labelFont);
        freeMemLabel.setBackground(null);
        freeMemLabel.setOpaque(false);
        memoryPanel.add(Box.createHorizontalStrut(10));
        memoryPanel.add(freeMemLabel);

        memoryPanel.add(Box.createHorizontalStrut(5));
        memoryPanel.add(usedMemLabel);

        memoryPanel.add(Box.createHorizontalStrut(10));


        bottomPanel.setLayout(new BorderLayout());

        // Must exist before openDirectoryChooser, which registers it on the chooser.
        chooserListener = new SelectedFilesListener(this);


        SolvaZoApp.setSplashStatus(Messages.get("LOADING.DIRECTORIES"));

        // An empty initial path opens the chooser without a preselected folder.
        openDirectoryChooser(SolvaZoApp.initialPath);

        // A short pause after building the chooser; an interruption is ignored and construction
        // goes on.
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            // ignore
        }

        try {
            // Runs ReattachTableTask on the event thread and waits for it; invokeAndWait throws an
            // Error when called from the event thread itself, so this requires an off-thread
            // caller.
            SwingUtilities.invokeAndWait(
                    new ReattachTableTask(this));
        } catch (InterruptedException e) {
            // ignore
        } catch (InvocationTargetException e) {
            // ignore
        }


        SolvaZoApp.setSplashStatus(Messages.get("BUILDING.UI"));
        // Column headers come from the XMP property labels, so the column count depends on that
        // list.
        tableModel = new FrameTableModel(photos, SolvaZoApp.getXmpPropertyLabels());

         table = new JTable(tableModel);
        table.setGridColor(new Color(40, 40, 40));
        table.setShowGrid(true);
        table.setBorder(BorderFactory.createLineBorder(new Color(40, 40, 40)));
        table.getSelectionModel().addListSelectionListener(new SelectionChangeListener(this));
        // Column reordering is off because configureColumns, pasteFrames and the header popups
        // address columns by position; a moved header would point at the wrong setting.
        table.getTableHeader().setReorderingAllowed(false);
        // Ctrl+Down, Ctrl+Up and their Shift variants are bound by name to four action objects in
        // the table's own maps, so they work whenever the table has focus.
        table.getInputMap().put(KeyStroke.getKeyStroke(
                KeyEvent.VK_DOWN, KeyEvent.CTRL_MASK), "NextKF");

        table.getActionMap().put("NextKF", new PerformAction(this, "NextKF"));

        table.getInputMap().put(KeyStroke.getKeyStroke(
                KeyEvent.VK_UP, KeyEvent.CTRL_MASK), "PrevKF");

        table.getActionMap().put("PrevKF", new WindowAction(this, "PrevKF"));


        table.getInputMap().put(KeyStroke.getKeyStroke(
                KeyEvent.VK_DOWN, KeyEvent.CTRL_MASK+KeyEvent.SHIFT_MASK), "NextKFSel");

        table.getActionMap().put("NextKFSel", new PlayToggleAction(this, "NextKFSel"));

        table.getInputMap().put(KeyStroke.getKeyStroke(
                KeyEvent.VK_UP, KeyEvent.CTRL_MASK+KeyEvent.SHIFT_MASK), "PrevKFSel");

        table.getActionMap().put("PrevKFSel", new ReverseToggleAction(this, "PrevKFSel"));



        // A failure while configuring columns is printed and construction continues with the
        // default renderers.
        try {
            configureColumns();
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // createMenus needs the table to exist, because it installs copy and paste key bindings
        // and mouse listeners on it.
        createMenus();


        table.setComponentPopupMenu(cellPopupMenu);


        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        logArea.setEditable(false);


        logScroll.setBorder(new EmptyBorder(5, 5, 5, 5));

        logScroll.setPreferredSize(new Dimension(600, 450));
        statusLabel2.setFont(new Font("Sans-Serif", Font.PLAIN, 10));
        // The table is placed in a scroll pane; with auto resize off, wide tables scroll
        // horizontally.
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setBorder(BorderFactory.createEmptyBorder(0, 8, 5, 8));

        JPanel topPanel = new JPanel();
        topPanel.setLayout(new BorderLayout());
        optionsPanel = new JPanel();
        // Two one-pixel top lines in different greys are stacked by compound borders to draw a
        // groove above the options row.
        Border b2 = BorderFactory.createMatteBorder(1, 0, 0, 0, new Color(80, 80, 80));
        Border b3 = BorderFactory.createEmptyBorder(0, 10, 0, 0);
        Border shadowLine = BorderFactory.createMatteBorder(1, 0, 0, 0, new Color(50, 50, 50));
        Border compound = BorderFactory.createCompoundBorder(b2, shadowLine);
        optionsPanel.setBorder(BorderFactory.createCompoundBorder(compound, b3));
        optionsPanel.setLayout(new BoxLayout(optionsPanel, BoxLayout.X_AXIS));

        // Starts with the value of ready, which is true, so unchanged properties are hidden at
        // start.
        hideUnchangedCheck = new JCheckBox(Messages.get("HIDE.UNCHANGED.PROPERTIES"), ready);
        hideUnchangedCheck.setToolTipText(Messages.get("HIDE.UNCHANGED.PROPERTIES.TT"));
        hideUnchangedCheck.addItemListener(new EnabledToggleListener(this));

        // Sorting by name starts disabled and unchecked; reloadImages and setSortByName switch it
        // later.
        sortByNameCheck = new JCheckBox(Messages.get("SORT.BY.FILENAME"), false);
        sortByNameCheck.setEnabled(false);

        sortByNameCheck.setToolTipText(Messages.get("SORT.BY.FILENAME.TT"));
        sortByNameCheck.addItemListener(new FlagToggleListener(this));
        zoomToggle.addItemListener(new RefreshListener(this));



        hideUnchangedCheck.setFont(labelFont);
        sortByNameCheck.setFont(labelFont);


        deflickerAppliedLabel = new JLabel(Messages.get("DEFLICKER.APPLIED"));
        deflickerAppliedLabel.setFont(labelFont);
        deflickerAppliedLabel.setForeground(new Color(200, 100, 100));
        deflickerAppliedLabel.setToolTipText(Messages.get("DEFLICKER.APPLIED.TT"));
        // ChartPanel acts as a button here; after setAction the icon is set and the copied text is
        // cleared, so only the trash icon shows.
        removeDeflickerButton = new ChartPanel();
        removeDeflickerButton.setAction(removeDeflickerAction);
        removeDeflickerButton.setIcon(new ImageIcon(trashImage));
        removeDeflickerButton.setText(null);
        removeDeflickerButton.setBorder(null);
        removeDeflickerButton.setToolTipText(Messages.get("REMOVE.DEFLICKER.TT"));


        deflickerInfoPanel = new JPanel();
        deflickerInfoPanel.setBorder(BorderFactory.createEmptyBorder(3, 5, 0, 5));
        deflickerInfoPanel.setLayout(new BoxLayout(deflickerInfoPanel, BoxLayout.X_AXIS));


        deflickerInfoPanel.add(deflickerAppliedLabel);
        deflickerInfoPanel.add(Box.createHorizontalStrut(3));
        deflickerInfoPanel.add(removeDeflickerButton);

        // Hidden until updateDeflickerLabel decides that deflicker info should show.
        deflickerInfoPanel.setVisible(false);

        JPanel snapshotButtons =new JPanel(new GridLayout(1,2));
        JPanel snapshotWrapper = new JPanel();
        snapshotWrapper.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 2));

        addSnapshotButton.setAction(createSnapshotAction);
        // Clears the text that setAction copied from the action, leaving an icon-only button with
        // a tooltip.
        addSnapshotButton.setText("");
        addSnapshotButton.setToolTipText(Messages.get("MENU.SNAPSHOTS.CREATE"));
        addSnapshotButton.setEnabled(false);
        addSnapshotButton.setPreferredSize(new Dimension(42, 26));

        loadSnapshotButton.setAction(loadSnapshotAction);
        loadSnapshotButton.setText("");
        loadSnapshotButton.setToolTipText(Messages.get("MENU.SNAPSHOTS.LOAD"));
        loadSnapshotButton.setFont(addSnapshotButton.getFont().deriveFont(Font.BOLD));
        loadSnapshotButton.setForeground(new Color(20, 20, 20));
        loadSnapshotButton.setEnabled(false);
        loadSnapshotButton.setHorizontalTextPosition(SwingConstants.CENTER);
        loadSnapshotButton.setVerticalTextPosition(SwingConstants.CENTER);
        loadSnapshotButton.setPreferredSize(new Dimension(42, 26));

        BufferedImage img1;
        // If a snapshot icon fails to load, the buttons keep working with whatever icons were set.
        try {
            img1 = ImageIO.read(getClass().getResource("resources/button_add_snapshot.png"));
            addSnapshotButton.setIcon(new ImageIcon(img1));

            img1 = ImageIO.read(getClass().getResource("resources/button_add_snapshot_dis.png"));
            addSnapshotButton.setDisabledIcon(new ImageIcon(img1));

            img1 = ImageIO.read(getClass().getResource("resources/button_load_snapshot.png"));
            loadSnapshotButton.setIcon(new ImageIcon(img1));

            img1 = ImageIO.read(getClass().getResource("resources/button_load_snapshot_dis.png"));
            loadSnapshotButton.setDisabledIcon(new ImageIcon(img1));

        } catch (IOException ex) {
            // the buttons stay usable without icons
        }

        snapshotButtons.add(addSnapshotButton);
        snapshotButtons.add(loadSnapshotButton);
        snapshotWrapper.add(snapshotButtons);
        snapshotWrapper.setMaximumSize(new Dimension(65,50));


        optionsPanel.add(hideUnchangedCheck);
        optionsPanel.add(Box.createHorizontalStrut(15));
        optionsPanel.add(sortByNameCheck);
        optionsPanel.add(Box.createHorizontalStrut(15));
        optionsPanel.add(Box.createGlue());
        optionsPanel.add(deflickerInfoPanel);
        optionsPanel.add(Box.createGlue());
        optionsPanel.add(snapshotWrapper);

        controlPanel = new JPanel();

        controlPanel.setLayout(new BoxLayout(controlPanel, BoxLayout.Y_AXIS));

        // Each workflow tab receives the frame so its controls can call back into it.
        AltMenuPanel basic = new AltMenuPanel(this);
        MenuPanel deflickerTab = new MenuPanel(this);
        KeyframeTab holyGrailTab = new KeyframeTab(this);
        TransitionsTab toolsTab = new TransitionsTab(this);
        ImportTab importer = new ImportTab(this);
        ImportPanel video = new ImportPanel(this);

        tabs = new MenuTabbedPane();
        tabs.addChangeListener(new TabChangeListener(this));

        this.tabs.addTab(Messages.get("IMPORT"), null, importer, Messages.get("MENU.IMPORT"));
        this.tabs.addTab(Messages.get("WORKFLOW.BASIC"), null, basic, Messages.get("WORKFLOW.BASIC.TT"));
        this.tabs.addTab(Messages.get("WORKFLOW.DEFLICKER"), null, deflickerTab, Messages.get("WORKFLOW.DEFLICKER.TT"));
        this.tabs.addTab(Messages.get("WORKFLOW.BRIVORIA"), null, holyGrailTab, Messages.get("WORKFLOW.BRIVORIA.TT"));
        this.tabs.addTab(Messages.get("WORKFLOW.VIDEO"), null, video, Messages.get("WORKFLOW.VIDEO.TT"));
        this.tabs.addTab(Messages.get("TOOLS"), null, toolsTab, Messages.get("TOOLS.TT"));
        // The custom UI is installed first; then each tab gets a JLabel tab component with 20
        // pixels of right padding, which updateTabTitles later restyles.
        tabs.setUI(new CustomTabbedPaneUI());
        int cc = tabs.getTabCount();
        for (int i = 0; i < cc; i++)
        {
            JLabel label = new JLabel(tabs.getTitleAt(i));
            label .setBorder(BorderFactory.createEmptyBorder(0,0,0,20));
            tabs.setTabComponentAt(i,label);
        }
        // Selects the second tab before updateTabTitles runs, so that tab is the one drawn bold.
        tabs.setSelectedIndex(1);
        updateTabTitles(tabs);

        JPanel tabsWrapper = new JPanel(new BorderLayout());
        tabsWrapper.setBackground(new Color(68, 68, 68));
        tabsWrapper.setOpaque(true);
        tabsWrapper.add(this.tabs, BorderLayout.CENTER);


        controlPanel.add(tabsWrapper);
        controlPanel.add(optionsPanel);

        JPanel dragDropPanel = new JPanel(new BorderLayout(0, 0));
        dragDropPanel.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));
        dragDropLabel = new JLabel(new ImageIcon(dragDropImage));
        dragDropLabel.setToolTipText(Messages.get("DRAG.DROP.PATH"));
        folderPathLabel.setToolTipText(Messages.get("DRAG.DROP.PATH"));

        // Hidden until startFolderLoad shows it for a loaded folder.
        dragDropLabel.setVisible(false);
        dragDropPanel.add(dragDropLabel, BorderLayout.WEST);
        dragDropPanel.add(folderPathLabel, BorderLayout.CENTER);

        controlPanel.add(dragDropPanel);


        // Horizontal glue pushes the tool badges and the memory panel to the right end of the menu
        // bar.
        menuBar.add(Box.createHorizontalGlue());
        menuBar.add(exifLabel);
        menuBar.add(Box.createHorizontalStrut(5));

        menuBar.add(ffmpegBadge);
        menuBar.add(Box.createHorizontalStrut(5));

        menuBar.add(dngLabel);

        menuBar.add(Box.createHorizontalStrut(20));
        menuBar.add(memoryPanel);


        topPanel.add(headerPanel, BorderLayout.NORTH);
        topPanel.add(controlPanel, BorderLayout.SOUTH);

        panel.add(topPanel, BorderLayout.NORTH);
        panel.add(scrollPane, BorderLayout.CENTER);

        // The strength and smoothness controls start hidden and disabled.
        strengthSlider.setEnabled(false);
        strengthSlider.setVisible(false);

        strengthLabel.setPreferredSize(new Dimension(100, 30));
        strengthLabel.setVerticalAlignment(SwingConstants.TOP);
        strengthLabel.setEnabled(false);
        strengthLabel.setVisible(false);
        strengthSlider.setMajorTickSpacing(2);
        strengthSlider.setMinorTickSpacing(1);
        strengthSlider.setPaintTicks(true);
        strengthSlider.setPaintLabels(true);
        // Listeners are attached after the slider's range and ticks are set, so configuring the
        // slider does not fire them.
        strengthSlider.addChangeListener(new SpeedSliderListener(this));

        smoothnessSlider.setEnabled(false);
        smoothnessSlider.setVisible(false);

        smoothLabel.setPreferredSize(new Dimension(100, 30));
        smoothLabel.setVerticalAlignment(SwingConstants.TOP);
        smoothLabel.setEnabled(false);
        smoothLabel.setVisible(false);
        // SliderResetListener receives mouse events on the label, not on the slider itself.
        smoothLabel.addMouseListener(new SliderResetListener(this));

        smoothnessSlider.setMajorTickSpacing(10);
        smoothnessSlider.setMinorTickSpacing(50);
        smoothnessSlider.setPaintTicks(true);
        smoothnessSlider.setPaintLabels(true);
        smoothnessSlider.addChangeListener(new ZoomSliderListener(this));

        // The frame slider gets change, click and drag listeners; keyPressed also reads its value
        // to step rows.
        frameSlider.setMajorTickSpacing(1);
        frameSlider.addChangeListener(new FrameSliderListener(this));
        frameSlider.addMouseListener(new RowSelectMouseListener(this));
        frameSlider.addMouseMotionListener(new RowDragListener(this));

        // Enabled from the static active flag at construction time only.
        constCheck = new JCheckBox(Messages.get("DEFLICKER.CONST"));
        constCheck.setToolTipText(Messages.get("DEFLICKER.CONST.TT"));
        constCheck.setEnabled(active);
        constCheck.setVisible(false);
        constCheck.addItemListener(new ModeToggleListener(this));
        deflickerCheck = new JCheckBox(Messages.get("DEFLICKER.CB"));

        // Stays disabled until setControlsEnabled(true).
        deflickerCheck.setEnabled(false);


        deflickerCheck.setToolTipText(Messages.get("DEFLICKER.TT"));
        deflickerCheck.addItemListener(new ModeCheckListener(this, deflickerTab));

        deflickerPanel.setLayout(new BoxLayout(deflickerPanel, BoxLayout.Y_AXIS));
        deflickerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        JPanel deflickerCheckRow = new JPanel();
        deflickerCheckRow.setLayout(new BoxLayout(deflickerCheckRow, BoxLayout.X_AXIS));
        deflickerCheckRow.setPreferredSize(new Dimension(500, 25));
        deflickerCheckRow.setMaximumSize(new Dimension(500, 25));
        deflickerCheckRow.setMinimumSize(new Dimension(500, 25));
        deflickerCheckRow.setAlignmentX(Component.LEFT_ALIGNMENT);
        deflickerCheck.setFont(labelFont);

        deflickerCheckRow.add(deflickerCheck);

        deflickerCheckRow.add(Box.createHorizontalGlue());


        // ModePanel gets the frame; it holds the label and icon button for setting the reference
        // area.
        referenceAreaPanel = new ModePanel(this);
        referenceAreaPanel.setLayout(new BoxLayout(referenceAreaPanel, BoxLayout.X_AXIS));


        JLabel actionLabel = new JLabel(Messages.get("SET.REFERENCE.AREA.LABEL"));
        actionLabel.setForeground(lightRedColor);
        actionLabel.setFont(labelFont);
        referenceAreaPanel.add(actionLabel);
        referenceAreaPanel.add(Box.createHorizontalStrut(5));

        IconButton refIcon = new IconButton(Messages.get("SET.REFERENCE.AREA.TT"));
        referenceAreaPanel.add(refIcon);

        deflickerCheckRow.add(referenceAreaPanel);
        deflickerCheckRow.add(Box.createHorizontalGlue());
        deflickerCheckRow.add(constCheck);
        deflickerPanel.add(deflickerCheckRow);

        JPanel smoothnessRow = new JPanel();
        smoothLabel.setFont(labelFont);
        smoothnessSlider.setFont(labelFont);
        smoothnessRow.setPreferredSize(new Dimension(500, 40));
        smoothnessRow.setMaximumSize(new Dimension(500, 40));
        smoothnessRow.setMinimumSize(new Dimension(500, 40));
        constCheck.setFont(labelFont);

        smoothnessRow.setLayout(new BoxLayout(smoothnessRow, BoxLayout.X_AXIS));

        smoothnessRow.setAlignmentX(Component.LEFT_ALIGNMENT);
        smoothnessRow.add(smoothLabel);
        smoothnessRow.add(smoothnessSlider);
        deflickerPanel.add(smoothnessRow);

        JPanel strengthPanel = new JPanel();
        strengthLabel.setFont(labelFont);
        strengthSlider.setFont(labelFont);
        strengthPanel.setPreferredSize(new Dimension(500, 40));
        strengthPanel.setMaximumSize(new Dimension(500, 40));
        strengthPanel.setMinimumSize(new Dimension(500, 40));
        strengthPanel.setLayout(new BoxLayout(strengthPanel, BoxLayout.X_AXIS));
        strengthPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        strengthPanel.add(strengthLabel);
        strengthPanel.add(strengthSlider);
        deflickerPanel.add(strengthPanel);


        JPanel sliderWrapper = new JPanel(new BorderLayout());
        sliderWrapper.add(bottomPanel, BorderLayout.SOUTH);
        panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        panel.add(sliderWrapper, BorderLayout.SOUTH);

        // Sized from the configured preview dimensions, with a 180 by 120 floor.
        toolPanel = new JPanel();
        toolPanel.setSize(new Dimension(SolvaZoApp.previewWidth,SolvaZoApp.previewHeight));
        toolPanel.setMinimumSize(new Dimension(180,120));
        toolPanel.setLayout(new BorderLayout(0,5));
        toolPanel.setBorder(BorderFactory.createEmptyBorder(8,8,5,8));

        JPanel previewPanel = new JPanel(new BorderLayout());

        // The preview shares photos and the app settings with the frame.
        preview = new PreviewPanel(photos, settings);

        previewPanel.add(preview, BorderLayout.CENTER);

        originalPreviewLabel = new JLabel(Messages.get("ORIGINAL.PREVIEW"));

        originalPreviewLabel.setFont(labelFont);
        originalPreviewLabel.setForeground(new Color(150,150,150));
        originalPreviewLabel.setToolTipText(Messages.get("ORIGINAL.PREVIEW.TT"));
        // Hidden until other code shows it; the large preferred width lets it take the full row
        // under the preview.
        originalPreviewLabel.setVisible(false);
        originalPreviewLabel.setPreferredSize(new Dimension(10000, 20));
        originalPreviewLabel.setHorizontalAlignment(JLabel.CENTER);
        previewPanel.add(originalPreviewLabel, BorderLayout.SOUTH);
        toolPanel.add(previewPanel, BorderLayout.CENTER);

        JPanel toolbarRow = new JPanel();
        JPanel playRow = new JPanel();

        toolbarRow.setLayout(new BoxLayout(toolbarRow,BoxLayout.X_AXIS));

        playRow.setLayout(new BoxLayout(playRow, BoxLayout.X_AXIS));

        playRow.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));

        cropToggle.setToolTipText(Messages.get("CROP.TT"));
        // The crop, image and curves toggles start on and the histogram toggle starts off.
        cropToggle.setSelected(true);

        imageToggle.setToolTipText(Messages.get("IMAGE.TT"));
        imageToggle.setSelected(true);

        histogramToggle.setToolTipText(Messages.get("HIST.TT"));
        histogramToggle.setSelected(false);

        curvesToggle.setToolTipText(Messages.get("CURVES.TT"));

        curvesToggle.setSelected(true);

        curvesToggle.addItemListener(new ButtonEnableListener(this));
        curvesToggle.setFont(labelFont);


        curvesAllToggle.setSelected(false);
        curvesAllToggle.setToolTipText(Messages.get("CURVES.ALL.TT"));
        curvesAllToggle.setFont(labelFont);


        parameterCombo = new JComboBox();
        parameterCombo.setBackground(new Color(0,0,0));
        parameterCombo.setPreferredSize(new Dimension(120,25));
        parameterCombo.setMaximumSize(new Dimension(120,25));
        // Called right after the combo exists; while the combo is null, refreshParameterList
        // returns at once.
        refreshParameterList();

        parameterCombo.setToolTipText(Messages.get("DEVELOPMENT.PARAMETER.TT"));
        parameterCombo.addActionListener(new TableRepaintListener(this));
        parameterCombo.setFont(labelFont);

        popOutToggle.setToolTipText(Messages.get("POPINOUT.TT"));
        popOutToggle.addActionListener(new PanelVisibilityListener(this));

        // Item listeners are added after the initial selections, so those setSelected calls above
        // fire nothing.
        cropToggle.addItemListener(new InterpolationToggleListener(this));
        imageToggle.addItemListener(new SecondaryToggleListener(this));
        histogramToggle.addItemListener(new ItemStateResetListener(this));
        curvesToggle.addItemListener(new ToggleStateListener(this));
        curvesAllToggle.addItemListener(new CheckboxSyncListener(this));


        playToggle = new ProgressHandler();

        stopButton = new ChartPanel();

        // If any play or stop icon fails to load, both buttons fall back to short text labels.
        try {
            BufferedImage img = ImageIO.read(getClass().getResource("resources/button_play_s.png"));
            playToggle.setIcon(new ImageIcon(img));
            img = ImageIO.read(getClass().getResource("resources/button_play.png"));
            playToggle.setDisabledIcon(new ImageIcon(img));

            img = ImageIO.read(getClass().getResource("resources/button_stop_s.png"));
            stopButton.setIcon(new ImageIcon(img));
            img = ImageIO.read(getClass().getResource("resources/button_stop.png"));
            stopButton.setDisabledIcon(new ImageIcon(img));

        } catch (IOException ex) {
            playToggle.setText(">");
            stopButton.setText("x");
        }
        playToggle.setToolTipText(Messages.get("PLAY.TIME.LAPSE"));
        stopButton.setToolTipText(Messages.get("STOP.TIME.LAPSE"));
        // Play and stop start disabled; setControlsEnabled never enables play, and cancelRender
        // does.
        playToggle.setEnabled(false);
        stopButton.setEnabled(false);
        playToggle.addItemListener(new RenderSelectionListener(this));
        stopButton.addActionListener(new RunActionListener(this));


        playRow.add(playToggle);
        playRow.add(Box.createHorizontalStrut(5));
        playRow.add(stopButton);
        playRow.add(Box.createHorizontalStrut(5));

        playRow.add(Box.createHorizontalGlue());
        playRow.add(Box.createHorizontalGlue());

        // move the directory chooser's navigation button into the play row
        ChartPanel navigationButton = dirChooser.getNavigationButton();
        // The chooser's navigation button is taken out of the chooser and placed in the play row,
        // so dirChooser must already exist here.
        dirChooser.remove(navigationButton);
        playRow.add(navigationButton);
        toolbarRow.add(popOutToggle);
        toolbarRow.add(Box.createHorizontalStrut(20));
        toolbarRow.add(cropToggle);
        toolbarRow.add(Box.createHorizontalStrut(5));
        toolbarRow.add(imageToggle);

        toolbarRow.add(Box.createHorizontalStrut(5));
        toolbarRow.add(zoomToggle);

        bottomPanel3.setLayout(new BorderLayout());

        toolbarRow.add(bottomPanel3);

        toolbarRow.add(Box.createHorizontalStrut(5));
        toolbarRow.add(curvesAllToggle);
        toolbarRow.add(Box.createHorizontalStrut(5));
        toolbarRow.add(curvesToggle);
        toolbarRow.add(Box.createHorizontalStrut(5));
        toolbarRow.add(parameterCombo);

        JPanel sliderRow = new JPanel();
        sliderRow.setLayout(new BorderLayout());

        JPanel sliderLabelRow = new JPanel();
        sliderLabelRow.setLayout(new BoxLayout(sliderLabelRow, BoxLayout.X_AXIS));

           sliderLabelRow.add(infoLabel2);
        sliderLabelRow.add(frameSlider);

        sliderRow.add(sliderLabelRow, BorderLayout.CENTER);
        sliderRow.add(playRow, BorderLayout.SOUTH);
        toolPanel.add(sliderRow, BorderLayout.SOUTH);




        toolPanel.add(toolbarRow, BorderLayout.NORTH);

        // Left side of the split: the folder tree in the centre, the preview tools on top, and
        // later the secondary progress panel at the bottom.
        southPanel = new JPanel();
        southPanel.setLayout(new BorderLayout());
        southPanel.setPreferredSize(new Dimension(250,800));
        southPanel.setMinimumSize(new Dimension(250,500));
        southPanel.add(chooserPanel,BorderLayout.CENTER);
        southPanel.add(toolPanel,BorderLayout.NORTH);


        panel.setPreferredSize(new Dimension(400, 800));

        // The tool side is on the left and the table side on the right, with continuous layout
        // while the divider is dragged.
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, southPanel, panel);

        splitPane.setBorder(null);
        // setJMenuBar places the menu bar outside the content pane, so applyFontRecursively at the
        // end of the constructor does not reach it.
        setJMenuBar(menuBar);

        add(splitPane, BorderLayout.CENTER);


        pathField.setEditable(false);
        pathField.setEnabled(false);

        pathField.setFont(new Font("Sans serif", Font.PLAIN, 10));
        pathField.setOpaque(false);
        pathField.setBackground(new Color(100, 100, 100, 0));
        pathField.setBorder(BorderFactory.createEmptyBorder());


        // The fully qualified name picks solvazo.IconButton instead of the imported
        // keyframe.ui.IconButton.
        mainCancelButton = new solvazo.IconButton(cancelIcon);

        mainCancelButton.setBorder(null);
        // The two cancel buttons get separate listeners, one for each status channel.
        mainCancelButton.addActionListener(new ToolActionListener());

        secondaryCancelButton = new JButton(cancelIcon);
        secondaryCancelButton.setBorder(null);
        secondaryCancelButton.addActionListener(new SecondToolActionListener());


        Border shadowLine3 = BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(50, 50, 50));
        Border toolLine = BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(80, 80, 80));
        Border compound3 = BorderFactory.createCompoundBorder(toolLine, shadowLine3);
        headerPanel.setBorder(BorderFactory.createCompoundBorder(compound3, BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        headerPanel.setLayout(new BorderLayout(20, 20));

        Box progressBox = Box.createVerticalBox();
        progressBox.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
        progressBox.add(Box.createVerticalGlue());
        progressBox.add(Box.createVerticalStrut(5));
        Box row1 = Box.createHorizontalBox();
        row1.add(progressBar);
        row1.add(mainCancelButton);
        progressBox.add(row1);
        progressBox.add(Box.createVerticalGlue());

        JPanel contentPanel1 = new JPanel(new BorderLayout());

        JLabel logo = new JLabel(new ImageIcon(logoImage));
        logo.setBorder(BorderFactory.createLineBorder(new Color(30, 30, 30)));
        Box box = Box.createVerticalBox();
        box.add(Box.createVerticalGlue());
        box.add(logo);
        box.add(Box.createVerticalGlue());
        contentPanel1.add(box, BorderLayout.WEST);
        contentPanel1.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));

        JPanel titlePanel = new JPanel(new GridLayout(2, 1));
        titlePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        statusLabel = new JLabel();
        infoLabel = new JLabel();
        infoLabel .setToolTipText(Messages.get("CHANGE.MODE.TT"));
        statusLabel.setFont(new Font("Sans-Serif", Font.BOLD, 20));
        infoLabel.setFont(new Font("Sans-Serif", Font.PLAIN, 16));
        statusLabel.setForeground(new Color(180,180,180));
        infoLabel.setForeground(new Color(120,120,120));
        titlePanel.add(statusLabel);
        titlePanel.add(infoLabel);
        contentPanel1.add(titlePanel, BorderLayout.CENTER);



        // Shown only while the main status has work: updateStatus sets it visible when max is
        // above 0.
        detailPanel = new JPanel( new BorderLayout());
        detailPanel.setVisible(false);
        detailPanel.add(progressBox, BorderLayout.CENTER);


        Box progressBox2 = Box.createVerticalBox();
        progressBox2.setBorder(BorderFactory.createEmptyBorder(0, 5, 10, 5));
        progressBox2.add(Box.createVerticalGlue());
        progressBox2.add(Box.createVerticalStrut(5));
        Box row2 = Box.createHorizontalBox();
        row2.add(secondaryProgressBar);
        row2.add(secondaryCancelButton);
        progressBox2.add(row2);
        progressBox2.add(Box.createVerticalGlue());

        // The secondary status panel, toggled in the same way by updateSecondaryStatus.
        progressPanel = new JPanel(new BorderLayout());
        progressPanel.setVisible(false);
        progressPanel.add(progressBox2, BorderLayout.CENTER);



        headerPanel.add(contentPanel1, BorderLayout.WEST);
        headerPanel.add(detailPanel, BorderLayout.CENTER);
        southPanel.add(progressPanel,BorderLayout.SOUTH);

        // The watcher threads are static and started only when null, so a second frame reuses the
        // running threads.
        if (memoryWatchThread == null) {
            memoryWatchThread = new MemoryWatchThread(this);
            memoryWatchThread.setPriority(Thread.MIN_PRIORITY);
            memoryWatchThread.start();
        }

        if (renderWatchThread == null) {
            renderWatchThread = new RenderTaskWatcherThread(this);
            renderWatchThread.setPriority(Thread.MIN_PRIORITY);
            renderWatchThread.start();
        }

        // Runs last, so every component already in the content pane gets logFont, replacing the
        // fonts set above.
        applyFontRecursively(getContentPane().getComponents());
        // All controls start disabled until photos are loaded.
        setControlsEnabled(false);
        // Started at the very end so that no queued worker runs before the fields it uses are
        // assigned.
        MainFrame.taskQueue.start();
        MainFrame.backgroundQueue.start();
        MainFrame.cacheQueue.start();
    }
    public SwingWorker worker3;
    public static Color colorOne;
    public static Color colorThree;
    private JPanel panel21 = new JPanel();
    private JPanel panel22 = new JPanel();
    private JLabel averageLabel;
    private BufferedImage iconImage = null;
    private BufferedImage overlayImage = null;
    private BufferedImage badgeImage = null;
    private BufferedImage markerImage = null;
    private ActionDispatcher primaryDispatcher;
    private ActionDispatcher secondaryDispatcher;
    private Font smallFont;

    /**
     * Passing false also disables the play toggle, but passing true does not re-enable it;
     * that is left to code such as cancelRender.
     */
    public final void setControlsEnabled(final boolean state) {
        ActionDispatcher.setEnabledForAll(state);
        zoomToggle.setEnabled(state);
        parameterCombo.setEnabled(state);
        deflickerCheck.setEnabled(state);
        frameSlider.setEnabled(state);
        if (!state) {
            playToggle.setEnabled(false);
        }

    }

    /**
     * Enables the controls only when photos exists and is not empty; loadPreviews calls it in its
     * finally block.
     */
    public final void refreshControlsEnabled() {
        setControlsEnabled(this.photos != null && this.photos.size() > 0);
    }

    /**
     * Cancels only a preview that is still running; afterwards the play toggle is re-enabled and the
     * stop button is disabled, so a finished or already cancelled worker leaves the
     * controls as they are.
     */
    public final void cancelRender() {
        if (previewWorker != null && !previewWorker.isDone() && !previewWorker.isCancelled()) {
            previewWorker.cancel(true);
            this.playToggle.setEnabled(true);
            this.stopButton.setEnabled(false);
        }

    }

    /**
     * Builds the title from the version, an extra edition text for pro licenses and a fixed
     * encoded text. When licensed it appends holder name, edition, capitalized license class and
     * another encoded text; otherwise it appends an unlicensed text.
     */
    public final void updateTitle() {
        String title = "SolvaZo " + SolvaZoApp.version
                + (SolvaZoApp.license.isProEdition()
                        ? " " + new StringDecoder(new long[] {-2003864010381383082L, 4961699354060278702L}).toString()
                        : "")
                + new StringDecoder(new long[] {4756119176812312022L, 6950157693210478584L, 2136210304658092623L,
                        -1712461925947243757L, -7871043024182829876L, -6701283260114618752L,
                        -7170504300774250694L}).toString();
        if (SolvaZoApp.license.isLicensed()) {
            String prefix = SolvaZoApp.license.isProEdition() ? (SolvaZoApp.license.getEdition() + " - ") : "";
            title += SolvaZoApp.license.getHolderName() + ", " + prefix
                    + de.schlichtherle.license.Utils.capitalize(SolvaZoApp.license.getLicenseClass()) + " "
                    + new StringDecoder(new long[] {-6037018951449380328L, 4982437339809967652L}).toString();
        } else {
            title += new StringDecoder(new long[] {-4260935830315792849L, -1779386393404707131L,
                    272912280428131893L}).toString();
        }

        setTitle(title);
    }

    /**
     * Restyles the JLabel tab components that the constructor installed: grey for unselected tabs
     * and lighter bold for the selected one. Tab titles themselves are not changed; only the label
     * text is.
     */
    public static void updateTabTitles(JTabbedPane tabsParam) {
        // With zero or one tab there is nothing to contrast, so nothing changes.
        if (tabsParam.getTabCount() <= 1) {
            return;
        }
        for (int i = 0; i < tabsParam.getTabCount(); i++) {
            String prefix = "<html><p style=\"color:#606060\">";
            if (i == tabsParam.getSelectedIndex()) {
                prefix = "<html><p style=\"color:#909090;font-weight:bold;\">";
            }
            // The cast requires every tab component to be a JLabel, as the constructor installs
            // them.
            JLabel comp = (JLabel) tabsParam.getTabComponentAt(i);
            String title = tabsParam.getTitleAt(i);
            // A plain title such as "Import" has no ;"> marker, so indexOf gives -1, plus 1 gives
            // 0, and the whole title follows the prefix.
            comp.setText(prefix + title.substring(title.indexOf(";\">") + 1));
        }
        tabsParam.doLayout();
    }

    /**
     * Moves the selection to the next photo with a rating, skipping unrated rows, and scrolls to
     * it later on the event queue. If no rated photo follows, the selection is unchanged.
     */
    final void selectNextValid() {
        int i = this.table.getSelectionModel().getLeadSelectionIndex();
        // The step past the current row keeps the current keyframe from matching itself; with no
        // selection, the lead index -1 becomes 0 and row 0 is tested.
        if (i < this.photos.size()) {
            i++;
        }

        // Example: lead row 4 and ratings on rows 2 and 9; i starts at 5, skips 5 to 8, and row 9
        // becomes the single selection.
        while (i < this.photos.size()) {
            if (this.photos.getPhoto(i).hasRating()) {
                this.table.getSelectionModel().setSelectionInterval(i, i);
                SwingUtilities.invokeLater(new ScrollToRowTask(this, i));
                break;
            }
            i++;
        }
    }

    /**
     * Mirror of selectNextValid going backwards. With lead row 0, i stays 0 and row 0 itself is
     * tested; with no selection the loop does not run.
     */
    final void selectPreviousValid() {
        int i = this.table.getSelectionModel().getLeadSelectionIndex();
        if (i > 0) {
            i--;
        }
        while (i >= 0) {
            if (this.photos.getPhoto(i).hasRating()) {
                this.table.getSelectionModel().setSelectionInterval(i, i);
                SwingUtilities.invokeLater(new ScrollToRowTask(this, i));
                break;
            }
            i--;
        }
    }

    /**
     * Adds the range from the current lead back to the previous rated photo, keeping the existing
     * selection. addSelectionInterval(last, first) makes the new rated row the lead, so repeated
     * presses keep walking back.
     */
    final void extendSelectionPrevious() {
        int first;
        int last = first = this.table.getSelectionModel().getLeadSelectionIndex();
        if (first > 0) {
            first--;
        }
        while (first >= 0) {
            if (this.photos.getPhoto(first).hasRating()) {
                this.table.getSelectionModel().addSelectionInterval(last, first);
                SwingUtilities.invokeLater(new ScrollToRowTask(this, first));
                break;
            }
            first--;
        }
    }

    /**
     * Forward version of extendSelectionPrevious: from lead row 3 with the next rating on row 7,
     * rows 3 to 7 are added and row 7 becomes the lead.
     */
    final void extendSelectionNext() {
        int first;
        int last = first = this.table.getSelectionModel().getLeadSelectionIndex();
        if (first < this.photos.size()) {
            first++;
        }
        while (first < this.photos.size()) {
            if (this.photos.getPhoto(first).hasRating()) {
                this.table.getSelectionModel().addSelectionInterval(last, first);
                SwingUtilities.invokeLater(new ScrollToRowTask(this, first));
                break;
            }
            first++;
        }
    }

    /**
     * Adding a component to a new parent removes it from the old one, so these calls pull the tool
     * panel and tabs out of the pop-out dialog before it is hidden.
     */
    public final void showMainLayout() {
        this.southPanel.add(this.toolPanel, "North");
        this.controlPanel.add(this.tabs, "North");
        this.previewDialog.setVisible(false);
        SwingUtilities.invokeLater(new LayoutRefreshRunnable(this));
        this.panel21.add(detailPanel, "Center");
    }

    /**
     * Moves the tool panel and tabs into the pop-out dialog; they leave the main window by being
     * re-parented. createPreviewDialog must have run first.
     */
    public final void showDialogLayout() {
        this.previewDialog.getContentPane().add(this.toolPanel, "Center");
        this.previewDialog.getContentPane().add(this.tabs, "North");
        this.previewDialog.setVisible(true);
        this.panel22.add(detailPanel, "Center");
        SwingUtilities.invokeLater(new RelayoutRunnable(this));
    }

    /**
     * Builds the transition panel: four mode radio buttons, the curve chart embedded in the eased
     * button, and three sliders for slope and angles. The sliders start hidden. This is the only
     * place chartPanel and the three sliders are created, so updateChartRange, setSlidersState and
     * the strength accessors depend on it.
     */
    public final JPanel createTransitionPanel() {
        JPanel outerPanel = new JPanel(new BorderLayout(10, 10));
        // This local contentPanel hides the field of the same name for the rest of the method.
        JPanel contentPanel = new JPanel(new BorderLayout(10, 10));
        outerPanel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, new Color(50, 50, 50)),
                        BorderFactory.createMatteBorder(0, 0, 0, 1, new Color(80, 80, 80))),
                BorderFactory.createEmptyBorder(5, 5, 5, 20)));
        outerPanel.add(new JPanel(new BorderLayout()), "North");

        // transition mode selection
        JPanel modePanel = new JPanel(new GridLayout(1, 4, 10, 5));
        JRadioButton sShapeButton = new JRadioButton(Messages.getString("S-SHAPE"), true);
        sShapeButton.setFont(this.smallFont);
        sShapeButton.setToolTipText(Messages.getString("S-SHAPE_TT"));
        JRadioButton inButton = new JRadioButton(Messages.getString("IN"), false);
        inButton.setToolTipText(Messages.getString("IN.TT"));
        inButton.setFont(this.smallFont);
        JRadioButton outButton = new JRadioButton(Messages.getString("OUT"), false);
        outButton.setToolTipText(Messages.getString("OUT.TT"));
        outButton.setFont(this.smallFont);
        JRadioButton customButton = new JRadioButton(Messages.getString("CUSTOM.TRANSITION"), false);
        customButton.setToolTipText(Messages.getString("CUSTOM.TRANSITION.TT"));
        customButton.setFont(this.smallFont);
        // The ButtonGroup makes the four modes exclusive; S-shape starts selected.
        ButtonGroup group = new ButtonGroup();
        group.add(sShapeButton);
        group.add(inButton);
        group.add(outButton);
        group.add(customButton);
        modePanel.add(sShapeButton);
        modePanel.add(inButton);
        modePanel.add(outButton);
        modePanel.add(customButton);

        // The chart draws transitionCurve, the same object the rest of the frame updates.
        this.chartPanel = new ImageStack(this.transitionCurve);
        this.chartPanel.setPreferredSize(new Dimension(30, 20));
        this.chartPanel.setBackground(new Color(85, 85, 85));
        this.chartPanel.setBorder(BorderFactory.createLineBorder(new Color(70, 70, 70)));

        // slope, start angle and end angle sliders
        JPanel sliderPanel = new JPanel(new GridLayout(3, 1));
        // One listener instance serves all three sliders.
        InterpolationChangeListener sliderListener = new InterpolationChangeListener(this);
        this.slopeSlider = new JSlider(JSlider.HORIZONTAL, 0, 100, 50);
        this.slopeSlider.setFont(this.smallFont);
        this.slopeSlider.addChangeListener(sliderListener);
        JPanel slopeRow = new JPanel(new BorderLayout());
        this.slopeLabel = new JLabel(Messages.getString("SLOPE"));
        this.slopeLabel.setFont(this.smallFont);
        this.slopeLabel.setVerticalAlignment(SwingConstants.TOP);
        this.slopeLabel.setPreferredSize(new Dimension(90, 15));
        slopeRow.add(this.slopeLabel, "West");
        slopeRow.add(this.slopeSlider, "Center");
        // Angle slider from 0 to 90 degrees, starting at 0.
        this.startAngleSlider = new JSlider(JSlider.HORIZONTAL, 0, 90, 0);
        this.startAngleSlider.setFont(this.smallFont);
        this.startAngleSlider.addChangeListener(sliderListener);
        JPanel startAngleRow = new JPanel(new BorderLayout());
        this.startAngleLabel = new JLabel(Messages.getString("START.ANGLE"));
        this.startAngleLabel.setFont(this.smallFont);
        this.startAngleLabel.setVerticalAlignment(SwingConstants.TOP);
        this.startAngleLabel.setPreferredSize(new Dimension(90, 15));
        startAngleRow.add(this.startAngleLabel, "West");
        startAngleRow.add(this.startAngleSlider, "Center");
        this.endAngleSlider = new JSlider(JSlider.HORIZONTAL, 0, 90, 0);
        this.endAngleSlider.setFont(this.smallFont);
        this.endAngleSlider.addChangeListener(sliderListener);
        JPanel endAngleRow = new JPanel(new BorderLayout());
        this.endAngleLabel = new JLabel(Messages.getString("END.ANGLE"));
        this.endAngleLabel.setFont(this.smallFont);
        this.endAngleLabel.setVerticalAlignment(SwingConstants.TOP);
        this.endAngleLabel.setPreferredSize(new Dimension(90, 15));
        endAngleRow.add(this.endAngleLabel, "West");
        endAngleRow.add(this.endAngleSlider, "Center");
        // Negative values leave the slider values alone, and false hides and disables the sliders
        // and their labels.
        setSlidersState(-1, -1, -1, false);
        sliderPanel.add(slopeRow);
        sliderPanel.add(startAngleRow);
        sliderPanel.add(endAngleRow);

        JPanel curvePanel = new JPanel(new BorderLayout(10, 10));
        JPanel modeWrapper = new JPanel(new BorderLayout());
        modeWrapper.add(modePanel, "West");
        curvePanel.add(modeWrapper, "North");
        JPanel buttonRow = new JPanel();
        buttonRow.setLayout(new BoxLayout(buttonRow, BoxLayout.X_AXIS));
        contentPanel.add(buttonRow, "North");
        // Giving the button a BorderLayout lets the chart sit inside it on the east side.
        this.easedButton.setLayout(new BorderLayout());
        this.easedButton.add(this.chartPanel, "East");
        // Left-aligned text stays clear of the chart added on the east side.
        this.easedButton.setHorizontalAlignment(SwingConstants.LEFT);
        buttonRow.add(this.easedButton);
        buttonRow.add(Box.createHorizontalStrut(5));
        buttonRow.add(this.linearButton);
        buttonRow.add(Box.createHorizontalGlue());
        curvePanel.add(sliderPanel, "Center");
        contentPanel.add(curvePanel, "Center");
        outerPanel.add(contentPanel, "Center");
        // Each radio button applies its own preset through a separate listener.
        sShapeButton.addActionListener(new ApplyDefaultSettingsListener(this));
        inButton.addActionListener(new ApplyPresetBListener(this));
        outButton.addActionListener(new ApplyPresetCListener(this));
        customButton.addActionListener(new ApplyAutoSettingsListener(this));
        return outerPanel;
    }

    /**
     * A negative value keeps that slider's current value. The enabled flag also sets the
     * visibility of all three sliders and labels. Example: (50, -1, 10, true) sets slope 50 and
     * end angle 10, keeps the start angle, and shows everything.
     */
    public final void setSlidersState(final int value1, final int value2, final int value3, final boolean enabled) {
        if (value1 >= 0) {
            this.slopeSlider.setValue(value1);
        }
        if (value2 >= 0) {
            this.startAngleSlider.setValue(value2);
        }
        if (value3 >= 0) {
            this.endAngleSlider.setValue(value3);
        }
        // Enabled and visible always change together, so disabled sliders are never shown greyed
        // out.
        this.slopeSlider.setEnabled(enabled);
        this.startAngleSlider.setEnabled(enabled);
        this.endAngleSlider.setEnabled(enabled);
        this.slopeLabel.setEnabled(enabled);
        this.startAngleLabel.setEnabled(enabled);
        this.endAngleLabel.setEnabled(enabled);
        this.slopeSlider.setVisible(enabled);
        this.startAngleSlider.setVisible(enabled);
        this.endAngleSlider.setVisible(enabled);
        this.slopeLabel.setVisible(enabled);
        this.startAngleLabel.setVisible(enabled);
        this.endAngleLabel.setVisible(enabled);
    }

    /**
     * Shows the deflicker info panel either because photos already carry a pre-deflicker exposure,
     * or because deflicker is switched on; otherwise it is hidden.
     */
    public final void updateDeflickerLabel() {

        // A pre-deflicker exposure on any photo wins over the checkbox state, and the text then
        // says deflicker is applied.
        if (this.photos.hasAnyExposureBeforeDeflicker()) {
            this.deflickerAppliedLabel.setText(Messages.getString("DEFLICKER.APPLIED"));
            this.deflickerAppliedLabel.setToolTipText(Messages.getString("DEFLICKER.APPLIED.TT"));
            this.deflickerInfoPanel.setVisible(this.photos.hasAnyExposureBeforeDeflicker());
        } else { // no own E info
            // Without stored data, the panel reflects the checkbox: the "on" text when checked,
            // hidden when not.
            if (this.deflickerCheck.isSelected()) {
                this.deflickerAppliedLabel.setText(Messages.getString("DEFLICKER.ON"));
                this.deflickerAppliedLabel.setToolTipText(Messages.getString("DEFLICKER.ON.TT"));
                this.deflickerInfoPanel.setVisible(this.deflickerCheck.isSelected());
            } else {
                this.deflickerInfoPanel.setVisible(false);
            }
        }
    }

    /**
     * An empty path opens the chooser with nothing preselected; any other text is used as the
     * folder to select.
     */
    private void openDirectoryChooser(String s) {
        if (s.length() > 0) {
            setupDirectoryChooser(new File(s));
        } else {
            setupDirectoryChooser(null);
        }
    }

    /**
     * Builds the folder tree. It applies the small font, preselects the given folder and extends
     * the tree's popup with batch, preview, rename and move items. The cast to
     * WindowsDirectoryChooserUI requires that UI to be installed on the chooser. The chooser is
     * revalidated later on the event queue.
     */
    private void setupDirectoryChooser(File selectedFile) {
        log.debug("Initializing directory chooser.");
        this.dirChooser = new JDirectoryChooser();

        // process components recursively and apply the font
        Component[] comps = this.dirChooser.getComponents();
        applyFontRecursively(comps);

        // Single selection keeps startFolderLoad's getSelectedFile unambiguous.
        this.dirChooser.setMultiSelectionEnabled(false);
        if (selectedFile != null) {
            this.dirChooser.setSelectedFile(selectedFile);
            this.dirChooser.getUI().ensureFileIsVisible(this.dirChooser, selectedFile);
        }
        // The popup belongs to the chooser UI, so these items appear on right-click in the tree.
        JPopupMenu pop = ((WindowsDirectoryChooserUI) this.dirChooser.getUI()).getPopupMenu();
        JMenuItem popBatch = new JMenuItem(Messages.getString("BATCH.INITIALIZE"));
        popBatch.addActionListener(new BrowseFolderListener(this));
        pop.add(popBatch);

        //Add The Generate Previews Menu Item
        JMenuItem browseKeyframes = new JMenuItem(Messages.getString("GENERATE.PREVIEWS"));
        browseKeyframes.addActionListener(new BrowseFolderRecursiveListener(this));
        pop.add(browseKeyframes);

        // This adds the "Renew Previews" Menu Item
        JMenuItem renewPreviews = new JMenuItem(Messages.getString("RENEW.PREVIEWS"));
        renewPreviews.addActionListener(new BrowseFolderFullListener(this));
        pop.add(renewPreviews);

        pop.addSeparator();
        JMenuItem renamePop = new JMenuItem(Messages.getString("RENAME"));
        renamePop.addActionListener(new ChooseDirectoryAction(this));
        pop.add(renamePop);
        JMenuItem moveItem = new JMenuItem(Messages.getString("MENU.MOVE.FOLDER"));
        moveItem.addActionListener(new MoveFolderAction(this));
        pop.add(moveItem);
        this.dirChooser.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
        // chooserListener must already exist; the constructor creates it before calling
        // openDirectoryChooser.
        this.dirChooser.addPropertyChangeListener(this.chooserListener);

        // Revalidation is deferred to the event queue, after the current construction step has
        // finished.
        SwingUtilities.invokeLater(new RevalidateChooserTask(this));

    }

    /**
     * Re-reads the directory chooser's folders, e.g. after folders were created or moved.
     */
    public final void scheduleUiUpdate() {
        SwingUtilities.invokeLater(new SelectFileTask(this));
    }

    /**
     * Defers RefreshTask to the event thread, so any thread may call it.
     */
    public final void refreshLater() {
        SwingUtilities.invokeLater(new RefreshTask(this));
    }

    /**
     * Sets logFont on every component of the array and on everything below it, depth first. A
     * component that rejects the font is reported and the walk goes on.
     */
    private void applyFontRecursively(Component[] comps) {
        for (int i = 0; i < comps.length; i++) {
            if (comps[i] instanceof Container) {
                Component[] subComps = ((Container) comps[i]).getComponents();
                applyFontRecursively(subComps);
            }
            try {
                // Children are handled before their container, since the recursion comes first.
                comps[i].setFont(logFont);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Goes to the shared WorkerPool, not to a queue, so it does not wait behind table edits; it
     * still replaces the worker field.
     */
    public final void startUpdateCheck() {
        worker = new ProcessWorker(this);
        WorkerPool.getInstance().submitTask(worker);
    }

    /**
     * Compares the text from '(' up to but not including ')' in both versions, lexicographically.
     * Example: "(1235" against "(1234" offers the download, while a missing or leading '(' in the
     * newest version leaves "" and no dialog.
     */
    public final void checkForUpdates() {
        UpdateInfo result = SolvaZoApp.checkForUpdates();
        String version = result.getVersion();

        // The current version text must contain '(' and ')', or the substring call throws.
        String ccv = this.messages.getString("Application.version");
        log.info("Newest version: " + (version.equals("") ? "<not available>" : version) + ", current Version: " + ccv);
        // compare only the part of the version strings that starts with '('
        String currentNumber = ccv.substring(ccv.indexOf('('), ccv.indexOf(')'));
        String newestNumber = "";
        // Requires '(' after index 0; otherwise newestNumber stays "" and compares lower than any
        // current number.
        if (version.indexOf('(') > 0) {
            newestNumber = version.substring(version.indexOf('('), version.indexOf(')'));
        }
        if (newestNumber.compareTo(currentNumber) > 0) {
            ProceedDownloadDialog dlg = new ProceedDownloadDialog(this, "<html>Version <b style=\"color:#14A9FF;\">" + version + "</b> " + Messages.getString("OF.SOLVAZO.IS.AVAILABLE"),
                    "<html>" + result.getNotes() + "</html>", Messages.getString("NEW.VERSION.FOUND"));

            dlg.setVisible(true);
            // Only choice 1 from the dialog opens the download page.
            if (dlg.getChoice() == 1) {
                openLink("http://downloads.example/download");
            }
        }
    }

    /**
     * Rebuilds the parameter combo from XmpFieldTable and keeps the previous selection when it
     * survives. The first loop drops entries from the end that are all empty, or all equal while
     * ready is true. Then the first editableColumnCount entries are removed, and the entry that
     * was at index editableColumnCount, never tested, becomes index 0 and the default.
     */
    public final void refreshParameterList() {
        if (this.parameterCombo == null) {
            return;
        }
        // The previous selection is read before the model is replaced; it becomes null if its
        // entry gets removed.
        Object selected = null;
        if (this.parameterModel != null) {
            selected = this.parameterModel.getSelectedItem();
        }
        // A fresh model each time, so entries removed earlier come back when values change.
        this.parameterModel = new HtmlStrippingComboBoxModel(XmpFieldTable.getTable());
        // drop entries whose values are all the same or all empty
        for (int i = this.parameterModel.getSize() - 1; i >= FrameTableModel.editableColumnCount + 1
                && !Thread.currentThread().isInterrupted()
                && !WorkerPool.getInstance().isShuttingDown(); i--) {
            // && binds tighter than ||, so an all-empty column is dropped whatever ready is.
            if (ready && this.photos.allSameValue(i) || this.photos.allEmpty(i)) {
                if (this.parameterModel.getElementAt(i).equals(selected)) {
                    selected = null;
                }
                this.parameterModel.removeElementAt(i);
            }
        }
        // Always removes index 0, so this drops the first editableColumnCount entries in order.
        for (int i = 0; i < FrameTableModel.editableColumnCount; i++) {
            this.parameterModel.removeElementAt(0);
        }

        // Selects the first remaining entry, then the saved one if it survived.
        this.parameterModel.setSelectedItem(this.parameterModel.getElementAt(0));
        if (selected != null) {
            this.parameterModel.setSelectedItem(selected);
        }
        this.parameterCombo.setModel(this.parameterModel);
    }

    public final String getDirectory() {
        return this.currentFolder;
    }

    public final JTable getTable() {
        return this.table;
    }

    /**
     * Returns the raw row behind the selected combo entry, which carries the property name at
     * index 0.
     */
    public final Object[] getSelectedItemData() {
        return this.parameterModel.getRawElementAt(this.parameterCombo.getSelectedIndex());
    }

    public final HtmlStrippingComboBoxModel getParameterModel() {
        return this.parameterModel;
    }

    /**
     * Maps the selected property name to its PhotoSettings index; -1 means the name is unknown
     * there.
     */
    public final int getSelectedParameterIndex() {
        return PhotoSettings.indexOfName((String) getSelectedItemData()[0]);
    }

    public final void setStatus(String s) {
        this.statusLabel2.setText(s);
    }

    public final FrameTableModel getTableModel() {
        return this.tableModel;
    }

    /**
     * Clears selection before photos, so selection listeners do not see rows that no longer exist.
     */
    public final void reset() {
        this.table.clearSelection();
        this.photos.clear();
        this.preview.reset();

    }

    public final JTextArea getLogArea() {
        return this.logArea;
    }

    public final JScrollPane getLogScroll() {
        return this.logScroll;
    }
	
    /**
     * Installs header checkboxes, renderers, widths and editors by column position. Columns 0 to
     * 13 are configured one by one, with 0 to 5 fixed in width. Every XMP column gets a checkbox
     * header and a range-limited editor.
     */
    private void configureColumns()
    {
    	// AUTO_RESIZE_OFF makes the preferred widths from columnWidths stick, and the table
    	// scrolls horizontally.
    	table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		JTableHeader header = table.getTableHeader();

    	// configure column renderers and editors
		// ==================================================
		table.getColumnModel().getColumn(0).setHeaderRenderer(new CheckBoxCellRenderer(false));
    	// Column 0 shows the name with a keyframe checkbox, edited through nameEditor, whose stop
    	// events reach CellEditStopListener.
    	table.getColumnModel().getColumn(0).setCellRenderer(nameRenderer);
    	table.getColumnModel().getColumn(0).setCellEditor(nameEditor);
    	nameEditor.addCellEditorListener(new CellEditStopListener(this));
    	table.getColumnModel().getColumn(0).setPreferredWidth(columnWidths[0]);
    	table.getColumnModel().getColumn(0).setMinWidth(columnWidths[0]);
    	// Columns 0 to 5 cannot be resized; columns 6 to 13 keep only their preferred widths.
    	table.getColumnModel().getColumn(0).setResizable(false);

    	table.getColumnModel().getColumn(1).setHeaderRenderer(new CheckBoxCellRenderer(false));
    	table.getColumnModel().getColumn(1).setCellRenderer(integerRenderer);
    	table.getColumnModel().getColumn(1).setPreferredWidth(columnWidths[1]);
    	table.getColumnModel().getColumn(1).setMinWidth(columnWidths[1]);
    	table.getColumnModel().getColumn(1).setResizable(false);

    	table.getColumnModel().getColumn(2).setHeaderRenderer(new CheckBoxCellRenderer(false));
    	table.getColumnModel().getColumn(2).setCellRenderer(decimalRenderer);
    	table.getColumnModel().getColumn(2).setPreferredWidth(columnWidths[2]);
    	table.getColumnModel().getColumn(2).setResizable(false);

    	table.getColumnModel().getColumn(3).setHeaderRenderer(new CheckBoxCellRenderer(false));
    	table.getColumnModel().getColumn(3).setCellRenderer(decimalRenderer);
    	table.getColumnModel().getColumn(3).setPreferredWidth(columnWidths[3]);
    	table.getColumnModel().getColumn(3).setResizable(false);

    	table.getColumnModel().getColumn(4).setHeaderRenderer(new CheckBoxCellRenderer(false));
    	table.getColumnModel().getColumn(4).setCellRenderer(decimalRenderer);
    	table.getColumnModel().getColumn(4).setPreferredWidth(columnWidths[4]);
    	table.getColumnModel().getColumn(4).setResizable(false);

    	table.getColumnModel().getColumn(5).setHeaderRenderer(new CheckBoxCellRenderer(false));
    	table.getColumnModel().getColumn(5).setCellRenderer(decimalRenderer);
    	table.getColumnModel().getColumn(5).setPreferredWidth(columnWidths[5]);
    	table.getColumnModel().getColumn(5).setResizable(false);

    	table.getColumnModel().getColumn(6).setHeaderRenderer(new CheckBoxCellRenderer(false));
    	table.getColumnModel().getColumn(6).setCellRenderer(decimalRenderer);
    	table.getColumnModel().getColumn(6).setPreferredWidth(columnWidths[6]);

    	table.getColumnModel().getColumn(7).setHeaderRenderer(new CheckBoxCellRenderer(false));
    	table.getColumnModel().getColumn(7).setCellRenderer(decimalRenderer);
    	table.getColumnModel().getColumn(7).setPreferredWidth(columnWidths[7]);

    	table.getColumnModel().getColumn(8).setHeaderRenderer(new CheckBoxCellRenderer(false));
    	table.getColumnModel().getColumn(8).setCellRenderer(decimalRenderer);
    	table.getColumnModel().getColumn(8).setPreferredWidth(columnWidths[8]);

    	table.getColumnModel().getColumn(9).setHeaderRenderer(new CheckBoxCellRenderer(false));
    	// Column 9 uses the flag renderer, which is why its width is the widest at 180.
    	table.getColumnModel().getColumn(9).setCellRenderer(flagRenderer);
    	table.getColumnModel().getColumn(9).setPreferredWidth(columnWidths[9]);

    	table.getColumnModel().getColumn(10).setHeaderRenderer(new CheckBoxCellRenderer(false));
    	table.getColumnModel().getColumn(10).setCellRenderer(integerRenderer);
    	table.getColumnModel().getColumn(10).setPreferredWidth(columnWidths[10]);

    	table.getColumnModel().getColumn(11).setHeaderRenderer(new CheckBoxCellRenderer(false));
    	table.getColumnModel().getColumn(11).setCellRenderer(integerRenderer);
    	table.getColumnModel().getColumn(11).setPreferredWidth(columnWidths[11]);

    	table.getColumnModel().getColumn(12).setHeaderRenderer(new CheckBoxCellRenderer(false));
    	// Column 12 holds timestamps and gets its own renderer and 135 pixels.
    	table.getColumnModel().getColumn(12).setCellRenderer(new TimestampRenderer());
    	table.getColumnModel().getColumn(12).setPreferredWidth(columnWidths[12]);

    	table.getColumnModel().getColumn(13).setHeaderRenderer(new CheckBoxCellRenderer(false));
    	table.getColumnModel().getColumn(13).setCellRenderer(decimalRenderer);
    	table.getColumnModel().getColumn(13).setPreferredWidth(columnWidths[13]);

    	// Deferred so the column update runs after the table is laid out with these settings.
    	SwingUtilities.invokeLater(new UpdateColumnsTask(this));

    	// column head checkboxes for XMP fields
		ColumnToggleListener toggleListener = new ColumnToggleListener(this);
    	// Covers every column past the fixed and editable ones, that is every XMP column.
    	for(int cc = FrameTableModel.fixedColumnCount + FrameTableModel.editableColumnCount;
    		cc < table.getColumnCount(); ++cc)
    	{
    		// A header checkbox is installed on every XMP column. The braceless if below governs
    		// only addItemListener, so only columns from CropTop to CropAngle toggle their
    		// neighbours.
    		CheckBoxCellRenderer checkBox = new CheckBoxCellRenderer(true);

    		// we only support column toggle for all XMP columns between CropTop and CropAngle
	    	if (cc >= FrameTableModel.fixedColumnCount + PhotoSettings.indexOfName("CropTop") &&
	        	cc <= FrameTableModel.fixedColumnCount + PhotoSettings.indexOfName("CropAngle"))

	    		checkBox.addItemListener(toggleListener);

    		// Installed through the header's column model, which is the same TableColumnModel the
    		// table uses.
    		header.getColumnModel().getColumn(cc).setHeaderRenderer(checkBox);
    	}

    	// configure column edit ranges;

    	for(int cc = FrameTableModel.fixedColumnCount + FrameTableModel.editableColumnCount;
    		cc < table.getColumnCount(); ++cc)
    	{
        	// XmpFieldTable is indexed without the fixed columns. Example: with 2 fixed columns,
        	// table column 10 uses the minimum and maximum of field 8.
        	RangeValueEditor editor = new RangeValueEditor(
        			XmpFieldTable.getMin(cc-FrameTableModel.fixedColumnCount),
        			XmpFieldTable.getMax(cc-FrameTableModel.fixedColumnCount));

        	// Every range editor reports finished edits to CellEditValueListener.
        	editor.addCellEditorListener(new CellEditValueListener(this));
    		table.getColumnModel().getColumn(cc).setCellEditor(editor);
    	}
    }

    /**
     * Defers the column update to the event queue, so any thread may call it.
     */
    public final void refresh()
    {
    	SwingUtilities.invokeLater(new UpdateColumnsTask(this));
    }

	/**
	 * Builds the cell popup, the header popup and the main menu bar. Several items share one
	 * action, so enabling or disabling an action affects every item bound to it. setText and
	 * setIcon after setAction override the action's name and icon for that item only.
	 */
	private void createMenus() {
		
		// Like the other items here, the label given to the constructor is replaced by setAction,
		// which copies the action's name.
		JMenuItem selectAll = new JMenuItem(Messages.getString("MENU.ALL"));
		selectAll.setAction(selectAllAction);
		selectAll.setAccelerator(ShortcutKeys.keyCtrlA);
		cellPopupMenu.add(selectAll);
		
		JMenuItem selectInvert = new JMenuItem(Messages.getString("MENU.SELECT.INVERT"));		
		selectInvert.setAction(this.invertSelectionAction);
		cellPopupMenu.add(selectInvert);
		cellPopupMenu.addSeparator();
		
		JMenuItem copy = new JMenuItem(Messages.getString("COPY"));
		copy.setAction(copyAction);
		copy.setAccelerator(ShortcutKeys.keyCtrlC);
		cellPopupMenu.add(copy);
		// Entries in the table's own input map take precedence over the look and feel's default
		// copy and paste bindings in its parent map, so Ctrl+C and Ctrl+V run these actions
		// whenever the table has focus.
		table.getInputMap().put(ShortcutKeys.keyCtrlC, "TableCopy");
		table.getActionMap().put("TableCopy", this.copyAction);

		JMenuItem paste = new JMenuItem(Messages.getString("PASTE.SELECTED.COLUMN.TABLE.VALUES"));
		paste.setAction(pasteAction);
		paste.setAccelerator(ShortcutKeys.keyCtrlV);
		cellPopupMenu.add(paste);
		table.getInputMap().put(ShortcutKeys.keyCtrlV, "TablePaste");
		table.getActionMap().put("TablePaste", this.pasteAction);
		
		
		cellPopupMenu.addSeparator();

		// The submenu lists keyframe types 1 to 5 first and type 0 last, under its own separator.
		JMenu keyframeMenu = new JMenu(Messages.getString("MENU.KEYFRAMES"));
		
	
		JMenuItem autoKeyframes = new JMenuItem(Messages.getString("CREATE.AUTO.KEYFRAMES"));
		JMenuItem evenKeyframes = new JMenuItem(Messages.getString("CREATE.EVEN.SPACED.KEYFRAMES"));
		JMenuItem removeKeyframes = new JMenuItem(Messages.getString("REMOVE.ALL.MENU"));
		JMenuItem menuKF0 = new JMenuItem(Messages.getString("CREATE.KF.0"));
		JMenuItem menuKF1 = new JMenuItem(Messages.getString("CREATE.KF.1"));
		JMenuItem menuKF2 = new JMenuItem(Messages.getString("CREATE.KF.2"));
		JMenuItem menuKF3 = new JMenuItem(Messages.getString("CREATE.KF.3"));
		JMenuItem menuKF4 = new JMenuItem(Messages.getString("CREATE.KF.4"));
		JMenuItem menuKF5 = new JMenuItem(Messages.getString("CREATE.KF.5"));
		
		autoKeyframes.setAction(autoKfAction);
		// The icon is cleared so the menu entry shows text only, while the toolbar keeps the
		// action's icon.
		autoKeyframes.setIcon(null);
		autoKeyframes.setText(Messages.getString("CREATE.AUTO.KEYFRAMES"));
		autoKeyframes.setAccelerator(ShortcutKeys.keyCtrlH);
		
		evenKeyframes.setAction(evenKeyframesAction);
		evenKeyframes.setIcon(null);
		evenKeyframes.setAccelerator(ShortcutKeys.keyCtrlK);
		
		removeKeyframes.setAction(removeAllKfAction);
		
		menuKF0.setAction(createKf0Action);
		menuKF1.setAction(createKf1Action);
		menuKF2.setAction(createKf2Action);
		menuKF3.setAction(createKf3Action);
		menuKF4.setAction(createKf4Action);
		menuKF5.setAction(createKf5Action);
		
		menuKF0.setAccelerator(ShortcutKeys.key0);
		menuKF1.setAccelerator(ShortcutKeys.key1);
		menuKF2.setAccelerator(ShortcutKeys.key2);		
		menuKF3.setAccelerator(ShortcutKeys.key3);
		menuKF4.setAccelerator(ShortcutKeys.key4);
		menuKF5.setAccelerator(ShortcutKeys.key5);
		
		
		keyframeMenu.add(autoKeyframes);
		keyframeMenu.addSeparator();
		keyframeMenu.add(evenKeyframes);
		keyframeMenu.add(removeKeyframes);
		keyframeMenu.addSeparator();
		keyframeMenu.add(menuKF1);
		keyframeMenu.add(menuKF2);
		
		keyframeMenu.add(menuKF3);
		keyframeMenu.add(menuKF4);
		keyframeMenu.add(menuKF5);
		keyframeMenu.addSeparator();
		keyframeMenu.add(menuKF0);
		cellPopupMenu.add(keyframeMenu);

		
		
		JMenu metaMenu = new JMenu(Messages.getString("METADATA.MENU"));
		
		JMenuItem initMetadata = new JMenuItem(Messages.getString("MENU.INITIALIZE.METADATA"));
		initMetadata.setAction(initializeAction);
		initMetadata.setText(Messages.getString("MENU.INITIALIZE.METADATA"));
		initMetadata.setAccelerator(ShortcutKeys.keyCtrlI);
		initMetadata.setIcon(null);
		metaMenu.add(initMetadata);
		
		JMenuItem clearMetadata = new JMenuItem(Messages.getString("MENU.CLEAR.METADATA"));
		clearMetadata.setAction(clearMetadataAction);
		clearMetadata.setAccelerator(ShortcutKeys.keyCtrlO);
		metaMenu.add(clearMetadata);

		
		JMenuItem twistedLens = new JMenuItem(Messages.getString("MENU.TWISTED.LENS"));

		twistedLens.setAction(twistedLensAction);

		metaMenu.addSeparator();
		metaMenu.add(twistedLens);		
		cellPopupMenu.add(metaMenu);

		cellPopupMenu.addSeparator();

		/************************************************************************************************
		 * 
		 * HDR
		 * 
		 ***********************************************************************************************/
		JMenu hdrMenu = new JMenu("HDR");
		JMenuItem everyNth = new JMenuItem(Messages.getString("MENU.EVERYNTH"));
		everyNth.setAction(everyNthAction);
		// The HDR item is also kept in recalcFlickerItem for later access.
		JMenuItem recalcFlicker = recalcFlickerItem = new JMenuItem(Messages.getString("RECALCULATE.FLICKER.FOR.SELECTION"));
		recalcFlickerItem.setAction(recalcDeflickerAction);
		hdrMenu.add(everyNth);
		hdrMenu.add(recalcFlicker);
		cellPopupMenu.add(hdrMenu);

		cellPopupMenu.addSeparator();
		/************************************************************************************************
		 * 
		 * MANIPULATING FILES
		 * 
		 ***********************************************************************************************/
		
		
		JMenuItem newFolder = new JMenuItem(Messages.getString("MENU.NEW.FOLDER.WITH.IMAGES"));
		newFolder.setAction(newFolderAction);
		newFolder.setAccelerator(ShortcutKeys.keyCtrlShiftN);
		cellPopupMenu.add(newFolder);

		JMenuItem moveImages = new JMenuItem(Messages.getString("MENU.MOVE.IMAGES"));
		moveImages.setAction(moveImagesAction);
		moveImages.setAccelerator(ShortcutKeys.keyCtrlM);
		cellPopupMenu.add(moveImages);

		JMenuItem rename = new JMenuItem(Messages.getString("MENU.RENAME.WITH.DATE"));
		rename.setAction(renameWithDateAction);
		rename.setAccelerator(ShortcutKeys.keyCtrlF2);
		cellPopupMenu.add(rename);

		JMenuItem deleteImages = new JMenuItem(Messages.getString("MENU.DELETE.IMAGES"));
		deleteImages.setAction(deleteImagesAction);
		deleteImages.setAccelerator(ShortcutKeys.keyDelete);
		cellPopupMenu.add(deleteImages);

		cellPopupMenu.addSeparator();

		JMenuItem props = new JMenuItem(Messages.getString("IMAGE.PROPERTIES"));
		props.setAction(imagePropertiesAction);
		cellPopupMenu.add(props);

		// RowPopupListener handles mouse presses on the table rows.
		table.addMouseListener(new RowPopupListener(this));

		/**************************************************************************************************************
		 * 
		 * 
		 * header
		 * 
		 **************************************************************************************************************/

		JMenuItem selectAllColumns = new JMenuItem(Messages.getString("SELECT.ALL.COLUMNS"));
		selectAllColumns.setAction(selectAllColumnsAction);
		headerPopup.add(selectAllColumns);

		JMenuItem selectOnlyColumn = new JMenuItem(Messages.getString("SELECT.ONLY.THIS.COLUMN"));
		selectOnlyColumn.setAction(selectOnlyColumnAction);
		headerPopup.add(selectOnlyColumn);
		headerPopup.addSeparator();

		JMenuItem resetColumn = new JMenuItem(Messages.getString("RESET.CURRENT.COLUMN.VALUES"));
		resetColumn.setAction(resetColumnAction);
		headerPopup.add(resetColumn);

		JMenuItem resetColumn2 = new JMenuItem(Messages.getString("MENU.RESET.CURRENT.COLUMN.VALUES.EXCEPT.KEYFRAMES"));
		resetColumn2.setAction(resetColumnExceptKfAction);
		headerPopup.add(resetColumn2);

		headerPopup.addSeparator();

		JMenuItem fillDown = new JMenuItem(Messages.getString("FILL.DOWN"));
		fillDown.setAction(fillDownAction);
		headerPopup.add(fillDown);

		headerPopup.addSeparator();

		JMenuItem arithmetic = new JMenuItem(Messages.getString("ARITHMETIC.CALCULATION"));
		arithmetic.setAction(arithmeticAction);
		headerPopup.add(arithmetic);

		// Header clicks go to HeaderPopupListener.
		table.getTableHeader().addMouseListener(new HeaderPopupListener(this));

		/**********************************************************************************************
		 * 
		 * 
		 * Main menu
		 * 
		 *********************************************************************************************/

		JMenu mnuFile = new JMenu(Messages.getString("FILE"));
		JMenu mnuEdit = new JMenu(Messages.getString("EDIT"));
		JMenu mnuKeyframes = new JMenu(Messages.getString("MENU.KEYFRAMES"));
		JMenu mnuTransitions = new JMenu(Messages.getString("TRANSITIONS"));
		JMenu mnuMetaData = new JMenu(Messages.getString("METADATA.MENU"));
		JMenu mnuSnapshots = new JMenu(Messages.getString("MENU.SNAPSHOTS"));
		JMenu mnuHG = new JMenu(Messages.getString("MENU.BRIVORIA"));
		JMenu mnuInfo = new JMenu(Messages.getString("INFO"));
		
		
		/***********************************************************************************************
		 * 
		 * 
		 * Main menu: Datei
		 * 
		 **********************************************************************************************/

		JMenuItem menuImport = new JMenuItem();
		// Items built without a label take text and icon from the action first, then get a
		// menu-specific text and no icon.
		menuImport.setAction(importAction);
		menuImport.setText(Messages.getString("MENU.IMPORT"));
		menuImport.setAccelerator(ShortcutKeys.keyCtrlShiftI);
		menuImport.setIcon(null);
		
		mnuFile.add(menuImport);
		mnuFile.addSeparator();

		JMenuItem menuReload = new JMenuItem();
		menuReload.setAction(this.reloadAction);
		menuReload.setText(Messages.getString("MENU.RELOAD"));
		menuReload.setAccelerator(ShortcutKeys.keyF5);
		menuReload.setIcon(null);
		mnuFile.add(menuReload);

		JMenuItem menuReloadAll = new JMenuItem(Messages.getString("RELOAD.ALL"));
		menuReloadAll.setAction(this.reloadAllAction);
		menuReloadAll.setAccelerator(ShortcutKeys.keyCtrlF5);
		menuReloadAll.setIcon(null);
		mnuFile.add(menuReloadAll);
		mnuFile.addSeparator();

		JMenuItem menuSave = new JMenuItem();
		menuSave.setAction(this.saveAction);
		menuSave.setText(Messages.getString("MENU.SAVE"));
		menuSave.setAccelerator(ShortcutKeys.keyCtrlS);
		menuSave.setIcon(null);
		mnuFile.add(menuSave);
		
		
		JMenuItem render = new JMenuItem(Messages.getString("RENDER"));
		render.setAction(renderAction);
		render.setAccelerator(ShortcutKeys.keyCtrlShiftR);
		render.setIcon(null);
		mnuFile.addSeparator();
		mnuFile.add(render);
		

		mnuFile.addSeparator();

		JMenuItem menuExit = new JMenuItem(Messages.getString("EXIT"));
		// The Exit item uses exitAction, created when the fields are initialized.
		menuExit.setAction(exitAction);
		menuExit.setAccelerator(ShortcutKeys.keyAltF4);
		mnuFile.add(menuExit);
		
		
		
		
	
		JMenuItem selectAll2 = new JMenuItem(Messages.getString("MENU.ALL"));		
		selectAll2.setAction(this.selectAllAction);
		selectAll2.setAccelerator(ShortcutKeys.keyCtrlA);
		mnuEdit.add(selectAll2);
		
		JMenuItem everyNth2 = new JMenuItem(Messages.getString("MENU.EVERYNTH"));		
		everyNth2.setAction(everyNthAction);
		mnuEdit.add(everyNth2);
		
		JMenuItem menuSelectRange = new JMenuItem(Messages.getString("MENU.SELECT.RANGE"));
		menuSelectRange.setAction(selectRangeAction);
		mnuEdit.add(menuSelectRange);

		JMenuItem menuSelectInvert = new JMenuItem(Messages.getString("MENU.SELECT.INVERT"));		
		menuSelectInvert.setAction(this.invertSelectionAction);
		mnuEdit.add(menuSelectInvert);

		mnuEdit.addSeparator();

		JMenuItem miCopy = new JMenuItem(Messages.getString("COPY"));
		miCopy.setAction(this.copyAction);
		miCopy.setAccelerator(ShortcutKeys.keyCtrlC);
		mnuEdit.add(miCopy);

		JMenuItem miPaste = new JMenuItem(Messages.getString("PASTE.SELECTED.COLUMN.TABLE.VALUES"));
		miPaste.setAction(this.pasteAction);
		miPaste.setAccelerator(ShortcutKeys.keyCtrlV);
		mnuEdit.add(miPaste);
		
		mnuEdit.addSeparator();
		
		
		
		JMenuItem genFolder = new JMenuItem(Messages.getString("MENU.NEW.FOLDER.WITH.IMAGES"));
		genFolder.setAction(newFolderAction);
		genFolder.setAccelerator(ShortcutKeys.keyCtrlShiftN);
		mnuEdit.add(genFolder);

		JMenuItem menuRename = new JMenuItem(Messages.getString("MENU.RENAME.WITH.DATE"));
		menuRename.setAction(renameWithDateAction);
		menuRename.setAccelerator(ShortcutKeys.keyCtrlF2);
		mnuEdit.add(menuRename);

		JMenuItem menuMove = new JMenuItem(Messages.getString("MENU.MOVE.IMAGES"));
		menuMove.setAction(moveImagesAction);
		menuMove.setAccelerator(ShortcutKeys.keyCtrlM);
		mnuEdit.add(menuMove);
		mnuEdit.addSeparator();

		JMenuItem deleteFiles = new JMenuItem(Messages.getString("MENU.DELETE.IMAGES"));
		deleteFiles.setAction(deleteImagesAction);
		deleteFiles.setAccelerator(ShortcutKeys.keyDelete);
				
		mnuEdit.add(deleteFiles);
		mnuEdit.addSeparator();
		
		
		
		JMenuItem miSettings = new JMenuItem(Messages.getString("SETTINGS"));
		miSettings.setAction(this.settingsAction);
		miSettings.setAccelerator(ShortcutKeys.keyCtrlP);
		mnuEdit.add(miSettings);
		
		
		

		/***********************************************************************************************
		 * 
		 * 
		 * Menu: Transitions
		 * 
		 **********************************************************************************************/
		JMenuItem menuAutoTransition = new JMenuItem();
		menuAutoTransition.setAction(this.autoTransitionAction);
		menuAutoTransition.setText(Messages.getString("AUTO.MENU"));
		menuAutoTransition.setAccelerator(ShortcutKeys.keyCtrlT);
		menuAutoTransition.setIcon(null);

		mnuTransitions.add(menuAutoTransition);
		mnuTransitions.addSeparator();

		JMenuItem menuLinear = new JMenuItem(Messages.getString("LINEAR"));
		menuLinear.setAction(linearAction);
		mnuTransitions.add(menuLinear);

		JMenuItem menuEase = new JMenuItem(Messages.getString("EASED"));
		menuEase.setAction(this.easedAction);
		mnuTransitions.add(menuEase);

		

		/***********************************************************************************************
		 * 
		 * Main menu: Keyframes
		 * 
		 **********************************************************************************************/

		// Auto keyframes
		JMenuItem menuAutoKF = new JMenuItem();
		menuAutoKF.setAction(this.autoKfAction);
		menuAutoKF.setText(Messages.getString("CREATE.AUTO.KEYFRAMES"));
		menuAutoKF.setAccelerator(ShortcutKeys.keyCtrlH);
		menuAutoKF.setIcon(null);

		mnuKeyframes.add(menuAutoKF);
		mnuKeyframes.addSeparator();

		JMenuItem menuEven = new JMenuItem(Messages.getString("CREATE.EVEN.SPACED.KEYFRAMES"));
		menuEven.setAction(evenKeyframesAction);
		menuEven.setAccelerator(ShortcutKeys.keyCtrlK);
		menuEven.setIcon(null);
		mnuKeyframes.add(menuEven);

		JMenuItem menuRemoveKeyframes = new JMenuItem(Messages.getString("REMOVE.ALL.MENU"));
		menuRemoveKeyframes.setAction(this.removeAllKfAction);
		mnuKeyframes.add(menuRemoveKeyframes);
		mnuKeyframes.addSeparator();

		// The locals from the popup section are reassigned here, because a Swing item can sit in
		// only one menu.
		menuKF1 = new JMenuItem(Messages.getString("CREATE.KF.1"));
		menuKF1.setAction(createKf1Action);
		menuKF1.setAccelerator(ShortcutKeys.key1);
		mnuKeyframes.add(menuKF1);

		menuKF2 = new JMenuItem(Messages.getString("CREATE.KF.2"));
		menuKF2.setAction(this.createKf2Action);
		menuKF2.setAccelerator(ShortcutKeys.key2);
		mnuKeyframes.add(menuKF2);

		menuKF3 = new JMenuItem(Messages.getString("CREATE.KF.3"));
		menuKF3.setAction(createKf3Action);
		menuKF3.setAccelerator(ShortcutKeys.key3);
		mnuKeyframes.add(menuKF3);

		menuKF4 = new JMenuItem(Messages.getString("CREATE.KF.4"));
		menuKF4.setAction(createKf4Action);
		menuKF4.setAccelerator(ShortcutKeys.key4);
		mnuKeyframes.add(menuKF4);

		menuKF5 = new JMenuItem(Messages.getString("CREATE.KF.5"));
		menuKF5.setAction(createKf5Action);
		menuKF5.setAccelerator(ShortcutKeys.key5);
		mnuKeyframes.add(menuKF5);

		mnuKeyframes.addSeparator();

		JMenuItem menuKf0 = new JMenuItem(Messages.getString("CREATE.KF.0"));
		menuKf0.setAction(this.createKf0Action);
		menuKf0.setAccelerator(ShortcutKeys.key0);
		mnuKeyframes.add(menuKf0);

		
		
		/************************************************************************************************
		 * 
		 * HG mode
		 * 
		 ***********************************************************************************************/
		JMenuItem initHg=new JMenuItem(Messages.getString("INITIALIZE.HG"));
		
		initHg.setAction(this.initHgAction);
		mnuHG.add(initHg);
		mnuHG.addSeparator();
		JMenuItem matchRight=new JMenuItem(Messages.getString("MATCH.RIGHT.HG.KF"));
		matchRight.setAction(this.matchRightAction);
		mnuHG.add(matchRight);
		
		
		/***********************************************************************************************
		 * 
		 * metadata
		 * 
		 **********************************************************************************************/
		

		JMenuItem menuInitMetadata = new JMenuItem();
		menuInitMetadata.setAction(initializeAction);
		menuInitMetadata.setText(Messages.getString("MENU.INITIALIZE.METADATA"));
		menuInitMetadata.setAccelerator(ShortcutKeys.keyCtrlI);
		menuInitMetadata.setIcon(null);
		mnuMetaData.add(menuInitMetadata);

		JMenuItem menuClearMetadata = new JMenuItem(Messages.getString("MENU.CLEAR.METADATA"));
		menuClearMetadata.setAction(clearMetadataAction);
		menuClearMetadata.setAccelerator(ShortcutKeys.keyCtrlO);
		mnuMetaData.add(menuClearMetadata);

		JMenuItem twistedLensMI = new JMenuItem(Messages.getString("MENU.TWISTED.LENS"));		
		twistedLensMI.setAction(twistedLensAction);
		mnuMetaData.addSeparator();
		mnuMetaData.add(twistedLensMI);
		
		JMenuItem dateShiftItem=new JMenuItem(Messages.getString("MENU.DATE.SHIFT"));
		dateShiftItem.setAction(this.dateShiftAction);
		mnuMetaData.add(dateShiftItem);
		
		mnuMetaData.addSeparator();
		JMenuItem props2 = new JMenuItem(Messages.getString("IMAGE.PROPERTIES"));
		props2.setAction(imagePropertiesAction);
		mnuMetaData.add(props2);
		
		
		/**********************************************************************************************
		 * 
		 * Snapshots
		 * 
		 *********************************************************************************************/
		JMenuItem loadSnapshot=new JMenuItem(Messages.getString("MENU.SNAPSHOTS.LOAD"));
		loadSnapshot.setAction(this.loadSnapshotAction);
		mnuSnapshots.add(loadSnapshot);
		JMenuItem createSnapshot=new JMenuItem(Messages.getString("MENU.SNAPSHOTS.CREATE"));
		createSnapshot.setAction(this.createSnapshotAction);
		mnuSnapshots.add(createSnapshot);
		
		
		/**
		 * *********************************************************************************************
		 * 
		 * ASSEMBLE MENU
		 * 
		 **********************************************************************************************/
		
		menuBar.add(mnuFile);
		// Struts space the top-level menus 10 pixels apart.
		menuBar.add(Box.createHorizontalStrut(10));
		
		menuBar.add(mnuEdit);
		menuBar.add(Box.createHorizontalStrut(10));

		menuBar.add(mnuTransitions);		
		menuBar.add(Box.createHorizontalStrut(10));
		
		
		menuBar.add(mnuKeyframes);
		menuBar.add(Box.createHorizontalStrut(10));

		menuBar.add(mnuMetaData);
		menuBar.add(Box.createHorizontalStrut(10));
		
		menuBar.add(mnuSnapshots);
		
				
		// The extra menu is added only when the license allows it; its struts are added with it.
		if (SolvaZoApp.license.allowsBrivoRia()){
			menuBar.add(Box.createHorizontalStrut(10));
			menuBar.add(mnuHG);
		}
		
		menuBar.add(Box.createHorizontalStrut(10));
		menuBar.add(mnuInfo);

		
		/********************************************************************************************************************************
		 * 
		 * 
		 * Info menu
		 * 
		 ********************************************************************************************************************************/

		
		JMenuItem register = new JMenuItem(Messages.getString("MENU.REGISTER"));
		register.setAction(this.registerAction);
		mnuInfo.add(register);
		mnuInfo.addSeparator();

		JMenuItem menuLic = new JMenuItem(Messages.getString("ABOUT"));
		menuLic.setAction(this.aboutAction);
		mnuInfo.add(menuLic);

		mnuInfo.addSeparator();

		// Opens the homepage through OpenWebsiteAction instead of a shared dispatcher.
		JMenuItem mnuitHP = new JMenuItem("SolvaZo Homepage");
		mnuitHP.addActionListener(new OpenWebsiteAction(this));
		mnuInfo.add(mnuitHP);

		JMenuItem forum = new JMenuItem("User-Forum");
		forum.addActionListener(new OpenForumAction(this));		
		mnuInfo.add(forum);
		mnuInfo.addSeparator();
		// This local named log hides the static logger for the rest of this method.
		JMenuItem log=new JMenuItem(Messages.getString("SHOW.LOG"));
		log.setAction(this.showLogAction);
		log.setAccelerator(ShortcutKeys.keyCtrlL);
		mnuInfo.add(log);

	}

	/**
	 * Queues a worker that fills the given column down.
	 */
	public final void startFillDown(int column) {
		// Like the other start methods, this replaces worker so that isBusy and cancelWorkers see
		// the newest task, then only appends it to taskQueue.
		worker = new ApplyRowWorker(this, column);
		taskQueue.pending.add(worker);
	}

	/**
	 * Copies the value of the first photo into every photo, for the given table column. A column
	 * inside the five crop columns widens the range to all five, so a crop is copied as a whole.
	 * Progress goes to the main status, and each finished column is refreshed on the event queue.
	 */
	public final void fillDown(int column) {

		// Table columns include the fixed columns; settings indices do not, hence the subtraction.
		int start = column - FrameTableModel.fixedColumnCount;
		int stop = column - FrameTableModel.fixedColumnCount;

		// these columns are filled down together as a group
		if (column >= (FrameTableModel.fixedColumnCount + PhotoSettings.cropTopIndex)
				&& column < FrameTableModel.fixedColumnCount + PhotoSettings.cropTopIndex + 5) {
			start=PhotoSettings.cropTopIndex;
			stop=PhotoSettings.cropTopIndex+4;
				
		}

		// Example: with cropTopIndex C, clicking the third crop column makes start C and stop C +
		// 4.
		for (int columnIndex = start; columnIndex <= stop; columnIndex++) {
			int i = 0;
			// The same object o is set on every photo.
			Object o = photos.getPhoto(0).getValue(columnIndex);
			while (i < photos.size()) {
				// Progress is reported against size minus 1, so the last photo reaches the
				// maximum.
				this.updateMainStatus("FILLDOWN", Messages.getString("FILLING.DOWN"), i,
						photos.size() - 1);
				photos.getPhoto(i).setValue(columnIndex, o);
				i++;

			}
			// Refreshes each column once after all photos have changed, not after each photo.
			javax.swing.SwingUtilities.invokeLater(new RefreshRowTask(this,
					columnIndex));

		}
		// A max of 0 removes the FILLDOWN message and hides the bar if no other task remains.
		this.updateMainStatus("FILLDOWN", "", 0, 0);
		this.updatePreviewFromSelection();
		javax.swing.SwingUtilities.invokeLater(new UpdateColumnsTask(this));
		


	}

	/**
	 * Convenience method for starting a ResetColumnsWorker
	 * 
	 */
	public final void startResetColumn(int column, boolean skipKFs) {
		// Like startFillDown, this replaces the worker field and only enqueues. skipKFs is passed
		// through so the worker can leave keyframe rows untouched.
		worker = new ResetColumnsWorker(this, column, skipKFs);
		taskQueue.pending.add(worker);
	}

	/**
	 * Remembers the settings of the given row; shows an error if no row is selected
	 * 
	 * @param row
	 *            row to be remembered
	 */
	public final void copyRow(int row) {
		// -1 is the value of an empty selection.
		if (row == -1) {

			JOptionPane
					.showMessageDialog(
							this,
							Messages.getString("NOTHING.SELECTED.PLEASE.SELECT.THE.ROW"),
							Messages.getString("ERROR"), JOptionPane.ERROR_MESSAGE);

		} else {
			// The clipboard holds the photo object itself, not a copy, so later edits to that row
			// show up in the next paste.
			this.clipboard = photos.getPhoto(row);
		}
	}
	
	
	/**
	 * Pastes the remembered photo onto each selected row. A partial paste copies only the settings
	 * columns whose header checkbox is ticked. A full paste takes over the whole XMP but keeps
	 * each row's own editable values, folder and rating, and writes them back into the new XMP.
	 */
	public final void pasteFrames(final int[] selection, final boolean fullPaste)
	{
		// An empty clipboard shows an error, and nothing is changed.
		if (clipboard == null)
		{
			JOptionPane.showMessageDialog(this,
					Messages.getString("THE.CLIPBOARD.IS.EMPTY"), Messages.getString("ERROR"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		// An empty selection changes nothing.
		if (selection.length > 0)
		{
			for (int i = 0; i < selection.length; i++)
			{
				final PhotoSettings curr = photos.getPhoto(selection[i]);
				if (!fullPaste)
				{
					// Starts at editableColumnCount, so the fixed editable values of a row are
					// never overwritten by a partial paste.
					for (int j = FrameTableModel.editableColumnCount; j < curr
							.getValues().length; j++)
					{
						// The cast needs CheckBoxCellRenderer headers, which configureColumns
						// installs on every column.
						if (((CheckBoxCellRenderer) table.getTableHeader()
								.getColumnModel()
								.getColumn(j + FrameTableModel.fixedColumnCount)
								.getHeaderRenderer()).isSelected())
						{
							// Writes straight into the values array, without going through
							// setValue.
							curr.getValues()[j] = clipboard.getValue(j);
						}
					}
				}
				else
				{
					// Saves the row's own editable values before the XMP is replaced, so they can
					// be restored afterwards.
					final Object[] values = new Object[FrameTableModel.editableColumnCount];
					for (int j = 0; j < values.length; j++)
						values[j] = curr.getValues()[j];
					// The folder is saved because readFromXmp may change it.
					final String path = curr.getFolder();
					int rating = 0;
					String ratingStr = null;
					try
					{
						// The current rating is read from the old XMP; if it is missing, the
						// rating becomes 0.
						if (curr.getXmp() != null) ratingStr = curr.getXmp()
								.getPropertyString(
										MetadataWriter.xmpNamespace, "Rating");
					}
					catch (XMPException e)
					{
						log.error(
								Messages.getString("COULD.NOT.BUFFER.XMP.DATA.FOR.PASTE"),
								e);
					}
					if (ratingStr == null)
					{
						rating = 0;
					}
					else
					{
						rating = Integer.parseInt(ratingStr);
					}
					// A clone keeps later edits to the clipboard photo out of the pasted rows;
					// this requires the clipboard photo to have XMP.
					curr.setXmp((XMPMeta) clipboard.getXmp().clone());
					// readFromXmp fills every setting from the pasted XMP; the restore steps below
					// then put back what belongs to the row.
					curr.readFromXmp(false);
					curr.setFolder(path);
					try
					{
						// The rating is written into the new XMP and into the object, so both stay
						// in step.
						curr.getXmp().setProperty(
								MetadataWriter.xmpNamespace,
								"Rating",
								Integer.valueOf(rating));
					}
					catch (final XMPException ex)
					{
						log.error(
								Messages.getString("COULD.NOT.WRITE.BACK.XMP.DATA.ON.PASTE"),
								ex);
					}
					curr.setRating(rating);
					// Each saved editable value becomes both the value and its default, and is
					// written back into the XMP.
					for (int j = 0; j < values.length; j++)
					{
						curr.setValue(j, values[j]);
						curr.setDefault(j, values[j]);
						// Property names come from the app's XMP name list, index for index with
						// the editable columns.
						String name = settings.getXmpPropertyNames()
								.elementAt(j).toString();
						String ns = MetadataWriter.defaultNamespace;
						// Example: "exif:FNumber" splits into prefix "exif", resolved through the
						// schema registry, and local name "FNumber"; other names use the default
						// namespace.
						if (name.startsWith("exif:")
								|| name.startsWith("xmp"))
						{ // fetch prefix (namespace) and local name from the property name
							final int seperator = name.indexOf(':');
							final String prefix = name.substring(0, seperator);
							name = name.substring(seperator + 1, name.length());
							ns = PhotoSettings.schemaRegistry
									.getNamespaceURI(prefix);
						}
						// Null values are skipped, so the XMP keeps what the clipboard had for
						// those properties.
						if (curr.getValue(j) != null) try
						{
							curr.getXmp().setProperty(ns, name,
									curr.getValue(j).toString());
						}
						catch (final XMPException e)
						{
							log.error(
									Messages.getString("COULD.NOT.WRITE.BACK.XMP.DATA.ON.PASTE"),
									e);
						}
					}
				}
				// Each row is repainted as soon as it is pasted.
				tableModel.fireTableRowsUpdated(selection[i], selection[i]);
			}
			// The preview and column refresh run once after all rows are done.
			updatePreviewFromSelection();

			SwingUtilities.invokeLater(new UpdateColumnsTask(this));
		}
	}

	public final void updatePreviewFromSelection()
	{
		int idx;
		// While the frame slider is being dragged, its position decides the preview instead of the table
		// selection.
		if (frameSlider.getValueIsAdjusting())
			idx = frameSlider.getValue();
		else
			idx = table.getSelectionModel().getLeadSelectionIndex();
		showPreviewAt(idx);
	}

	/**
	 * Picks what the preview shows. With at most one row selected it is the photo at idx, or the
	 * whole list when idx is past the end; with several rows it is the selected photos. idx -1
	 * becomes 0, and an empty project returns without touching the preview.
	 */
	public final void showPreviewAt(int idx)
	{
		if (idx == -1) idx = 0;
		PhotoList shown;
		final int[] selection = table.getSelectedRows();
		if (photos == null || photos.size() == 0) return; // No images in
															// project
		else if (selection.length <= 1)
		{
			if (idx < photos.size()) shown = photos.getRange(idx, idx);
			else shown = photos;
		}
		else
		{
			// select builds a list of just the selected photos, so the preview works on that
			// subset.
			shown = photos.select(selection);
		}
		preview.setReference(shown, idx);
	}

	/**
	 * Sets the chart's direction from the selected parameter's value at the first and last photo,
	 * or at the first and last selected row when several are selected. Example: 0.5 at the start
	 * and 0.2 at the end makes the chart descending. chartPanel is created only in
	 * createTransitionPanel.
	 */
	public final void updateChartRange()
	{
		if (photos.size() == 0) return;
		final int[] selection = table.getSelectedRows();
		if (selection == null) return;
		// Without a multi-row selection the whole sequence is the range.
		int first = 0;
		int last = photos.size() - 1;
		final int column = PhotoSettings
				.indexOfName((String) getSelectedItemData()[0]);
		if (selection.length > 1)
		{
			first = selection[0];
			last = selection[selection.length - 1];
		}
		Double firstValue = null;
		Double lastValue = null;
		if (first >= 0 && last >= 0 && column >= 0)
		{
			final Class<?> clazz = tableModel
					.getColumnClass(column + FrameTableModel.fixedColumnCount);
			// Only Double and Integer columns give a direction; for other types the chart is just
			// repainted.
			if (clazz.equals(Double.class))
			{
				firstValue = (Double) photos.getPhoto(first).getValue(column);
				lastValue = (Double) photos.getPhoto(last).getValue(column);
			}
			else if (clazz.equals(Integer.class))
			{
				// Integers go through floatValue into Double so both cases compare alike.
				firstValue = new Double(
						((Integer) photos.getPhoto(first).getValue(column))
								.floatValue());
				lastValue = new Double(
						((Integer) photos.getPhoto(last).getValue(column))
								.floatValue());
			}
		}
		if (firstValue != null && lastValue != null) chartPanel
				.setDescending(firstValue > lastValue);

		chartPanel.repaint();
	}

	/**
	 * Main status channel: task queue messages, header progress bar and main cancel button.
	 */
	public static void updateMainStatus(final String key, final String value,
			final int progress, final int max)
	{
		updateStatus(taskQueue, statusMessages, detailPanel, progressBar,
				mainCancelButton, key, value, progress, max);
	}

	/**
	 * Secondary channel: background queue, bottom-left progress panel.
	 */
	public static void updateSecondaryStatus(final String key,
			final String value, final int progress, final int max)
	{
		updateStatus(backgroundQueue, secondaryStatusMessages, progressPanel,
				secondaryProgressBar, secondaryCancelButton, key, value, progress, max);
	}

	/**
	 * Import channel; it requires importDialog to exist, because its panel, bar and button are
	 * read from the dialog.
	 */
	public static void updateTertiaryStatus(final String key,
			final String value, final int progress, final int max)
	{
		updateStatus(cacheQueue, tertiaryStatusMessages,
				importDialog.getPreviewPanel(), importDialog.getProgressBar(),
				importDialog.getCancelButton(), key, value, progress, max);
	}

	/**
	 * Shared by all three status channels. Each call records or, when max is 0, removes the
	 * message for its key. The bar shows all current messages plus the queue's pending count, and
	 * the panel is visible only while max is above 0. Off the event thread the update is posted as
	 * a ProgressUpdateTask.
	 */
	private static void updateStatus(final WorkerQueue queue,
			final Hashtable messages, final JComponent panel,
			final JProgressBar pBar, final JButton cButton, final String key,
			final String value, final int progress, final int max)
	{
		// Stored first and removed right away when max is 0, so a call with max 0 clears that key.
		messages.put(key, value);
		if (max == 0) messages.remove(key);
		if (SolvaZoApp.taskbarSupported
				&& SolvaZoApp.taskbarButton != null)
		{
			// The taskbar bar is fetched once and cached in the static field.
			if (taskbarProgress == null) taskbarProgress = SolvaZoApp.taskbarButton
					.getProgressBar();
			// Below 10 steps the taskbar shows no progress at all; larger tasks show value out of
			// max there.
			if (max < 10)
			{ // the taskbar shows progress only for larger tasks
				taskbarProgress.setProgressState(ProgressState.NONE);
			}
			else
			{
				taskbarProgress.setProgressState(ProgressState.NORMAL);
				taskbarProgress.setMaximum(max);
				taskbarProgress.setValue(progress);
			}
		}
		// Example: messages A and B with two pending tasks give "A, B (+2)"; the brackets of
		// Arrays.toString are cut below, and the order follows the Hashtable.
		final String text = Arrays.toString(messages.values().toArray());
		String pending = "";
		// No pending tasks means no suffix at all.
		if (queue != null) pending = queue.pending.size() > 0 ? " ("
				+ "+" + queue.pending.size() + ")" : "";
		// Components are touched directly only on the event thread.
		if (SwingUtilities.isEventDispatchThread())
		{
			panel.setVisible(max > 0);
			pBar.setString(text.substring(1, text.length() - 1) + pending);
			// Setting the maximum only when it changed avoids a needless model event.
			if (max != pBar.getMaximum()) pBar.setMaximum(max);
			pBar.setValue(progress);
			if (cButton != null)
			{
				cButton.revalidate();
				cButton.repaint();
			}
			pBar.revalidate();
			pBar.repaint();
		}
		else SwingUtilities.invokeLater(new ProgressUpdateTask(panel, max, pBar,
				text, pending, progress, cButton));

	}

	/**
	 * Goes to the WorkerPool, not to taskQueue; fullReload is passed to the worker.
	 */
	public final void startPreviewTask(final boolean fullReload)
	{
		worker = new EnableButtonsWorker(this, fullReload);
		WorkerPool.getInstance().submitTask(worker);
	}

	/**
	 * Builds the index list 0 to n-1 and loads previews for every photo.
	 */
	public final void loadAllPreviews(final boolean reload)
	{
		final int[] indices = new int[photos.size()];
		for (int i = 0; i < indices.length; i++)
		{
			indices[i] = i;
		}
		loadPreviews(indices, reload);
	}

	/**
	 * Loads previews for the given rows and repaints each row as soon as it is done. With reload
	 * true the table selection is cleared first, on the event thread, and every preview is reread.
	 * An interruption or pool shutdown aborts quietly. The control state is refreshed in every
	 * case.
	 */
	private void loadPreviews(final int[] selection, final boolean reload)
	{
		if (reload) try
		{
			// invokeAndWait blocks until the selection is cleared, and it throws an Error if
			// called on the event thread.
			SwingUtilities.invokeAndWait(new ClearSelectionTask(this));
		}
		catch (InterruptedException | InvocationTargetException ignored)
		{
		}
		try
		{
			for (int i = 0; i < selection.length; i++)
			{
				// Yielding between photos gives other threads a turn during long loads.
				Thread.yield();
				if (Thread.currentThread().isInterrupted()
						|| WorkerPool.getInstance().isShuttingDown())
				{
					log.debug("interrupting loadPreviews...");
					// Thrown only to leave the loop; the catch below swallows it, so an aborted
					// load skips the final refresh.
					throw new InterruptedException();
				}
				final PhotoSettings p = photos.getPhoto(selection[i]);
				// Without reload, photos that already have a preview are skipped.
				if (!p.hasPreview() || reload) p.loadPreview(
						SolvaZoApp.previewWidth,
						SolvaZoApp.previewHeight, reload);
				// Each row update is posted separately, so rows appear as they finish.
				SwingUtilities.invokeLater(new RowUpdateTask(this, selection,
						i));
			}
			log.info("Done loading previews.");
			SwingUtilities.invokeLater(new RefreshTask(this));
		}
		catch (final InterruptedException ignored)
		{
		}
		finally
		{
			// Runs after completion and after an abort, so the controls always match the photo
			// count.
			refreshControlsEnabled();
		}
	}

	/**
	 * Takes the folder selected in the chooser, remembers it for the path label, makes it the
	 * current folder and queues the directory load. With no selection the folder becomes "", and
	 * the worker runs anyway.
	 */
	public final void startFolderLoad(final boolean quiet)
	{
		final File sel = dirChooser.getSelectedFile();
		folderPathLabel.setLastFolder(sel);
		folderPathLabel.setLastPath(sel == null ? "" : sel.getPath());
		dragDropLabel.setVisible(true);
		// currentFolder is updated before the worker runs, so deleteFrames and others see the new
		// folder at once.
		currentFolder = sel == null ? "" : sel.getPath();
		pathField.setText(currentFolder);
		// quiet is passed to the worker unchanged.
		worker = new LoadDirectoryWorker2(this, quiet);
		taskQueue.pending.add(worker);
	}

	/**
	 * Queued like other edits, so it waits for earlier table work.
	 */
	public final void startClearMetadata()
	{
		worker = new ClearMetadataWorker(this);
		taskQueue.pending.add(worker);
	}

	/**
	 * Loads EXIF data in batches of up to 40 photos, after checking each path. A comma in a path
	 * stops the load with a warning, and a non-ASCII path asks once whether to continue. After
	 * loading, the list is sorted again according to the sort-by-name checkbox.
	 */
	public final void loadExifData(final PhotoList selection)
	{
		final PhotoList photosWithoutData = new PhotoList();
		int batchSz = 0;
		// Starts at true when the app is set to skip the ASCII check, so no question is asked.
		boolean asciiError = SolvaZoApp.doNotCheckAsciiPath;
		for (int i = 0; i < selection.size()
				&& !Thread.currentThread().isInterrupted()
				&& !WorkerPool.getInstance().isShuttingDown(); i++)
		{
			final String path = selection.getPhoto(i).getPath()
					+ selection.getPhoto(i).getFileName();
			// runExifTool splits each CSV output line at commas, so a comma in a path would shift
			// every field.
			if (path.contains(","))
			{
				JOptionPane.showMessageDialog(this, Messages
						.getString("FOLDERNAME.CONTAINS.COMMA"), Messages
						.getString("ISSUE.WITH.PATHNAME"), JOptionPane.WARNING_MESSAGE);
				return;
			}
			else if (!asciiError
					&& !de.schlichtherle.license.Utils.isAscii(selection.getPhoto(i).getPath()
							+ selection.getPhoto(i).getFileName()))
			{
				// Yes is asked only once: it sets asciiError, and later photos skip the check. No
				// or closing the dialog returns without loading anything further.
				switch (JOptionPane.showOptionDialog(this, Messages
						.getString("FOLDERNAME.CONTAINS.NONASCII"), Messages
						.getString("ISSUE.WITH.PATHNAME"), JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE, null, new String[]{
								Messages.getString("YES"), Messages.getString("NO")},
						Messages.getString("NO")))
				{

					case JOptionPane.YES_OPTION :
						asciiError = true;
						break;

					default :
					case JOptionPane.NO_OPTION :
					case JOptionPane.CLOSED_OPTION :
						return;
				}
			}
			// Progress counts photos, not batches.
			updateMainStatus("LOADINGEXIF", Messages.getString("LOADING.EXIF.DATA"),
					i, selection.size());
			// Example: batchSz counts up to 39 during photos 0 to 38; at photo 39 the test fails
			// and photos 0 to 39, that is 40 photos, go to runExifTool. The last photo always
			// flushes what is left.
			photosWithoutData.add(selection.getPhoto(i));
			// ExifTool is called in batches of 40 images
			if (batchSz < 39 && i < selection.size() - 1) batchSz++;
			else
			{
				runExifTool(photosWithoutData);
				photosWithoutData.clear();
				batchSz = 0;
			}
		}
		// An interrupted loop ends here without running the partial batch.
		updateMainStatus("LOADINGEXIF", "", 0, 0);
		// Re-sorting also fires a data change and selects row 0.
		setSortByName(sortByNameCheck.isSelected());
	}

	/**
	 * Runs ExifTool once for the photos that still lack date, size, ISO, aperture or shutter
	 * speed, and fills those fields from its CSV output. Output lines are matched to photos by
	 * file name. Any field still missing afterwards becomes "n/a", and a missing profile becomes
	 * "FLAT".
	 */
	private void runExifTool(final PhotoList photos)
	{
		try
		{
			final String toolLocation = SolvaZoApp.exifToolPath;
			// Arguments ask for short, CSV-formatted output with one placeholder per missing tag;
			// the order of the tags fixes the column positions read below.
			final Vector parameters = new Vector();
			parameters.add(toolLocation);
			parameters.add("-s3");
			parameters.add("-csv");
			parameters.add("-f");
			parameters.add("-ImageSize");
			parameters.add("-DateTimeOriginal");
			parameters.add("-Aperture");
			parameters.add("-Shutterspeed");
			parameters.add("-Iso");
			parameters.add("-Quality");
			int inList = 0;
			for (int i = 0; i < photos.size(); i++)
			{
				final PhotoSettings p = photos.getPhoto(i);
				// Only incomplete photos are passed on, so a complete batch does not start the
				// process at all.
				if (p.getCreateDate() == null
						|| p.getWidth() == 0
						|| p.getHeight() == 0
						|| (p.getIso() == null || p.getIso().isEmpty())
						|| (p.getAperture() == null || p.getAperture()
								.isEmpty())
						|| (p.getShutterSpeed() == null || p.getShutterSpeed()
								.isEmpty()))
				{
					parameters.add(photos.getPhoto(i).getPath()
							+ File.separator + photos.getPhoto(i).getFileName());
					inList++;
				}
			}

			// When every photo in the batch is complete, nothing runs.
			if (inList > 0)
			{
				try
				{
					final ProcessBuilder pb = new ProcessBuilder(parameters);
					final Process p = pb.start();
					final BufferedReader out = new BufferedReader(
							new InputStreamReader(p.getInputStream()));
					final BufferedReader err = new BufferedReader(
							new InputStreamReader(p.getErrorStream()));
					String line = null;
					// Standard output is read to its end before standard error is read.
					while ((line = out.readLine()) != null)
					{
						// Column 0 is the source path; the CSV header line has "SourceFile" there
						// and so matches no photo.
						final String[] elements = de.schlichtherle.license.Utils.split(line, ",");
						final String fullPath = elements[0];
						final String fileName = new File(fullPath).getName();
						PhotoSettings curr = null;
						// Matching by bare file name; if two photos share a name, the last one
						// wins.
						for (int j = 0; j < photos.size(); j++)
						{
							final PhotoSettings pc = photos.getPhoto(j);
							if (pc.getFileName().equals(fileName)) curr = pc;
						}
						if (curr != null)
						{
							// Size arrives as "WxH"; e.g. "6000x4000" gives width 6000 and height
							// 4000. Other shapes are ignored.
							final String[] dimensions = de.schlichtherle.license.Utils.split(
									elements[1], "x");
							if (dimensions.length == 2)
							{
								curr.setWidth(Integer
										.parseInt(dimensions[0]));
								curr.setHeight(Integer
										.parseInt(dimensions[1]));
							}
							if (elements.length > 2)
							{
								// "-" marks a missing value in the output and is skipped for every
								// field.
								String date = elements[2];
								if (!elements[2].equals("-")) curr
										.setCreateDate(ExifTool
												.normalizeDateTime(date));
							}
							try
							{
								// The aperture is stored only if it parses as a number;
								// non-numeric text is silently dropped.
								if (elements.length > 3
										&& !elements[3].equals("-"))
								{
									Float.parseFloat(elements[3]);
									curr.setAperture(elements[3]);
								}
							}
							catch (NumberFormatException ignored)
							{
							}
							if (elements.length > 4
									&& !elements[4].equals("-"))
								curr.setShutterSpeed(elements[4]);
							if (elements.length > 5
									&& !elements[5].equals("-")) curr
									.setIso(elements[5]);
							// Column 6 is the Quality tag, stored as the profile; a missing or "-"
							// value becomes "FLAT".
							if (elements.length > 6)
							{
								if (!elements[6].equals("-")) curr
										.setProfile(elements[6]);
								else curr.setProfile("FLAT");
							}
							else curr.setProfile("FLAT");
							// Fields still empty after parsing become "n/a", so later code meets
							// text instead of null or "".
							if (curr.getAperture() == null
									|| curr.getAperture().isEmpty())
								curr.setAperture("n/a");
							if (curr.getIso() == null
									|| curr.getIso().isEmpty())
								curr.setIso("n/a");
							if (curr.getShutterSpeed() == null
									|| curr.getShutterSpeed().isEmpty())
								curr.setShutterSpeed("n/a");
							if (curr.getCreateDate() == null
									|| curr.getCreateDate().isEmpty())
								curr.setCreateDate("n/a");
						}
					}
					out.close();
					while ((line = err.readLine()) != null)
						log.debug("ExifTool output: " + line);
					err.close();
					// Waits for the process only after both streams are drained.
					p.waitFor();

					// One data-changed event after the whole batch.
					tableModel.fireTableDataChanged();
				}
				catch (final IOException e)
				{
					log.error(
							"ExifTool not installed or error when calling. Could not load width, height and date for exif.",
							e);
				}
				catch (final InterruptedException e)
				{
				}
			}
		}
		catch (final Exception e)
		{
			// Any other failure ends the batch with a log entry, and the photos keep what was
			// already set.
			log.error("Could not load exif data via ExifTool", e);
		}
	}

	public final void startAnalysisTask()
	{
		worker = new InitMetadataWorker(this);
		taskQueue.pending.add(worker);
	}

	/**
	 * Queues a transition over the selection, or over all photos when fewer than two are selected.
	 * If keyframes lie inside the range, the user must confirm with Yes. Above a photo count held
	 * in an encoded string, the worker is not queued unless SolvaZoApp.license.c() returns true.
	 */
	public final void applyTransition(PhotoList selection,
			final TransitionListener tl)
	{
		// A null model or selection means nothing to do.
		if (tableModel == null || selection == null) return;
		if (selection.size() < 2) selection = photos;
		// Any answer other than Yes, closing included, cancels.
		if (selection.hasInnerFlagged()
				&& JOptionPane.showOptionDialog(this, "<html><p>"
						+ Messages
								.getString("MANUAL.TRANSITION.WILL.MODIFY.YOUR.KEY.FRAMES")
						+ "</p><br /><p>"
						+ Messages.getString("USE.AUTO.TRANSITIONS")
						+ "<p>" + "<strong>"
						+ Messages.getString("APPLY.TRANSITION.ANYWAY")
						+ "</strong></p>", Messages
						.getString("MODIFYING.KEY-FRAMES"), JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE, null, new String[]{
								Messages.getString("YES"), Messages.getString("NO")},
						Messages.getString("NO")) != JOptionPane.YES_OPTION) return;
		// worker is replaced before the count check, so on that early return it points at a worker
		// that never runs.
		worker = new TransitionWorker(this, selection, tl);
		if (photos != null
				&& photos.size() > Integer.parseInt(new StringDecoder(new long[]{
						6740806527396089115L, -5599327492492592499L}).toString())
				&& !SolvaZoApp.license.c()) return;
		taskQueue.pending.add(worker);
	}

	public final void applyTransitionFrom(final PhotoList selPhotos,
			final int actSelIndex)
	{
		// -1 as end index is passed to the ranged worker for a transition that starts at
		// actSelIndex.
		applyTransitionRange(selPhotos, actSelIndex, -1);
	}

	/**
	 * Queues a TimedTransitionWorker from actSelIndex to endIndex.
	 */
	public final void applyTransitionRange(final PhotoList selPhotos,
			final int actSelIndex, final int endIndex)
	{
		worker = new TimedTransitionWorker(this, selPhotos, actSelIndex,
				endIndex);
		taskQueue.pending.add(worker);
	}

	/**
	 * Deletes image files of the given rows, and their .xmp sidecars, from the current folder,
	 * writing one log line per file. A photo leaves the list and table only when its image was
	 * deleted.
	 */
	public final void deleteFrames(final int[] selection)
	{
		logArea.setText("");
		// Runs from the last index down, because removing a row shifts later rows. Example: with
		// rows 2 and 5, row 5 goes first; removing row 2 first would turn row 5 into 4.
		for (int i = selection.length - 1; i >= 0; i--)
		{
			updateMainStatus("DELETEIMAGES", Messages.getString("DELETING.IMAGES"),
					i, selection.length);
			final String fileName = photos.getPhoto(selection[i]).getFileName();
			// try to delete the original image
			final File f = new File(currentFolder + '/' + fileName);
			// A missing file is reported and its row stays in the table.
			if (!f.exists())
			{
				logArea.append(Messages.getString("FILE.NOT.FOUND") + fileName + "\n");
				continue;
			}
			// A read-only file is reported, not deleted, and its row stays.
			if (!f.canWrite())
			{
				logArea.append(Messages.getString("FILE.READ.ONLY") + fileName + "\n");
			}
			else if (f.delete())
			{ // try to delete the xmp sidecar, too
				logArea.append(Messages.getString("DELETED.FILE") + " " + fileName);
				// The sidecar has the same base name with .xmp; its deletion is only reported when
				// it succeeds.
				final File xmp = new File(currentFolder + '/'
						+ de.schlichtherle.license.Utils.baseName(f) + ".xmp");
				if (xmp.delete()) logArea.append(" & " + xmp.getName());
				logArea.append("\n");
				// Removal and the rows-deleted event go together so the model and table stay in
				// step.
				photos.remove(selection[i]);
				tableModel
						.fireTableRowsDeleted(selection[i], selection[i]);
			}
			else logArea.append(Messages.getString("COULD.NOT.DELETE") + " "
					+ fileName + "\n");
		}
	}

	public static void clearState()
	{
	}

	/**
	 * Smooths y over the positions 0 to n-1 with Loess. If the library rejects the bandwidth, the
	 * method reads the limit from the exception message and retries once. NaN results are replaced
	 * by the last valid value, 0 before the first, and any trouble shows an error dialog. When
	 * every attempt fails, the input array itself is returned.
	 */
	private double[] smoothValues(final int[] selection, final double[] y)
	{
		boolean interpolationErrors = false;
		final double[] x = new double[selection.length];
		// The x values are positions in the group, not photo indices.
		for (int i = 0; i < x.length; i++)
			x[i] = i;
		// Integer division before widening: 100 photos and 30 selected give f = 3, not 3.33, so
		// the bandwidth is 0.125 times 3 = 0.375.
		final double f = photos.size() / selection.length;
		double[] yi = y;
		try
		{
			// 0 robustness iterations and accuracy 1e-20.
			yi = new LoessInterpolator(baseScale * f, 0, 1e-20).smooth(x, y);
		}
		catch (MathException e)
		{
			// The retry depends on the library's message text, which is searched for two known
			// phrases.
			String error = e.getMessage();
			int start = error.indexOf("must be at least");
			int end = error.indexOf("but it is only");
			double newSm;
			if (start >= 0 && end >= 0)
			{
				// retry with the minimal bandwidth named in the error message
				String number = error.substring(start + "must be at least"
						.length() + 1, end - 1);
				// Example: "... must be at least 0.12 but it is only 0.1" gives "0.12" between the
				// phrases, and the retry uses 0.121.
				newSm = Double.parseDouble(number);
				newSm += 0.001;
				try
				{
					yi = new LoessInterpolator(newSm, 0, 1e-20).smooth(x, y);
				}
				catch (MathException e1)
				{
					interpolationErrors = true;
				}
			}
			else
				// tries to deal with wrong values for no. data points
				if ((start = error.indexOf("but got")) > 0)
				{
					// For "... but got N" the bandwidth becomes baseScale times f divided by (N +
					// 0.001).
					String number = error.substring(
							start + "but got".length() + 1, error.length());
					newSm = baseScale * f
							/ (Double.parseDouble(number) + 0.001);
					try
					{
						yi = new LoessInterpolator(newSm, 0, 1e-20).smooth(x, y);
					}
					catch (MathException e2)
					{
						interpolationErrors = true;
					}
				}
		}
		// Example: [NaN, 2, NaN, 4] becomes [0, 2, 2, 4] and marks an error.
		double lastValue = 0;
		for (int i = 0; i < yi.length; i++)
		{
			final boolean NaN = Double.isNaN(yi[i]);
			if (NaN)
			{
				yi[i] = lastValue;
				interpolationErrors = true;
			}
			else
				lastValue = yi[i];
		}
		// One dialog per call, whatever the number of failures.
		if (interpolationErrors)
		{
			JOptionPane.showMessageDialog(this, Messages
					.getString("COULD.NOT.CALCULATE.SMOOTHING.FOR.DEFLICKER"), Messages
					.getString("ERROR.DEFLICKERING"), JOptionPane.ERROR_MESSAGE);
			log.error("Inaccurracy when calculation smoothung for the deflicker. Please choose another smoothing factor.");
		}
		return yi;
	}
    final ArrayList queuedItems = new ArrayList(112);
    public ActionDispatcher initAction;

    /**
     * Splits the sequence at keyframe boundaries and deflickers each group of more than two photos
     * separately, so brightness jumps at keyframes are not smoothed away. Photo ratings set the
     * boundaries. Example: ratings [1,0,0,2,3,0,0,1] give ends 3 and 7, so photos 0 to 3 form one
     * group and 4 to 7 the other.
     */
    public final void deflickerSelectedGroups()
    {
        // The loop below uses j as a photo index directly, which matches rows only while all rows
        // are listed in order.
        int[] rows = tableModel.allRowIndices();
        if(rows.length < 2) {
            return;
        }
        // indices at which one deflicker group ends
        ArrayList groupEnds = new ArrayList();
        // The last photo is not visited; it ends the final group after the loop.
        for(int j = 0; j < rows.length - 1; j++)
        {
            PhotoSettings photoSettings = photos.getPhoto(j);
            // Every visited photo gets exposure bias 0.5 before grouping; applyDeflicker
            // overwrites it for deflickered groups.
            photoSettings.setExposureBias(Double.valueOf(0.5D));
            // A group ends at a photo rated 2, or at a photo rated 1 followed by another rated 1.
            if((photoSettings.getRating() == 2) || ((photoSettings.getRating() == 1) && (photos.getPhoto(j + 1).getRating() == 1))) {
                groupEnds.add(Integer.valueOf(j));
            }
            // A photo rated 3 also ends a group unless the photo before it is rated 2, so a 2-3
            // pair stays split between two groups.
            if((photoSettings.getRating() == 3) && (j > 0) && (photos.getPhoto(j - 1).getRating() != 2)) {
                groupEnds.add(Integer.valueOf(j));
            }
        }
        // The last row always closes the final group.
        groupEnds.add(Integer.valueOf(rows[(rows.length - 1)]));
        int start = 0;
        // Groups run from start to end inclusive.
        for(int n = 0; n < groupEnds.size(); n++)
        {
            int end = (Integer)groupEnds.get(n);
            int[] group = new int[end - start + 1];
            for(int k = start; k <= end; k++) {
                group[(k - start)] = k;
            }
            // When the next photo is rated, the next group starts on it; otherwise it starts on
            // this end photo, so the groups share it.
            if((end + 1 < this.photos.size()) && (this.photos.getPhoto(end + 1).hasRating())) {
                start = end + 1;
            } else {
                start = end;
            }
            // Groups of one or two photos are left alone.
            if(group.length > 2) {
                applyDeflicker(group);
            }
        }
    }

    /**
     * Sets exposure bias and source exposure for the photos at the given indices; fewer than two
     * indices mean all rows. With active set, the bias is the group's mean brightness; otherwise
     * it is the smoothed brightness curve. Keyframes keep a zero source unless
     * settings.deflickerMayChangeKF allows a change.
     */
    private void applyDeflicker(int[] index)
    {
    	if(index.length < 2) {
            index = tableModel.allRowIndices();
        }
        // A photo without a mean contributes 0.
        double[] avgs = new double[index.length];
        for(int i = 0; i < index.length; i++)
        {
            if(this.photos.getPhoto(index[i]).getMean() != null)
            {
                avgs[i] = this.photos.getPhoto(index[i]).getMean();
                tableModel.fireTableRowsUpdated(i, i);
            }
        }
        // Example with active: means 0.4, 0.5 and 0.6 average to 0.5, so unrated photos get
        // sources -0.1, 0 and 0.1.
        if(active)
        {
            double total = 0.0D;
            for(int i = 0; i < avgs.length; i++) {
                total += avgs[i];
            }
            double avg = total / avgs.length;
            for(int i = 0; i < avgs.length; i++) {
                avgs[i] = avg;
            }
        }
        else
        {
            // smoothValues returns a new array of the same length, or the input if smoothing
            // failed.
            avgs = smoothValues(index, avgs);
        }
        // The bias is stored for every photo in the group, keyframes included.
        for(int i = 0; i < index.length; i++)
        {
            this.photos.getPhoto(index[i]).setExposureBias(new Double(avgs[i]));
            tableModel.fireTableCellUpdated(i, 3);
        }
        for(int i = 0; i < index.length; i++)
        {
            PhotoSettings photoSettings = photos.getPhoto(index[i]);
            if((photoSettings.getExposureBias() != null) && (photoSettings.getMean() != null))
            {
                // A rated photo gets a zero source unless settings.deflickerMayChangeKF is set, so
                // keyframes keep their look.
                if((photoSettings.hasRating()) && (!settings.deflickerMayChangeKF)) {
                    photoSettings.setSource(new ExposureValue(0.0D));
                }
                else {
                    photoSettings.setSource(new ExposureValue(photoSettings.getMean().doubleValue() - photoSettings.getExposureBias().doubleValue()));
                }
                tableModel.fireTableCellUpdated(i, 4);
            }
        }
        // Columns 1 to 3 are refreshed as a block after all photos are written.
        tableModel.refreshColumn(1);
        tableModel.refreshColumn(2);
        tableModel.refreshColumn(3);
    }

    /**
     * Passes all rows, since deflickerRows uses every row anyway when given fewer than two.
     */
    public final void deflickerSelection() {
        deflickerRows(tableModel.allRowIndices());
    }

    /**
     * Once the checks pass, group deflicker runs first over all rows, whatever rows is; rows only
     * selects which photos get their deflicker exposure written afterwards.
     */
    public final void deflickerRows(int[] rows) {
        boolean flag;
        if(photos != null && photos.size() != 0){
            flag = true;
            for(int i = 0; i < photos.size(); i++)
            {
                // A null mean means the previews have not finished loading, so there is no
                // brightness data yet and the run stops with a message, before anything changes.
                if(photos.getPhoto(i).getMean() == null) {
                    JOptionPane.showMessageDialog(this, Messages.get("PLEASE.RELOAD.THE.FOLDER.AND.WAIT"), Messages.get("PREVIEW.LOADING.NOT.COMPLETED"), JOptionPane.INFORMATION_MESSAGE);
                    flag = false;
                    break;
                }
            }
            
            if (flag)
            {
                // Checked only after every photo has a mean; a failure here shows its own error
                // message.
                flag = settings.allPhotosReady(photos);
                if (!flag)
                {
                	JOptionPane.showMessageDialog(this, "<html><b>" + Messages.get("IMAGES.WITHOUT.METADATA.FOUND") + "</b> <br><br>" + 
                            Messages.get("YOU.MUST.FIX.THESE.ISSUES.FIRST") + 
                            "</html>", Messages.get("ERROR"), JOptionPane.ERROR_MESSAGE);
                }
            }
            
        }else {
            JOptionPane.showMessageDialog(this, Messages.get("PLEASE.LOAD.A.FOLDER.WITH.IMAGES.FIRST"), Messages.get("NO.IMAGES"), JOptionPane.INFORMATION_MESSAGE);
            flag = false;
        }
        if(!flag)
        {
            log.warn("No avgs loaded!");
            return;
        }
        // Group deflicker runs over all photos before the rows argument is used.
        deflickerSelectedGroups();
        // Fewer than two rows count as no selection and mean every row.
        if(rows.length < 2) {
            rows = tableModel.allRowIndices();
        }
        // reload false loads only the missing previews.
        loadPreviews(rows, false);
        if(photos.hasAnyExposureBeforeDeflicker())
        {
            int j;
            // Yes removes the old deflicker before the new one, No keeps it and refreshes, and
            // closing the dialog cancels the whole run.
            if((j = JOptionPane.showOptionDialog(this, "<html><b>" + Messages.get("ALREADY.HAS.BEEN.DEFLICKERED") + 
            		"</b> <br><br>" + 
            		Messages.get("REMOVE.OLD.DEFLICKER") + 
            		"</html>", Messages.get("DEFLICKER.ALREADY.APPLIED"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, new String[] { Messages.get("YES"), Messages.get("NO") }, Messages.get("NO"))) == JOptionPane.YES_OPTION) {
                // resetDeflicker unchecks the box; the setSelected(true) below checks it again for
                // the new run.
                resetDeflicker();
            }
            // NO_OPTION keeps the old values and only refreshes the display.
            if(j == JOptionPane.NO_OPTION) {
                photos.refreshAll();
                SolvaZoApp.mainWindow.refreshLater();
            }
            // Closing the dialog leaves the box unchecked and changes nothing more.
            if(j == JOptionPane.CLOSED_OPTION)
            {
                deflickerCheck.setSelected(false);
                return;
            }
            deflickerCheck.setSelected(true);
        }
        // Only photos with a source from applyDeflicker get a new deflicker exposure.
        for(int r = 0; r < rows.length; r++)
        {
            PhotoSettings photoSettings;
            if((photoSettings = photos.getPhoto(rows[r])).getSource() != null)
            {
                // The current value at deflickerIndex is the base, 0 when unset.
                Double current = (Double)photoSettings.getValue(PhotoSettings.deflickerIndex);
                double base = 0.0D;
                if(current != null) {
                    base = current.doubleValue();
                }
                // The new value is the base minus exposureFactor times ExposureCalc.convert of
                // source plus 0.5.
                photoSettings.setDeflickerExposure(new Double(base - exposureFactor * ExposureCalc.convert(photoSettings.getSource().getValue().doubleValue() + 0.5D)));
                tableModel.fireTableRowsUpdated(rows[r], rows[r]);
            }
        }
        updatePreviewFromSelection();
    }

    /**
     * Clears the deflicker exposure of the selected rows, or of every row when fewer than two are
     * selected.
     */
    public final void resetSelectedValues()
    {
        int[] rows = table.getSelectedRows();
        // A single selected row counts as no selection.
        if(rows.length < 2) {
            rows = tableModel.allRowIndices();
        }
        for(int j = 0; j < rows.length; j++) {
        	photos.getPhoto(rows[j]).setDeflickerExposure(null);
        	tableModel.fireTableRowsUpdated(rows[j], rows[j]);
        }
    }

    public final boolean isAutoDeflicker() {
        return deflickerCheck.getModel().isSelected();
    }

    /**
     * When the box is already on and true is requested, the deflicker is recomputed. In every
     * other case only the checkbox state is set, and its listeners react to any change.
     */
    public final void setAutoDeflicker(boolean b) {
        if((deflickerCheck.isSelected()) && (b)) {
            deflickerSelection();
        }
        else
        {
            deflickerCheck.setSelected(b);
        }
    }

    /**
     * Queued like other edits, so it runs after pending table tasks.
     */
    public final void startRecalcDeflicker() {
        worker = new RecalcDeflickerWorker(this);
        taskQueue.pending.add(worker);
    }

    public final PreviewPanel getPreviewPanel()
    {
        return preview;
    }

    public final JDialog getPreviewDialog() {
        return previewDialog;
    }

    /**
     * Applies a rating to every selected photo as a toggle. A value from 1 to 5 that differs from
     * the current rating is set; the same value again, or anything outside 1 to 5, sets 0.
     * Example: rating 3 on a photo rated 3 gives 0. Deflicker is recomputed afterwards when it is
     * switched on.
     */
    public final void setRating(int rating) {
        for(int i = 0; i < table.getSelectedRowCount(); i++)
        {
            int[] selectedRows = table.getSelectedRows();
            PhotoSettings photoSettings = photos.getPhoto(selectedRows[i]);
            // the same rating again clears it
            photoSettings.setRating(((rating > 0) && (rating <= 5)) && (photoSettings.getRating() != rating) ? rating : 0);
            tableModel.fireTableCellUpdated(i, 0);
            tableModel.fireTableCellUpdated(i, 1);
        }
        // Ratings change the deflicker groups, so an active deflicker is rebuilt.
        if(deflickerCheck.isSelected()) {
            deflickerSelection();
        }
        table.repaint();
        updatePreviewFromSelection();
    }

    /**
     * Restores the deflicker defaults: bandwidth base 0.125, strength factor 1.0, deflicker off,
     * smoothness 10 and strength 10.
     */
    public final void resetDefaults() {
        baseScale = 0.125D;
        exposureFactor = 1.0D;
        deflickerCheck.setSelected(false);
        smoothnessSlider.setValue(10);
        // Same cast as in the constructor: (int) 1.0 times 10 gives 10.
        strengthSlider.setValue((int)exposureFactor * 10);
    }

    /**
     * Each header renderer must be a CheckBoxCellRenderer, as configureColumns installs them; null
     * renderers are skipped.
     */
    public final void refreshHeaders() {
        for(int i = 0; i < table.getColumnModel().getColumnCount(); i++)
        {
            CheckBoxCellRenderer headerRenderer;
            if((headerRenderer = (CheckBoxCellRenderer)table.getColumnModel().getColumn(i).getHeaderRenderer()) != null) {
                headerRenderer.repaint();
            }
        }
        table.getTableHeader().repaint();
    }

    public final void scrollToFirstRow() {
        SwingUtilities.invokeLater(new ScrollToRowTask(this, 0));
    }

    /**
     * True while taskQueue holds tasks or the last stored worker is still running; worker must
     * have been assigned once before this is called.
     */
    public final boolean isBusy()
    {
    	if(taskQueue.hasTasks() || !worker.isDone())
    	{
    		return true;
    	}
    	else
    	{
    		return false;
    	}
    	
    }


    /**
     * Zoom counts only with the toggle on and at least two rows selected.
     */
    public final boolean isZoomedToSelection() {
        if((zoomToggle.isSelected()) && (table.getSelectedRowCount() > 1)) {
            return true;
        }
        return false;
    }

    /**
     * Drops queued tasks first so none starts once the current worker is cancelled with
     * interruption.
     */
    public final void cancelWorkers() {
        taskQueue.cancelAll();
        worker.cancel(true);
    }

    public final JSlider getFrameSlider() {
        return frameSlider;
    }

    /**
     * The inverse of the name checkbox: unchecked means date order.
     */
    public final boolean isSortedByDate() {
        if(!sortByNameCheck.isSelected()) {
            return true;
        }
        return false;
    }

    /**
     * The inverse of hideUnchangedCheck.
     */
    public final boolean isShowingUnchanged() {
        if(!hideUnchangedCheck.isSelected()) {
            return true;
        }
        return false;
    }

    /**
     * Reads the slope slider from createTransitionPanel, not strengthSlider.
     */
    public final int getStrength() {
        return slopeSlider.getValue();
    }

    /**
     * Writes the slope slider, the same one getStrength reads.
     */
    public final void setStrength(int value) {
        slopeSlider.setValue(value);
    }

    public final int getSplitPosition() {
        return splitPane.getDividerLocation();
    }

    public final void setSplitPosition(int position) {
        splitPane.setDividerLocation(position);
    }

    /**
     * Creates and queues a save worker and returns it. Above a photo count held in an encoded
     * string, with an invalid license, it returns null and queues nothing, so callers must handle
     * null.
     */
    public final SwingWorker startSaveWorker() {
        worker = new SelectionSaveWorker(this);
        if((photos != null) && (photos.size() > Integer.parseInt(new StringDecoder(new long[] { 6283636752072695666L, -82437505510319295L }).toString())) && (!SolvaZoApp.license.isValid())) {
            return null;
        }
        taskQueue.pending.add(worker);
        return worker;
    }

    /**
     * Sorts photos in place, reloads the table and selects row 0, since old row indices no longer
     * point at the same photos.
     */
    public final void setSortByName(boolean b) {
        if(b)
        {
            photos.sortByName();
        }
        else {
            photos.sortByDate();
        }
        tableModel.fireTableDataChanged();
        table.getSelectionModel().setSelectionInterval(0, 0);
        updatePreviewFromSelection();
    }

    private void initImportDialog() {
        importDialog = new ImportDialog(this);
    }

    /**
     * Creates the shared import dialog on first use and opens it on the copy tab.
     */
    public final void showImportDialog() {
        if(importDialog == null) {
            initImportDialog();
        }
        importDialog.showCopyTab();
        importDialog.setVisible(true);
    }

    /**
     * Same dialog as showImportDialog, opened on the video tab.
     */
    public final void showVideoImportDialog() {
        if(importDialog == null) {
            initImportDialog();
        }
        importDialog.showVideoTab();
        importDialog.setVisible(true);
    }

    public final SwingWorker startImport(Vector files, String outDirPath, boolean convertDng, boolean addDatePrefix, boolean createProxies, int proxySize, boolean lossyDng, boolean resizeDng, int resizeWidth, boolean addToQueue, boolean skipJpeg) {
        // importDialog must already exist; showImportDialog or showVideoImportDialog create it.
        importDialog.setControlsEnabled(true);
        // Proxies and DNG conversion both need the DNG converter; without it an error is shown and
        // nothing is queued.
        if((createProxies) || (convertDng)) {
            if(!SolvaZoApp.isDngConverterAvailable()) {
                JOptionPane.showMessageDialog(this, Messages.get("IMPORT.DNG.CONVERTER.NOT.FOUND"), Messages.get("ERROR"), JOptionPane.ERROR_MESSAGE);
                return null;
            }
        }
        File outDir;
        // The output directory must already exist; otherwise the error is logged and null
        // returned.
        if(!(outDir = new File(outDirPath)).isDirectory())
        {
            log.error(outDir.getPath() + " is not a directory!");
            return null;
        }
        // Queued on cacheQueue, so imports run apart from table edits and background scans.
        importWorker = new ImportFilesWorker(this, files, outDir, convertDng, addDatePrefix, createProxies, proxySize, lossyDng, resizeDng, resizeWidth, skipJpeg, addToQueue);
        cacheQueue.pending.add(importWorker);
        return importWorker;
    }

    /**
     * Video version of startImport: checks the converter only for DNG conversion and the output
     * directory, then queues an ImportVideoWorker.
     */
    public final SwingWorker startImportFile(File videoFile, String outDirPath, boolean convertDng, boolean addDatePrefix, boolean lossyDng, boolean addToQueue) {
        if(convertDng) {
            if(!SolvaZoApp.isDngConverterAvailable()) {
                JOptionPane.showMessageDialog(this, Messages.get("IMPORT.DNG.CONVERTER.NOT.FOUND"), Messages.get("ERROR"), JOptionPane.ERROR_MESSAGE);
                return null;
            }
        }
        File outDir;
        if(!(outDir = new File(outDirPath)).isDirectory())
        {
            log.error(outDir.getPath() + " is not a directory!");
            return null;
        }
        importWorker = new ImportVideoWorker(this, videoFile, outDir, convertDng, addDatePrefix, lossyDng, addToQueue);
        cacheQueue.pending.add(importWorker);
        return importWorker;
    }

    /**
     * Copies import files into outDir and places non-images and, in some cases, sequence files in
     * sibling folders. It can add date prefixes, create proxy DNGs and convert to DNG with
     * external tools, and loads each imported image into the app. It stops when the thread is
     * interrupted or importWorker is cancelled, and reports speed and remaining time to the import
     * dialog.
     */
    public final void copyImportFiles(Vector sourceFiles, File outDir, boolean convertDng, boolean addDatePrefix, boolean createProxies, int proxySize, boolean lossyDng, boolean resizeDng, int resizeWidth, boolean skipJpeg)
    {
        long startTime = Calendar.getInstance().getTimeInMillis();
        long bytesCopied = 0L;
        int jpegCount = 0;
        int mostlyJpeg = 0;
        // Counts names ending in jpg or jpeg in any case. The threshold is (size / 3) << 1 in
        // integer arithmetic: with 10 files it is 3 << 1 = 6, so 7 or more JPEGs set mostlyJpeg.
        for(int i = 0; i < sourceFiles.size(); i++) {
            if((((File)sourceFiles.get(i)).getName().toLowerCase().endsWith("jpg")) || (((File)sourceFiles.get(i)).getName().toLowerCase().endsWith("jpeg"))) {
                jpegCount++;
            }
        }
        // more than two thirds JPEGs: they stay with the other images instead of a separate folder
        if(jpegCount > (sourceFiles.size() / 3) << 1)
        {
        	mostlyJpeg = 1;
            log.debug("Found mostly jpgs in folder.");
        }
        for(int i = 0; i < sourceFiles.size(); i++)
        {
            // importWorker must be the worker running this copy; cancellation is checked once per
            // file.
            if((Thread.currentThread().isInterrupted()) || (importWorker.isCancelled()))
            {
                log.debug("Worker got cancel, stopping import...");
                return;
            }
            File file = (File)sourceFiles.get(i);
            
            // Elapsed time is in whole seconds, so speed stays 0 during the first second.
            long elapsed = (Calendar.getInstance().getTimeInMillis() - startTime) / 1000L;
            
            long speed = elapsed == 0L ? 0L : bytesCopied / elapsed;
            
            float remaining = Float.MAX_VALUE;
            if(importDialog.getProgressBar().getMaximum() > 0) {
                // Example: 30 s elapsed at 25 of 100 gives 30 / 0.25 - 30 = 90 s left; a bar value
                // of 0 makes the float result infinite.
                remaining = ((float)elapsed / ((float)importDialog.getProgressBar().getValue() / importDialog.getProgressBar().getMaximum()) - (float)elapsed);
            }
            SwingUtilities.invokeLater(new ImportProgressTask(elapsed, remaining, speed));
            File destFile;
            // Files the image filter rejects go to sibling folders named outDir plus "_VIDEO" or
            // "_MISC".
            if(!MyImageFileFilter.getInstance().accept(file))
            {
                // Sidecars are skipped here, because they are copied together with their images
                // below.
                if(Utils.extension(file).toUpperCase().endsWith("XMP"))
                {
                    continue;
                }
                String mediaType = "MISC";
                if(VideoFileFilter.getInstance().accept(file))
                {
                    mediaType = "VIDEO";
                }
                // The sibling folder is created on first need; a failed mkdir shows up as a copy
                // error.
                if(!(destFile = new File(outDir.getParent() + File.separator + outDir.getName() + "_" + mediaType)).exists())
                {
                    destFile.mkdir();
                }
                File target = new File(destFile + File.separator + file.getName());
                try
                {
                    // A directory or an existing file at the target is skipped, so re-running an
                    // import does not overwrite.
                    if(target.isDirectory()) {
                        continue;
                    }
                    if(target.exists())
                    {
                        log.error("File exists, skipping: " + target.getPath());
                        continue;
                    }
                    Utils.copy(file, target);
                }
                catch (IOException ex) {
                    log.error("Could not copy file: " + file.getPath());
                    continue;
                }
            }
            else
            {
                // Sidecar candidate with the image's base name and .xmp in the source folder.
                File xmpFile = new File(file.getParent() + File.separator + Utils.baseName(file) + ".xmp");
                destFile = new File(outDir.getPath() + File.separator + file.getName());
                // Unless the batch is mostly JPEG, files accepted by SequenceFileFilter are
                // skipped when skipJpeg is set, or sent to outDir plus "_JPG".
                if((mostlyJpeg == 0) && (SequenceFileFilter.getInstance().accept(file))) {
                    if(skipJpeg) {
                        continue;
                    }
                    if(!(destFile = new File(new StringBuilder().append(outDir.getParent()).append(File.separator).append(outDir.getName()).append("_").append("JPG").toString())).exists()) {
                        destFile.mkdir();
                    }
                    destFile = new File(destFile + File.separator + file.getName());
                }
                String prefix = "";
                // A prefix is added only when the name is not already of the form yyyy-MM-dd_,
                // tested at characters 4, 7 and 10.
                if((addDatePrefix) && ((destFile.getName().charAt(4) != '-') || (destFile.getName().charAt(7) != '-') || (destFile.getName().charAt(10) != '_')))
                {
                    Calendar calendar;
                    (calendar = Calendar.getInstance()).setTimeInMillis(file.lastModified());
                    // The prefix comes from the file's last-modified time as year-MM-dd_HHmmss_,
                    // with two digits per field.
                    prefix = calendar.get(Calendar.YEAR) + "-" + Utils.twoDigits(calendar.get(Calendar.MONTH) + 1) + "-" + Utils.twoDigits(calendar.get(Calendar.DAY_OF_MONTH)) + "_" + Utils.twoDigits(calendar.get(Calendar.HOUR_OF_DAY)) + Utils.twoDigits(calendar.get(Calendar.MINUTE)) + Utils.twoDigits(calendar.get(Calendar.SECOND)) + "_";
                    destFile = new File(destFile.getParentFile().getPath() + File.separator + prefix + file.getName());
                }
                // The sidecar always goes to outDir with the same prefix, even when the image goes
                // to a sibling folder.
                File xmpTarget = null;
                if(xmpFile.exists()) {
                    xmpTarget = new File(outDir.getPath() + File.separator + prefix + xmpFile.getName());
                }
                try
                {
                    // The sidecar is copied before the image's existence check, so an existing
                    // image still gets its sidecar refreshed.
                    if(xmpTarget != null) {
                        Utils.copy(xmpFile, xmpTarget);
                    }
                    if(destFile.exists())
                    {
                        log.error("File exists, skipping: " + destFile.getPath());
                        continue;
                    }
                    Utils.copy(file, destFile);
                }
                catch (IOException ex) {
                    log.error("Could not copy file: " + file.getPath() + " to " + destFile.getPath(), ex);
                    // A partial target is deleted so a later run does not skip it as existing.
                    if (destFile.exists()) {
                    	destFile.delete();
                    }
                    // Yes goes on with the next file; No or closing the dialog leaves the loop at
                    // the break below.
                    if(JOptionPane.showOptionDialog(this, "<html><p>" + Messages.get("ERROR.COPYING.FILE.2") + 
                            ": " + file.getPath() + "</p><p>" + ex.getMessage() + "</p><br />" + 
                            "<p><strong>" + Messages.get("COPYING.FILE.CONTINUE") + "</strong></p>" + "</html>", 
                            Messages.get("ERROR.COPYING.FILE"), 
                            JOptionPane.YES_NO_OPTION, 
                            JOptionPane.QUESTION_MESSAGE, 
                            null, 
                            new String[] { Messages.get("YES"), Messages.get("NO") }, Messages.get("NO")) == JOptionPane.YES_OPTION)
                          continue;
                    break;
                }
                // A failed proxy is logged and the import goes on.
                if(createProxies)
                {
                    try
                    {
                        log.info("Generating Proxy DNG");
                        String proxyPath;
                        // Proxies go either into a "proxies" subfolder or into a sibling folder
                        // named after the destination folder plus "_proxies".
                        if(SolvaZoApp.proxiesAsSubfolder) {
                            proxyPath = destFile.getParent() + File.separator + "proxies";
                        } else {
                            proxyPath = destFile.getParentFile().getParent() + File.separator + destFile.getParentFile().getName() + "_proxies";
                        }
                        File proxyDir;
                        if((!(proxyDir = new File(proxyPath)).exists()) && (!proxyDir.mkdir()))
                        {
                            log.error("Could not create proxy path");
                            throw new IOException("Could not create directory");
                        }
                        // The proxy is written into proxyPath at the requested long side; the exit
                        // code only decides whether an error is logged.
                        Process process = new ProcessBuilder(new String[] { SolvaZoApp.dngConverterPath, "-dng1.4", "-cr7.1", "-lossy", "-side", String.valueOf(proxySize), "-p1", "-fl", 
                                    "-d", 
                                    proxyPath, 
                                    destFile.getPath() }).start();
                        int res = 0;
                        try
                        {
                            res = process.waitFor();
                        }
                        catch (InterruptedException ignored){ }
                        // An interrupted wait leaves res at 0, which is treated as success.
                        if (res != 0) {
                        	log.error("Error creating proxy.");
                        }
                    }
                    catch (IOException ex) {
                    	log.error("Error creating proxy " + file, ex);
                    }
                }
                // Conversion works on the copied file; the original source is never touched.
                if(convertDng)
                {
                    try
                    {
                        String filePath = destFile.getPath();
                        log.info("Converting to DNG: " + filePath);
                        Process process;
                        if(lossyDng) {
                            // Resizing applies only to lossy DNG and only for widths of at least
                            // 640.
                            if((resizeDng) && (resizeWidth >= 640))
                            {
                                process = new ProcessBuilder(new String[] { SolvaZoApp.dngConverterPath, "-dng1.4", "-cr7.1", "-lossy", "-side", String.valueOf(resizeWidth), "-p1", "-fl", 
                                            filePath }).start();
                            }
                            else {
                                process = new ProcessBuilder(new String[] { SolvaZoApp.dngConverterPath, "-dng1.4", "-cr7.1", "-lossy", "-p1", "-fl", 
                                            filePath }).start();
                            }
                        }
                        else {
                            process = new ProcessBuilder(new String[] { SolvaZoApp.dngConverterPath, "-dng1.4", "-cr7.1", "-p1", "-fl", 
                                        filePath }).start();
                        }
                        int exitCode = 0;
                        try
                        {
                            exitCode = process.waitFor();
                        }
                        catch (InterruptedException ignored) {
                        }
                        // Only a zero exit code deletes the copied original; destFile then points
                        // at the .dng with the same base name.
                        if (exitCode == 0) {
                        	if (destFile.delete()) {
                                log.info("Temporary file deleted");
                                destFile = new File(destFile.getParent() + File.separator + Utils.baseName(destFile) + ".dng");
                            } else {
                            	log.info("Could not delete temporary file");
                            }
                        } else {
                        	log.error("Error converting to DNG, temporary (original) not deleted.");
                        }
                    }
                    catch (IOException ex) {
                    	log.error("Error converting to DNG: " + file, ex);
                    }
                }
                // Only an existing regular file is loaded; this covers both the converted DNG and
                // the unconverted copy.
                if((destFile.exists()) && (destFile.isFile()))
                {
                    // The photo is loaded and its preview rebuilt here on the import thread, and
                    // selecting it is posted to the event thread.
                    PhotoSettings photoSettings = settings.loadPhoto(destFile, null);
                    photoSettings.loadPreview(settings.previewWidth, settings.previewHeight, true);
                    SwingUtilities.invokeLater(new SelectPhotoTask(photoSettings));
                }
            }
            // Files left through continue or break are not added to the byte count.
            bytesCopied += file.length();
        }
    }

    /**
     * Extracts every video frame as a JPEG into targetDir with ffmpeg and refreshes the folder
     * tree afterwards. On failure an error dialog is posted to the event thread.
     */
    public final void extractFrames(File video, File targetDir) {

        String binary = "ffmpeg";
        // The default is "ffmpeg" on the PATH, or ffmpeg.exe in the working directory on Windows.
        if (SolvaZoApp.isWindows()) {
            binary = System.getProperty("user.dir") + File.separator + "ffmpeg.exe";
        }
        // A configured path is used only if it is set and exists; otherwise the default is stored
        // back into the settings.
        if (SolvaZoApp.getInstance().mpegConverterPath.isEmpty()) {
            SolvaZoApp.getInstance().mpegConverterPath = binary;
        } else if (!new File(SolvaZoApp.getInstance().mpegConverterPath).exists()) {
            SolvaZoApp.getInstance().mpegConverterPath = binary;
        } else {
            binary = SolvaZoApp.getInstance().mpegConverterPath;
        }

        log.debug("Launching decoder: " + binary);

        try {
            // Frames are named video_00001.jpg, video_00002.jpg and so on, because of the %05d
            // pattern.
            Process encoder = new ProcessBuilder(binary, "-y", "-i", video.getPath(), "-an", "-f", "image2", "-pix_fmt", "rgb24", "-q:v", "1", targetDir.getPath() + File.separator + "video_%05d.jpg").start();

            // Both output streams are drained on their own threads, so the process does not stall
            // on a full pipe.
            pumpStream(encoder.getInputStream(), "Demuxing Video " + video.getName() + " ...");
            pumpStream(encoder.getErrorStream(), "Demuxing Video " + video.getName() + " ...");

            log.debug("Launched encoder.");
            int ret = 0;
            // An interrupted wait destroys the process; ret stays 0, so the success branch
            // follows.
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
            // A non-zero exit shows an error dialog and skips the tree refresh.
            if (ret != 0) {
                log.error("External encoder exited with error " + ret);
                String title = Messages.get("ERROR");
                String body = Messages.get("ERROR.EXTERNAL.ENCODER");
                SwingUtilities.invokeLater(new HtmlDialogTask(this, body, title, JOptionPane.ERROR_MESSAGE));
                return;
            }
            log.debug("External encoder finished successfully.");

            // A successful run refreshes the chooser so the new frames show up.
            SwingUtilities.invokeLater(new SelectFileTask(this));

        } catch (IOException ex) {
            log.error("Could not launch encoder", ex);
            String title = Messages.get("ERROR");
            String body = Messages.get("ERROR.LAUNCH.ENCODER");
            SwingUtilities.invokeLater(new HtmlDialogTask(this, body, title, JOptionPane.ERROR_MESSAGE));
            return;
        }
    }

    /**
     * Starts a ProcessOutputReader thread on the given stream.
     */
    private static void pumpStream(InputStream in, String title) {
        new Thread(new ProcessOutputReader(in, title)).start();
    }

    public final void onReload(ActionEvent event) {
        reloadImages(event.getModifiers());
    }

    /**
     * Reloads the folder. Queued tasks and the current worker are cancelled first, even if the
     * user then declines the unsaved-changes question. Shift or Ctrl restarts ExifTool and reloads
     * everything; a plain reload rereads only the XMP data. The sort mode is then chosen from
     * whether all photos have a create date.
     */
    public final void reloadImages(int mods) {
        taskQueue.cancelAll();
        worker.cancel(true);

        // A declined confirmation ends here, with the earlier tasks already cancelled.
        if (!SolvaZoApp.confirmUnsavedChanges()) {
            return;
        }
        boolean doItAll = false;
        // Deflicker settings go back to their defaults for every reload.
        resetDefaults();
        // Modifier masks from the action event decide between a full and an XMP-only reload.
        if (((mods & ActionEvent.SHIFT_MASK) != 0) || ((mods & ActionEvent.CTRL_MASK) != 0)) {
            doItAll = true;
        } else {
            log.info("Reloading XMP only...");
            worker = new LoadDirectoryWorker(this);
            taskQueue.pending.add(worker);
        }

        if (doItAll) {
            // A full reload restarts ExifTool before the folder load is queued.
            ExifTool.getInstance().restart();
            log.info("Refreshing previews...");
            startFolderLoad(true);
        }

        // This check runs right after queuing, so it reads the photos still loaded, not the
        // reloaded ones.
        if (photos.allHaveCreateDate()) {
            log.debug("Timestamp Data complete!");
            if (sortByNameCheck.isSelected()) {
                log.debug("Switching to Date/Time-Sort.");
                sortByNameCheck.setSelected(false);
            }
        } else {
            log.debug("Timestamp Data not complete!");
            if (!sortByNameCheck.isSelected()) {
                sortByNameCheck.setSelected(true);
                log.debug("Switching to Filename-Sort.");
            }
        }
    }

    public final void deleteSelectedImages() {
        int[] selected = table.getSelectedRows();
        boolean empty = selected.length == 0;
        if (!empty) {

            // The dialog shows the number of selected images; the default button is No.
            int res = JOptionPane.showOptionDialog(this, "<html>" + Messages.get("DO.YOU.REALLY.WANT.TO.DELETE.THE.SELECTED.IMAGES") + " (" + selected.length + ")<br><br><em>" + Messages.get("YOU.WILL.HAVE.TO.SYNCHRONIZE") + "</em></html>", Messages.get("DELETE.IMAGES"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, new String[]{Messages.get("YES"), Messages.get("NO")}, Messages.get("NO"));

            // Closing the dialog counts as No.
            if (res == JOptionPane.YES_OPTION) {
                worker = new DeleteImagesWorker(this, selected);
                taskQueue.pending.add(worker);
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

    /**
     * Moves the selected images into a new folder next to the current one. At least two rows must
     * be selected. The folder name is asked for, optionally with a prefix from the first selected
     * photo's create date, and the folder is created if needed. An existing folder of that name is
     * reused.
     */
    public final void createSequenceFromSelection() {
        int[] selected = table.getSelectedRows();
        // A single row is not enough for a sequence.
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
        // The modal message dialog waits for the user; the field is read after it closes.
        JOptionPane.showMessageDialog(this, panel2, Messages.get("MENU.NEW.FOLDER.WITH.IMAGES"), JOptionPane.PLAIN_MESSAGE);
        // An empty name ends the method without any change.
        String target = textField.getText();
        if (target == null || target.isEmpty()) {
            return;
        }

        if (addDate.isSelected() == true) {

            PhotoSettings photo = photos.getPhoto(selected[0]);
            String t1 = photo.getCreateDate();

            // The prefix takes positions 5-6, 8-9 and 11-12 of the create date as month, day and
            // hour, giving MMdd_HH_ before the name.
            if (!t1.isEmpty() && t1.length() > 13) {
                target = t1.substring(5, 7) + t1.substring(8, 10) + "_" + t1.substring(11, 13) + "_" + target;
            }

        }
        // The new folder is a sibling of the current directory.
        String path = settings.getCurrentDirectory();
        File currentDir = new File(path);
        String parent = currentDir.getParentFile().getPath();
        String pathname = parent + File.separator + target;

        File targetFile = new File(pathname);

        // The folder is created only if missing; an existing one gets the images added.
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
        // The move runs as a queued worker after the folder exists.
        worker = new MoveToNewFolderWorker(this, selected, targetFile);
        taskQueue.pending.add(worker);
    }

    /**
     * Opens the non-modal-in-code, modal-in-effect chooser with the loaded folder as source for
     * moving selected images.
     */
    public final void showFolderDialog(String title) {
        String path = settings.getCurrentDirectory();
        File currentDir = new File(path);

        showDirectoryChooser(title, currentDir, false);
    }

    public final void showDirectoryChooser(String title, File fallbackDir, boolean moveFolder) {
        // The folder passed in (the loaded one, or the one the tree's menu was opened on) is what is
        // moved from, every time.
        DirectoryChooserDialog dialog = new DirectoryChooserDialog(title, this, fallbackDir, moveFolder);
        dialog.setModal(true);
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
    }

    /**
     * Without moveFolder, the selected images are moved into targetDir, which is created if
     * needed. With it, the whole currentDir is moved; when that is the loaded folder with unsaved
     * changes, the user must first agree to save. Null paths or equal source and target paths stop
     * at once.
     */
    public final void moveImages(File currentDir, File targetDir, boolean moveFolder, DirectoryChooserDialog dialog) {
        if (targetDir == null) {
            log.debug("Destination path not set");
            return;
        }
        if (currentDir == null) {
            log.debug("Source path not set");
            return;
        }
        // Equal paths would move files onto themselves, so this is refused and logged.
        if (currentDir.getPath().equals(targetDir.getPath())) {
            log.error("Not moving any files, sourcepath " + currentDir.getPath() + " is same as destination path " + targetDir.getPath());
            return;
        }
        // Without moveFolder only the selected images are moved into targetDir. With it, the whole
        // currentDir folder is moved.
        if (!moveFolder) {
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

        // A save is needed only when the folder being moved is the one loaded.
        boolean need2Save = false;
        if (settings.getCurrentDirectory() != null) {
            need2Save = settings.getCurrentDirectory().equals(currentDir.getPath());
        }
        if (need2Save) {
            // Unchanged photos let the move start at once.
            if (photos.hasAnyChanged() == true) {
                // ask user if she/he wants to save

                int res = JOptionPane.showOptionDialog(this, "<html><p>" + Messages.get("YOU.WILL.HAVE.TO.SAVE.BEFORE.MOVING.THE.CURRENT.FOLDER") + "</p><br /><p><strong>" + Messages.get("DO.YOU.WANT.TO.SAVE.NOW") + "</strong></p></html>", Messages.get("UNSAVED.DATA"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, new String[]{Messages.get("YES"), Messages.get("NO")}, Messages.get("NO"));

                // Yes queues a worker that receives source, target and dialog, so saving and
                // moving happen in that worker.
                if (res == JOptionPane.YES_OPTION) {
                    worker = new RefreshAfterMoveWorker(this, currentDir, targetDir, dialog);
                    taskQueue.pending.add(worker);

                } else {
                    // No leaves the dialog open and moves nothing.
                    return;
                }
            } else {
                startMove(currentDir, targetDir, dialog);
            }
        } else {
            startMove(currentDir, targetDir, dialog);
        }
    }

    /**
     * Queues the folder move and closes the chooser dialog.
     */
    final void startMove(File currentDir, File targetDir, DirectoryChooserDialog dialog) {
        worker = new MoveFolderWorker(this, currentDir, targetDir);
        taskQueue.pending.add(worker);
        dialog.setVisible(false);
        dialog.dispose();
    }

    /**
     * After confirmation, queues renaming of image files with an EXIF date prefix.
     */
    public final void renameWithExifPrefix() {
        int res = JOptionPane.showOptionDialog(this, Messages.get("RENAME.WITH.EXIF.PREFIX.DESC"), Messages.get("RENAME.WITH.EXIF.PREFIX"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, new String[]{Messages.get("YES"), Messages.get("NO")}, Messages.get("NO"));

        if (res != JOptionPane.YES_OPTION) {
            return;
        }

        int[] selected;
        // Exactly one selected row means all rows; zero selected rows leads to the error below.
        if (table.getSelectedRows().length == 1) {
            selected = tableModel.allRowIndices();
        } else {
            selected = table.getSelectedRows();
        }
        // Only reached with an empty selection.
        if (selected.length <= 0) {
            JOptionPane.showMessageDialog(this, Messages.get("PLEASE.SELECT.SOME.IMAGES.TO.RENAME"), Messages.get("ERROR"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        worker = new RenameWithDateWorker(this, selected);
        taskQueue.pending.add(worker);
    }

    /**
     * Shows the XMP dump of the first selected photo in a scrollable dialog, or a note when it has
     * none.
     */
    public final void showImageProperties() {

        int selected = table.getSelectionModel().getMinSelectionIndex();
        // -1 means nothing is selected.
        if (selected < 0 || selected > table.getModel().getRowCount()) {
            return;
        }

        PhotoSettings photo = photos.getPhoto(selected);

        JTextArea text = new JTextArea();
        text.setFont(new Font("Sans-Serif", Font.PLAIN, 11));
        text.setEditable(false);

        // Without XMP the dialog shows a fixed message instead.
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

    /**
     * Opens a modal arithmetic dialog and applies the chosen operation and operand to the column
     * of the last header popup. The selected rows are used, or all rows when at most one is
     * selected. Rows whose value is null are skipped.
     */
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
        // setVisible blocks until the modal dialog closes, so the panel's values below are final.
        dialog.setVisible(true);

        // A negative operation or a null operand means the dialog was cancelled or invalid, and
        // nothing changes.
        Double operand = operationPanel.parseOperand();
        int operation = operationPanel.getOperation();

        int[] selectedRows = null;

        if (table.getSelectedRowCount() <= 1) {
            selectedRows = tableModel.allRowIndices();
        } else {
            selectedRows = table.getSelectedRows();
        }
        if (operation < 0 || operand == null || selectedRows.length <= 0) {
            return;
        }

        // now calculate
        int col = popupColumn - FrameTableModel.fixedColumnCount;
        int i = 0;
        for (i = 0; i < selectedRows.length; i++) {
            PhotoSettings photo = photos.getPhoto(selectedRows[i]);
            if (photo != null && photo.getValue(col) != null) {
                // adjustValue applies the operation and operand to one value.
                photo.adjustValue(col, operation, operand);
            }
        }
        // Column 1 is refreshed as well as the edited column.
        tableModel.refreshColumn(col + FrameTableModel.fixedColumnCount);
        tableModel.refreshColumn(1);
        updatePreviewFromSelection();

    }

    /**
     * Ticks every header checkbox; columns without a renderer are skipped.
     */
    public final void resetColumnHeaders() {
        int a = 0;

        for (a = 0; a < table.getColumnModel().getColumnCount(); a++) {
            TableColumn column = table.getColumnModel().getColumn(a);
            CheckBoxCellRenderer cell = (CheckBoxCellRenderer) column.getHeaderRenderer();
            if (cell != null) {
                cell.select();
            }
        }
        table.getTableHeader().repaint();
    }

    /**
     * With a crop column under the popup, the first crop header is ticked and every non-crop
     * header unticked. Otherwise only the popup column stays ticked. Crop columns are recognized
     * by "crop" in the lower-cased header text.
     */
    public final void toggleCropColumns() {
        int a = 0;
        boolean crop_selected = false;
        // only the first crop column is selected
        boolean crop_found = false;
        // popupColumn is the column whose header menu was opened. Its title decides whether this call
        // switches crop columns on or returns to that single column.
        TableColumn column = table.getColumnModel().getColumn(popupColumn);
        // The popup column must have a header renderer, because its text is read without a null
        // check.
        CheckBoxCellRenderer cell = (CheckBoxCellRenderer) column.getHeaderRenderer();
        String s1 = cell.getText().toLowerCase();
        crop_selected = s1.contains("crop");

        for (a = 0; a < table.getColumnModel().getColumnCount(); a++) {
            column = table.getColumnModel().getColumn(a);
            cell = (CheckBoxCellRenderer) column.getHeaderRenderer();
            if (cell != null) {
                // what title do we have?
                s1 = cell.getText().toLowerCase();
                boolean is_crop = s1.contains("crop");
                // In crop mode, crop headers after the first match neither branch and keep their
                // state.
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
                    // popupColumn is deselected too, which leaves only the focus column selected.
                    if (is_crop == true && crop_found == false) {
                        cell.deselect();
                    } else {
                        if (a != popupColumn) {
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

    /**
     * Opens the bandwidth dialog for deflicker. It needs a registered pro license and an active
     * deflicker checkbox; otherwise it shows an upgrade prompt or an error instead. Both sliders
     * run from 0 to 100, start at 50 and feed one update task, with the lock box tying them
     * together.
     */
    public final void showDeflickerDialog() {
        // The prompt text is looked up under an encoded key.
        if (!(SolvaZoApp.license.isRegistered() && SolvaZoApp.license.isPro())) {
            showUpgradePrompt(Messages.get(new StringDecoder(new long[]{-5563725462275564297L, -3551328559861538460L, 407172735724858743L,
                    4126268379677478762L}).toString()), null, true);
            return;
        }
        // The dialog works on the deflicker result, so deflicker must be on.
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

            // One UpdateSelectionTask is shared by all three listeners and writes to statusLabel.
            UpdateSelectionTask updateDeflicker = new UpdateSelectionTask(this, bandwidthSlider1, bandwidthSlider2, statusLabel);

            bandwidthSlider1.addChangeListener(new SliderSyncListener(lockBandwidthBox, bandwidthSlider2, bandwidthSlider1, updateDeflicker));
            bandwidthSlider2.addChangeListener(new RunnableChangeListener(updateDeflicker));
            lockBandwidthBox.addItemListener(new ItemSliderListener(bandwidthSlider2, bandwidthSlider1, updateDeflicker));
            // Set after the listeners exist so ItemSliderListener sees the initial locked state.
            lockBandwidthBox.setSelected(true);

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
            // A plain message dialog; the listeners have applied the changes by the time it
            // closes.
            JOptionPane.showMessageDialog(this, panel, Messages.get("MENU.SELECT.RANGE"), JOptionPane.PLAIN_MESSAGE);
        }
    }

    /**
     * Flips each row one interval at a time, so the selection events fire per row.
     */
    public final void invertRowSelection() {
        int a = 0;
        for (a = 0; a < table.getRowCount(); a++) {
            if (table.isRowSelected(a)) {
                table.removeRowSelectionInterval(a, a);
            } else {
                table.addRowSelectionInterval(a, a);
            }
        }
    }

    /**
     * Asks for the number of evenly spaced keyframes and sets them with rating 1, deleting the
     * existing ones. A cancelled dialog does nothing.
     */
    public final void createEvenKeyframes() {
        String response = JOptionPane.showInputDialog(this, Messages.get("HOW.MANY.KEY.FRAMES") + "\n(" + Messages.get("EXISTING.KEYFRAMES.WILL.BE.DELETED") + ")\n", Messages.get("CREATE.EVEN.SPACED.KEYFRAMES"), JOptionPane.QUESTION_MESSAGE);

        if (response == null) {
            return;
        }

        int numberOfImages = 0;
        // Text that is not a number shows a message and leaves numberOfImages at 0, so
        // applyKeyframes only repaints.
        try {
            numberOfImages = Integer.parseInt(response);
        } catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(this, Messages.get("PLEASE.ENTER.A.NUMBER"));
        }

        applyKeyframes(numberOfImages, 1, true);
    }

    /**
     * Opens the date shift dialog only when no task is queued and all photos are ready, seeded
     * with the first photo's create date.
     */
    public final void showDateShiftDialog() {
        if (taskQueue.hasTasks()) {
            JOptionPane.showMessageDialog(this, Messages.get("PLEASE.WAIT.UNTIL.THE.BACKGROUND.PROCESS.FINISHES"), Messages.get("BACKGROUND.PROCESS.RUNNING"), JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        if (SolvaZoApp.allPhotosReady(photos) == false) {
            JOptionPane.showMessageDialog(this, Messages.get("PLEASE.INITIALIZE"), Messages.get("MENU.DATE.SHIFT"), JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // The first photo's date serves as reference for the shift.
        DateShiftDialog dialog = new DateShiftDialog(this, photos.getPhoto(0).getCreateDate());
        dialog.setModal(true);
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
    }


    /**
     * Places numberOfKeyframes evenly spaced keyframes with the given rating over the selection,
     * or over all rows when fewer than two are selected. Example: 100 rows and 5 keyframes give
     * step 25, so rows 0, 25, 50 and 75 plus the last row 99 are set. Counts of 1 or less change
     * nothing but the repaint.
     */
    public final void applyKeyframes(int numberOfKeyframes, int value, boolean deleteExisting) {
        if (numberOfKeyframes > 1) {

            int[] selected = null;
            // Fewer than two selected rows means every row.
            if (table.getSelectedRows().length < 2) {

                selected = tableModel.allRowIndices();
            } else {

                selected = table.getSelectedRows();
            }
            // Example: 10 rows and 4 keyframes give step 10 / 3 = 3.
            int step = selected.length / (numberOfKeyframes - 1);

            // More keyframes than rows gives step 0, and nothing is set.
            if (step == 0) {
                return;
            }

            int a = 0;
            for (a = 0; a < selected.length; a++) {
                double d = (double) step * 0.8d;
                // A regular step is skipped within the last 80 percent of a step before the end.
                // Example: 10 rows and step 3 allow 0, 3 and 6 (below 10 - 2) plus the last row 9,
                // four keyframes in all.
                boolean set_me = (a % step == 0 && a < selected.length - (int) d) || a == selected.length - 1;

                PhotoSettings photo = photos.getPhoto(selected[a]);

                // With deleteExisting every visited photo loses its rating first.
                if (deleteExisting) {
                    photo.setRating(0);
                }
                // A photo already carrying this rating is cleared, so calling again with the same
                // value toggles off.
                if (photo.getRating() == value) {
                    photo.setRating(0);
                }

                if (set_me) {

                    // A different rating on a chosen photo is replaced only at the first or last
                    // position.
                    if (photo.getRating() > 0 && photo.getRating() != value) {
                        if (a == 0 || a == selected.length - 1) {
                            photo.setRating(value);
                        } else {
                            // Inside the range, ratings 2 to 5 are kept and the keyframe goes to
                            // the nearest unrated photo up to 9 rows earlier, never row 0; rating
                            // 1 is simply replaced.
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

    /**
     * Queues a RefreshWorker like any other edit.
     */
    public final void startBackgroundJob() {
        worker = new RefreshWorker(this);
        taskQueue.pending.add(worker);
    }
    public static WorkerQueue secondaryQueue = new WorkerQueue();
    public ProgressHandler progressHandler;
    public JButton mainButton;

    /**
     * Sets keyframes for a sequence whose exposure settings change. It returns false when data is
     * missing or the user closes a dialog, and true otherwise. With few setting changes, the ends
     * get rating 1 and evenly spaced keyframes fill the rest. With changes, each EV jump above the
     * threshold gets ratings 2 and 3 on its two sides. Without shutter and ISO data it falls back
     * to createAutoKeyframes.
     */
    public final boolean prepareBrivoRia() {
        // The loaded-data checks run only when both shutter speed and ISO are incomplete.
        if (!photos.allHaveShutterSpeed() && !photos.allHaveIso()) {
            boolean finished = false;
            if (photos == null || photos.size() == 0) {
                JOptionPane.showMessageDialog(this,
                        Messages.get("PLEASE.LOAD.A.FOLDER.WITH.IMAGES.FIRST"),
                        Messages.get("NO.IMAGES"),
                        JOptionPane.INFORMATION_MESSAGE);
                finished = false;
            } else {
                boolean previewsLoaded = true;
                for (int i = 0; i < photos.size(); i++) {
                    if (photos.getPhoto(i).getMean() == null) {
                        JOptionPane.showMessageDialog(this,
                                Messages.get("PLEASE.RELOAD.THE.FOLDER.AND.WAIT"),
                                Messages.get("PREVIEW.LOADING.NOT.COMPLETED"),
                                JOptionPane.INFORMATION_MESSAGE);
                        previewsLoaded = false;
                        break;
                    }
                }
                if (previewsLoaded) {
                    if (!SolvaZoApp.allPhotosReady(photos)) {
                        finished = false;
                        JOptionPane.showMessageDialog(this,
                                "<html><b>"
                                + Messages.get("IMAGES.WITHOUT.METADATA.FOUND")
                                + "</b> <br><br>"
                                + Messages.get("YOU.MUST.FIX.THESE.ISSUES.FIRST")
                                + "</html>",
                                Messages.get("ERROR"),
                                JOptionPane.ERROR_MESSAGE);
                    } else {
                        finished = true;
                    }
                }
            }
            if (!finished) {
                return false;
            }
        }

        // Fewer than three photos leave nothing to place between the ends.
        if (photos.size() < 3) {
            return false;
        }
        String lastAperture = photos.getPhoto(0).getAperture();
        String lastShutterSpeed = photos.getPhoto(0).getShutterSpeed();
        String lastIso = photos.getPhoto(0).getIso();
        int autoModeImages = 0;
        boolean brivoRiaSeq = true;
        // Counts photos whose aperture, shutter or ISO differs from the last change; each change
        // updates the reference values.
        for (int i = 1; i < photos.size(); i++) {
            PhotoSettings photo = photos.getPhoto(i);
            // One photo without shutter or ISO, or opticalKeyframes set, switches to the
            // brightness method for the whole sequence.
            if (photo.getShutterSpeed() == null || photo.getIso() == null || SolvaZoApp.opticalKeyframes) {
                log.info("Exif-Data for ISO/ShutterSpeed not complete, using old method for creating Holy Grail Keyframes.");
                createAutoKeyframes();
                return true;
            }
            if ((photo.getAperture() != null && !photo.getAperture().equals(lastAperture))
                    || (photo.getShutterSpeed() != null && !photo.getShutterSpeed().equals(lastShutterSpeed))
                    || (photo.getIso() != null && !photo.getIso().equals(lastIso))) {
                lastAperture = photo.getAperture();
                lastShutterSpeed = photo.getShutterSpeed();
                lastIso = photo.getIso();
                autoModeImages++;
            }
        }

        //When more than a few images changed their exposure settings, let the user decide
        if (autoModeImages == 0) {
            // Example with 200 photos: no change means no sequence, more than 10 changes ask the
            // user, and 1 to 10 count as a sequence without asking.
            brivoRiaSeq = false;
        } else if (autoModeImages > photos.size() * 0.3f) {
            int replaceWanted = JOptionPane.showOptionDialog(this,
                    "<html>"
                    + Messages.get("HOLY.GRAIL.DESC")
                    + "</html>",
                    Messages.get("HOLY.GRAIL.APPROACH"),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    new String[]{Messages.get("YES"), Messages.get("NO")},
                    Messages.get("NO"));
            if (replaceWanted == JOptionPane.CLOSED_OPTION) {
                return false;
            } else if (replaceWanted == JOptionPane.YES_OPTION) {
                brivoRiaSeq = true;
            } else {
                brivoRiaSeq = false;
            }
        } else if (autoModeImages > photos.size() * 0.05) {
            int replaceWanted = JOptionPane.showOptionDialog(this,
                    "<html>"
                    + Messages.get("HOLY.GRAIL.DESC")
                    + "</html>",
                    Messages.get("HOLY.GRAIL.APPROACH"),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    new String[]{Messages.get("YES"), Messages.get("NO")},
                    Messages.get("NO"));
            if (replaceWanted == JOptionPane.CLOSED_OPTION) {
                return false;
            } else if (replaceWanted == JOptionPane.YES_OPTION) {
                brivoRiaSeq = true;
            } else {
                brivoRiaSeq = false;
            }
        }
        // Only logging; the branches below act on brivoRiaSeq.
        if (brivoRiaSeq == true) {
            log.info("Holy Grail sequence.");
        } else {
            log.info("No Holy Grail sequence. " + ((autoModeImages > 0) ? "Shot in auto-mode." : "Shot manually."));
        }
        // The ends get rating 1, then markKeyframes spaces keyframes over the whole list.
        if (brivoRiaSeq == false) {
            photos.getPhoto(0).setRating(1);
            photos.getPhoto(photos.size() - 1).setRating(1);
            markKeyframes(0, photos.size());
            tableModel.refreshColumn(0);
            tableModel.refreshColumn(1);
            updatePreviewFromSelection();
            return true;
        } else if (brivoRiaSeq == true) {
            Double lastApertureEv;
            Double lastExposureTime;
            Double lastISO;
            //only if some aperture is missing, we offer the lens tagger
            if (!photos.allHaveAperture()) {
                // Offered only when some photo lacks an aperture; Yes applies one value to every
                // photo.
                int i = JOptionPane.showOptionDialog(this,
                        Messages.get("LENS.TAGGER.DESC"),
                        Messages.get("LENS.TAGGER"),
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE,
                        null,
                        new String[]{Messages.get("YES"), Messages.get("NO")},
                        Messages.get("NO"));
                if (i == JOptionPane.YES_OPTION) {
                    setApertureManually(photos);
                }
            }
            // The reference values start at photo 0 and move on with every photo, so each step
            // compares neighbours.
            lastApertureEv = photos.getPhoto(0).getApertureEv();
            lastExposureTime = photos.getPhoto(0).getExposureTime();
            lastISO = photos.getPhoto(0).getIsoValue();
            // EV changes within plus or minus this threshold are treated as camera automatic and
            // ignored.
            double threshold = SolvaZoApp.evSkipThreshold;
            int skipped = 0;
            for (int i = 1; i < photos.size(); i++) {
                boolean isLastImage = (i == photos.size() - 1);
                PhotoSettings photo = photos.getPhoto(i);
                // EV change is the sum of log2 ratios of aperture, exposure time and ISO. Example:
                // exposure time going from 0.02 to 0.04 s gives log2(0.5) = -1, and ISO going from
                // 100 to 200 adds another -1.
                double changeEv = org.apache.commons.math.util.MathUtils.log(2, lastApertureEv / photo.getApertureEv());
                changeEv += org.apache.commons.math.util.MathUtils.log(2, lastExposureTime / photo.getExposureTime());
                changeEv += org.apache.commons.math.util.MathUtils.log(2, lastISO / photo.getIsoValue());
                if ((changeEv < -threshold) || (changeEv > threshold)) {
                    // The last photo gets no 2/3 pair; it receives rating 1 after the loop.
                    if (!isLastImage) {
                        //mark last non changing image as keyframe (if we're not already at the last image)
                        photos.getPhoto(i - 1).setRating(2);
                        photo.setRating(3);
                    }
                } else {
                    // Photos without a jump lose their rating; small non-zero changes are counted
                    // and logged.
                    photo.setRating(0);
                    if (changeEv != 0) {
                        skipped++;
                        final DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(new Locale("EN", "US"));
                        df.applyPattern("#0.00");
                        log.info("Skipped small EV-change at position " + i + ": " + df.format(changeEv) + " probably caused by camera automatic.");
                    }
                }
                lastApertureEv = photo.getApertureEv();
                lastExposureTime = photo.getExposureTime();
                lastISO = photo.getIsoValue();
            }
            // The ends get rating 1 after the loop, overriding any 2 or 3 placed there.
            photos.getPhoto(0).setRating(1);
            photos.getPhoto(photos.size() - 1).setRating(1);
            // The skip count is reported once, in a dialog posted to the event thread.
            if (skipped > 0) {
                final String title = Messages.get("SKIPPED.EV.ADJUSTMENTS");
                final String msg = Messages.get("SKIPPED.EV.ADJUSTMENTS.INFO") + " " + skipped;
                SwingUtilities.invokeLater(new HtmlDialogTask(this, msg, title, JOptionPane.INFORMATION_MESSAGE));
            }
        } else {
            markKeyframes(0, photos.size());
        }
        tableModel.refreshColumn(0);
        tableModel.refreshColumn(1);
        updatePreviewFromSelection();
        return true;
    }

    /**
     * Sets keyframes from preview brightness. A change of more than 0.05 between neighbours starts
     * a new range, and the user is asked once whether to treat such jumps as exposure steps.
     * Declining falls back to evenly spaced keyframes. Accepting gives each jump a 2/3 pair and
     * spaces keyframes inside each range with markKeyframes.
     */
    private void createAutoKeyframes() {

        //unboxes every mean value, fails if a preview has none yet
        for (int i = 0; i < photos.size(); i++) {
            double mean = photos.getPhoto(i).getMean();
        }

        // Start of the range that the next jump or the last photo closes.
        int lastKeyframePosition = 0;
        PhotoSettings photoFromThisRange = null;
        PhotoSettings photoFromThisRange2 = null;
        // -1 means not asked yet, 1 means the user agreed.
        int askedUser = -1; //ask only first time

        for (int i = 0; i < photos.size(); i++) {
            PhotoSettings photo = photos.getPhoto(i);
            double mean = photo.getMean();

            if (i > 0) {
                // Did we enter a new keyframe range?
                boolean isLast = i == (photos.size() - 1);
                boolean newKeyframe = false;
                // Example: means 0.30, 0.31, 0.40 and 0.41 give a jump at photo 2, where 0.09
                // exceeds 0.05.
                if (Math.abs(mean - photos.getPhoto(i - 1).getMean()) > 0.05) {
                    newKeyframe = true;
                }
                boolean userConfirmed = true;
                if (newKeyframe || isLast) {
                    // ask once, when the mean differs from the previous photo by more than the threshold
                    if ((askedUser == -1) && (Math.abs(mean - photos.getPhoto(i - 1).getMean()) > 0.05)) {
                        // Asked only at the first jump; later jumps reuse the answer.
                        int replaceWanted = JOptionPane.showOptionDialog(this,
                                "<html>"
                                + Messages.get("HOLY.GRAIL.DESC")
                                + "</html>",
                                Messages.get("HOLY.GRAIL.APPROACH"),
                                JOptionPane.YES_NO_OPTION,
                                JOptionPane.QUESTION_MESSAGE,
                                null,
                                new String[]{Messages.get("YES"), Messages.get("NO")},
                                Messages.get("NO"));
                        if (replaceWanted == JOptionPane.YES_OPTION) {
                            userConfirmed = true;
                            askedUser = 1;
                        } else {
                            // Declining rates the ends and spaces keyframes over everything, then
                            // returns before any 2/3 pair is set.
                            userConfirmed = false;
                            photos.getPhoto(0).setRating(1);
                            photos.getPhoto(photos.size() - 1).setRating(1);
                            markKeyframes(0, photos.size());
                            tableModel.refreshColumn(0);
                            tableModel.refreshColumn(1);
                            updatePreviewFromSelection();
                            return;
                        }
                    }
                    // The last photo closes a range without a pair; otherwise the photo before the
                    // jump is rated 2 and the one after 3.
                    if (!isLast) {
                        photoFromThisRange = photos.getPhoto(i - 1);
                        photoFromThisRange2 = photos.getPhoto(i);
                        if (userConfirmed) {
                            photoFromThisRange.setRating(2);
                            photoFromThisRange2.setRating(3);
                        }
                    }
                    // The ends are rated 1 again on every range, in case markKeyframes cleared
                    // them.
                    photos.getPhoto(0).setRating(1);
                    photos.getPhoto(photos.size() - 1).setRating(1);
                    // In the example, range 0 to 2 is marked at the jump and range 2 to 3 at the
                    // last photo.
                    markKeyframes(lastKeyframePosition, i);
                    lastKeyframePosition = i;
                }
            }
            // The table and preview refresh after every photo, not once at the end.
            tableModel.refreshColumn(0);
            tableModel.refreshColumn(1);
            updatePreviewFromSelection();
            // Progress counts photos.
            updateMainStatus("CREATE.KEYFRAMES", Messages.get("CREATE.AUTO.KEYFRAMES"), i, photos.size());
        }

        updateMainStatus("CREATE.KEYFRAMES", "", 0, 0);

        //only if the user has confirmed the Holy Grail approach, we offer the lens tagger
        if ((askedUser > 0) && (!photos.allHaveAperture())) {
            // Offered only after the user confirmed the exposure-step approach and some aperture
            // is missing.
            int i = JOptionPane.showOptionDialog(this,
                    Messages.get("LENS.TAGGER.DESC"),
                    Messages.get("LENS.TAGGER"),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    new String[]{Messages.get("YES"), Messages.get("NO")},
                    Messages.get("NO"));
            if (i == JOptionPane.YES_OPTION) {
                setApertureManually(photos);
            }
        }

        tableModel.refreshColumn(0);
        tableModel.refreshColumn(1);
        updatePreviewFromSelection();
    }

    /**
     * Unchecks deflicker and resets the values of all photos
     */
    public final void resetDeflicker() {
        // Unchecking notifies the checkbox's listeners before the values are reset.
        if (deflickerCheck.isSelected()) {
            deflickerCheck.setSelected(false);
        }
        // applyAll and then refreshAll act on every photo in the list, not just the selection.
        photos.applyAll();
        photos.refreshAll();
        refreshLater();
        // The deflicker column sits deflickerIndex positions after the fixed columns.
        tableModel.refreshColumn(PhotoSettings.deflickerIndex + FrameTableModel.fixedColumnCount);
        tableModel.refreshColumn(1);
        updatePreviewFromSelection();
    }

    /**
     * Opens settings dialog
     */
    public final void openSettingsDialog() {
        // The dialog receives the frame and is centred on it.
        AdjustDialog dialog = new AdjustDialog(this);
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
    }

    /**
     * Computes deflicker values from the mean brightness of the images and applies them
     */
    public final void applyExposureRamp(float offset, float scale, float dirs) {

        // Targets start as each photo's mean brightness, 0 where there is none.
        double[] targets = new double[photos.size()];
        for (int c = 0; c < photos.size(); c++) {
            if (photos.getPhoto(c).getMean() != null) {
                targets[c] = photos.getPhoto(c).getMean();
            }
        }
        double xOffset = offset;
        double xScale = scale;
        double xDirs = dirs;
        //find possible exposure jumps ===========================================================================
        double[] summedExposure = new double[photos.size()];
        // Running offset that cancels brightness jumps at 2/3 keyframe pairs, so the summed curve
        // stays continuous.
        double importVal = 0;
        double globalMin = 1.0; //some reasonable exposure value
        double globalMax = 0.0;
        boolean changeFound = false;
        // Photo 0 is set here, and the min and max below consider photos 1 onwards.
        summedExposure[0] = photos.getPhoto(0).getMean();
        for (int c = 1; c < photos.size(); c++) {
            PhotoSettings photo = photos.getPhoto(c);
            if (photo.getMean() != null) {
                PhotoSettings lastPhoto = photos.getPhoto(c - 1);
                if (c > 0) {
                    // Only a step between two photos rated 2 or 3 counts as an exposure jump.
                    if ((photo.getRating() == 3) || (photo.getRating() == 2)) {
                        if ((lastPhoto.getRating() == 2) || (lastPhoto.getRating() == 3)) {
                            // Example: a photo rated 2 with mean 0.50 followed by one rated 3 with
                            // mean 0.30 adds 0.20, so the second photo's summed value is 0.50.
                            importVal += lastPhoto.getMean() - photo.getMean();
                            changeFound = true;
                        }
                    }
                }
                // Every later photo carries the accumulated offset.
                summedExposure[c] = importVal + photo.getMean();
                if (summedExposure[c] < globalMin) {
                    globalMin = summedExposure[c];
                }
                if (summedExposure[c] > globalMax) {
                    globalMax = summedExposure[c];
                }
            }
        }
        // Without any 2/3 pair, targets keeps the raw means, so the deflicker target equals each
        // photo's own mean.
        if (changeFound) {
            // The summed curve is mapped into 0.25 to 0.5, then scaled, tilted and shifted by the
            // arguments.
            for (int c = 0; c < photos.size(); c++) {
                PhotoSettings photo = photos.getPhoto(c);
                if (photo != null) {
                    targets[c] = (((summedExposure[c] - globalMin) / (globalMax - globalMin)) / 4) + 0.25; //use only a quarter of the range, starting at 0.25
                    // x runs from -0.5 at photo 0 towards 1.5 at the end; dirs times x tilts the
                    // target line.
                    float x = (((float) c) / (float) photos.size()) * 2f - 0.5f;
                    // Example: normalized 0.3 with scale 1, dirs 0 and offset 0.1 gives a target
                    // of 0.4.
                    targets[c] = (targets[c] * xScale) + (x * xDirs) + xOffset;
                }
            }
        }
        //end find possible exposure jumps =======================================================================

        for (int i = 0; i < photos.size(); i++) {
            final PhotoSettings photo = photos.getPhoto(i);
            Double exposure = 0.0;
            if (photo.getMean() != null) {
                // The exposure is the negated rounded step of mean minus target plus 0.5; photos
                // without a mean get 0.
                exposure = new Double(-ExposureCalc.roundToStep((photo.getMean() - targets[i]) + 0.5));
            }
            // Values above 5 and NaN become 5; there is no lower bound here.
            if (exposure > 5 || exposure.isNaN()) {
                exposure = new Double(5.0);
            }

            // Written into the deflicker column of every photo.
            photo.setValue(PhotoSettings.deflickerIndex, exposure);
        }

        // computeEvValues then adjusts the second photo of each 2/3 pair for its camera settings.
        computeEvValues();
        int old = SolvaZoApp.mainWindow.slopeSlider.getValue();
        // The slopeSlider is set to 95 only for the transition pass and restored afterwards, so the
        // user's position is unchanged when this method returns.
        slopeSlider.setValue(95);
        SolvaZoApp.applyTransitionSet(photos, 0, PhotoSettings.deflickerIndex);
        slopeSlider.setValue(old);
    }

    //compute the EV values for all images between 2 keyframes
    public final void computeEvValues() {
        // For each neighbour pair rated 2 or 3, copies A's settings to B and sets B's deflicker
        // value to A's, corrected by the shutter, ISO and aperture differences in EV and clamped
        // to plus or minus 5. Pairs run left to right, so in a run like 2, 3, 2 the second pair
        // starts from the value just written into the middle photo.
        PhotoSettings photoA = null;
        PhotoSettings photoB = null;

        //go through the entire photoset
        for (int f = 0; f < (photos.size() - 1); f++) {

            // Two successive keyframes rated 2 or 3
            if (((((photos.getPhoto(f).getRating() == 2) && photos.getPhoto(f + 1).getRating() == 3))
                    || (((photos.getPhoto(f).getRating() == 2) && photos.getPhoto(f + 1).getRating() == 2))
                    || (((photos.getPhoto(f).getRating() == 3) && photos.getPhoto(f + 1).getRating() == 3)))
                    || (((photos.getPhoto(f).getRating() == 3) && photos.getPhoto(f + 1).getRating() == 2))) {

                //select photoA and photoB
                photoA = photos.getPhoto(f);
                // Any combination of ratings 2 and 3 on neighbours counts as a pair.
                photoB = photos.getPhoto(f + 1);

                //copy values from photoA to PhotoB
                for (int j = (FrameTableModel.editableColumnCount); j < photoA.getValues().length; j++) {
                    // Direct array writes from editableColumnCount on, so B's editable values stay
                    // its own.
                    photoB.getValues()[j] = photoA.getValue(j);
                }

                //get deflicker value of A
                int exposure = PhotoSettings.deflickerIndex;
                // A's deflicker value is unboxed below, so it must be set.
                Double dfl = (Double) photoA.getValue(exposure);

                double tme_a,
                 tme_b,
                 fnb_a,
                 fnb_b,
                 iso_a,
                 iso_b;

                // Get the shutter speeds and transform back to numbers
                String shutterA = photoA.getShutterSpeed();
                String shutterB = photoB.getShutterSpeed();

                // "1/50" is read as 1 over parseExposureValue("50"), about 1 / 50.8.
                if (shutterA != null && shutterA.startsWith("1/")) {
                    tme_a = 1 / parseExposureValue(shutterA.substring(2, shutterA.length()));
                } else {
                    tme_a = parseExposureValue(shutterA);
                }
                if (shutterB != null && shutterB.startsWith("1/")) {
                    tme_b = 1 / parseExposureValue(shutterB.substring(2, shutterB.length()));
                } else {
                    tme_b = parseExposureValue(shutterB);
                }

                // Compute the exposure difference due to shutter speed, when both are known
                if ((tme_a > 0) && (tme_b > 0)) {
                    // Example: A at "1/50" and B at "1/25" give a ratio of 0.5, so -1 EV is added.
                    double tme_dfl = org.apache.commons.math.util.MathUtils.log(2.0, (tme_a / tme_b));

                    //add the shutter speed difference to dfl
                    dfl = dfl + tme_dfl;
                }

                //compute the ISOs to whole numbers
                iso_a = (int) parseExposureValue(photoA.getIso());
                // ISOs are truncated: "100" gives 101 and "200" gives 203, so log2(203 / 101)
                // removes about 1.007 EV.
                iso_b = (int) parseExposureValue(photoB.getIso());
                // Compute the exposure difference due to ISO
                if ((iso_a > 0) && (iso_b > 0)) {
                    // Applied only when both ISOs are known, that is above 0.
                    double iso_dfl = org.apache.commons.math.util.MathUtils.log(2.0, (iso_b / iso_a));

                    // Remove the ISO difference from dfl
                    dfl = dfl - iso_dfl;
                }

                // compute the aperture difference in EV between frames
                double fnb_dfl = 0;
                // Example: apertures 2.8 and 4 give log2(7.84 / 16), about -1.03, so dfl rises by
                // about 1.03.
                fnb_a = ExifTool.parseApertureValue(photoA.getAperture());
                fnb_b = ExifTool.parseApertureValue(photoB.getAperture());
                if ((fnb_a > 0) && (fnb_b > 0)) {
                    fnb_dfl = org.apache.commons.math.util.MathUtils.log(2.0, (Math.pow(fnb_a, 2) / Math.pow(fnb_b, 2)));

                    // Remove the aperture from dfl
                    dfl = dfl - fnb_dfl;
                }

                //limit mindfl and maxdfl
                if (dfl > 5) {
                    // Clamped to 5 and -5.
                    dfl = 5.0;
                }

                if (dfl < -5) {
                    dfl = -5.0;
                }

                // Set the new deflicker
                photoB.setValue(exposure, dfl);
            }
        }

        tableModel.fireTableDataChanged();
        updatePreviewFromSelection();
    }

    /**
     * Known strings map to powers of two in thirds of a stop; for example "1600" gives 2^(32/3),
     * about 1625.5. Two strings may share one step, and any other string is parsed as a number,
     * with 0 returned when parsing fails or the value is missing.
     */
    private static double parseExposureValue(String str) {
        if (str == null) {
            return 0;
        }
        // Each table step is a third of a stop: "100" gives 2^(20/3), about 101.6, and "200" gives
        // 2^(23/3), about 203.2, so a doubling is one stop.
        if (str.equals("400000")) {
            return Math.pow(2, (56.0 / 3.0));
        } else if (str.equals("320000")) {
            return Math.pow(2, (55.0 / 3.0));
        } else if (str.equals("250000")) {
            return Math.pow(2, (54.0 / 3.0));
        } else if (str.equals("200000")) {
            return Math.pow(2, (53.0 / 3.0));
        } else if (str.equals("160000")) {
            return Math.pow(2, (52.0 / 3.0));
        } else if (str.equals("125000")) {
            return Math.pow(2, (51.0 / 3.0));
        } else if (str.equals("100000")) {
            return Math.pow(2, (50.0 / 3.0));
        } else if (str.equals("80000")) {
            return Math.pow(2, (49.0 / 3.0));
        } else if (str.equals("64000")) {
            return Math.pow(2, (48.0 / 3.0));
        } else if (str.equals("50000")) {
            return Math.pow(2, (47.0 / 3.0));
        } else if (str.equals("40000")) {
            return Math.pow(2, (46.0 / 3.0));
        } else if (str.equals("32000")) {
            return Math.pow(2, (45.0 / 3.0));
        } else if (str.equals("25000")) {
            return Math.pow(2, (44.0 / 3.0));
        } else if (str.equals("20000")) {
            return Math.pow(2, (43.0 / 3.0));
        } else if (str.equals("16000")) {
            return Math.pow(2, (42.0 / 3.0));
        } else if (str.equals("12500")) {
            return Math.pow(2, (41.0 / 3.0));
        } else if (str.equals("10000")) {
            return Math.pow(2, (40.0 / 3.0));
        } else if (str.equals("8000")) {
            return Math.pow(2, (39.0 / 3.0));
        } else if (str.equals("6400")) {
            return Math.pow(2, (38.0 / 3.0));
        } else if (str.equals("5000")) {
            return Math.pow(2, (37.0 / 3.0));
        } else if (str.equals("4000")) {
            return Math.pow(2, (36.0 / 3.0));
        } else if (str.equals("3200")) {
            return Math.pow(2, (35.0 / 3.0));
        } else if (str.equals("2500")) {
            return Math.pow(2, (34.0 / 3.0));
        } else if (str.equals("2000")) {
            return Math.pow(2, (33.0 / 3.0));
        } else if (str.equals("1600")) {
            return Math.pow(2, (32.0 / 3.0));
        } else if (str.equals("1250")) {
            return Math.pow(2, (31.0 / 3.0));
        } else if (str.equals("1000")) {
            return Math.pow(2, (30.0 / 3.0));
        } else if (str.equals("800")) {
            return Math.pow(2, (29.0 / 3.0));
        } else if (str.equals("640")) {
            return Math.pow(2, (28.0 / 3.0));
        } else if (str.equals("500")) {
            return Math.pow(2, (27.0 / 3.0));
        } else if (str.equals("400")) {
            return Math.pow(2, (26.0 / 3.0));
        } else if (str.equals("320")) {
            return Math.pow(2, (25.0 / 3.0));
        } else if (str.equals("250")) {
            return Math.pow(2, (24.0 / 3.0));
        } else if (str.equals("200")) {
            return Math.pow(2, (23.0 / 3.0));
        } else if (str.equals("160")) {
            return Math.pow(2, (22.0 / 3.0));
        } else if (str.equals("125")) {
            return Math.pow(2, (21.0 / 3.0));
        } else if (str.equals("100")) {
            return Math.pow(2, (20.0 / 3.0));
        } else if (str.equals("80")) {
            // "79" and "80" share a step, as do "60" and "63" and "3" and "3.2".
            return Math.pow(2, (19.0 / 3.0));
        } else if (str.equals("79")) {
            return Math.pow(2, (19.0 / 3.0));
        } else if (str.equals("60")) {
            return Math.pow(2, (18.0 / 3.0));
        } else if (str.equals("63")) {
            return Math.pow(2, (18.0 / 3.0));
        } else if (str.equals("50")) {
            return Math.pow(2, (17.0 / 3.0));
        } else if (str.equals("40")) {
            return Math.pow(2, (16.0 / 3.0));
        } else if (str.equals("30")) {
            return Math.pow(2, (15.0 / 3.0));
        } else if (str.equals("25")) {
            return Math.pow(2, (14.0 / 3.0));
        } else if (str.equals("20")) {
            return Math.pow(2, (13.0 / 3.0));
        } else if (str.equals("15")) {
            return Math.pow(2, (12.0 / 3.0));
        } else if (str.equals("13")) {
            return Math.pow(2, (11.0 / 3.0));
        } else if (str.equals("10")) {
            return Math.pow(2, (10.0 / 3.0));
        } else if (str.equals("8")) {
            return Math.pow(2, (9.0 / 3.0));
        } else if (str.equals("6")) {
            return Math.pow(2, (8.0 / 3.0));
        } else if (str.equals("5")) {
            return Math.pow(2, (7.0 / 3.0));
        } else if (str.equals("4")) {
            return Math.pow(2, (6.0 / 3.0));
        } else if (str.equals("3.2")) {
            return Math.pow(2, (5.0 / 3.0));
        } else if (str.equals("3")) {
            return Math.pow(2, (5.0 / 3.0));
        } else if (str.equals("2.5")) {
            return Math.pow(2, (4.0 / 3.0));
        } else if (str.equals("2")) {
            return Math.pow(2, (3.0 / 3.0));
        } else if (str.equals("1.6")) {
            return Math.pow(2, (2.0 / 3.0));
        } else if (str.equals("1.3")) {
            return Math.pow(2, (1.0 / 3.0));
        } else if (str.equals("1")) {
            return Math.pow(2, (0.0 / 3.0));
        } else if (str.equals("0.8")) {
            // Values below 1 are inverses: "0.5" gives 1 / 2 = 0.5.
            return 1f / Math.pow(2, (1.0 / 3.0));
        } else if (str.equals("0.6")) {
            return 1f / Math.pow(2, (2.0 / 3.0));
        } else if (str.equals("0.5")) {
            return 1f / Math.pow(2, (3.0 / 3.0));
        } else if (str.equals("0.4")) {
            return 1f / Math.pow(2, (4.0 / 3.0));
        } else if (str.equals("0.3")) {
            return 1f / Math.pow(2, (5.0 / 3.0));
        } else {
            // Other text is parsed directly, so "0.25" gives 0.25; each such value is also logged.
            try {
                log.debug("Value did not transform: " + str);
                return Double.parseDouble(str);
            } catch (NumberFormatException e) {
                log.error(e.getMessage());
            }
        }
        // Reached only when parsing fails.
        return 0;
    }

    /**
     * Spaces keyframes with rating 1 inside the range fromFrame to toFrame, clearing the other
     * inner ratings. The count follows the brightness difference between the two ends, one
     * keyframe per 0.05, but at most one per 50 photos. Short ranges can end with no keyframes and
     * no change.
     */
    private void markKeyframes(int fromFrame, int toFrame) {
        //get photo1 data
        photos.getPhoto(fromFrame).loadPreview(SolvaZoApp.previewWidth, SolvaZoApp.previewHeight, false);
        //get photo2 data 
        photos.getPhoto(toFrame - 1).loadPreview(SolvaZoApp.previewWidth, SolvaZoApp.previewHeight, false);

        // Means are unboxed, so the end previews must provide them; the loads above use cached
        // previews when present.
        final double photo1MeanAsDouble = photos.getPhoto(fromFrame).getMean();
        final double photo2MeanAsDouble;
        // The end photo is toFrame when it is the second-to-last photo, and toFrame - 1 otherwise.
        if (toFrame == photos.size() - 1) {
            photo2MeanAsDouble = photos.getPhoto(toFrame).getMean();
        } else {
            photo2MeanAsDouble = photos.getPhoto(toFrame - 1).getMean();
        }

        double minimumEvForKeyframeInRangeInEvs = 0.05;
        // Example: a difference of 0.32 gives 0.32 / 0.05 = 6.4, truncated to 6.
        int keyframesInRange = (int) (Math.abs(photo2MeanAsDouble - photo1MeanAsDouble) / minimumEvForKeyframeInRangeInEvs);
        // How many images between each keyframe
        if (keyframesInRange > 1) {
            // Example: 300 photos and 6 keyframes give 300 / 7 = 42, under 50, so the count
            // becomes 300 / 50 - 1 = 5.
            if (((toFrame - fromFrame) / (keyframesInRange + 1)) < 50) {
                keyframesInRange = (toFrame - fromFrame) / 50 - 1;
            }
        }
        // A range below 100 photos drops to 0 by that rule and leaves the ratings untouched.
        if (keyframesInRange > 0) {
            // With 300 photos and 5 keyframes the spacing is 60.
            int deltaPhotoRangeIndex = ((toFrame - fromFrame) / (keyframesInRange));
            for (int key = 1; key < (toFrame - fromFrame) - 1; key++) {
                // Keyframes sit at multiples of the spacing, but not within 80 percent of a
                // spacing before the end: 60, 120, 180 and 240 are all below 300 - 48.
                boolean setKeyframeNow = ((key % deltaPhotoRangeIndex) == 0) && (key < (toFrame - fromFrame - ((int) (deltaPhotoRangeIndex * .8))));
                if (setKeyframeNow) {
                    // Every other inner photo loses its rating, including earlier 2 and 3 ratings.
                    photos.getPhoto(key + fromFrame).setRating(1);
                } else {
                    photos.getPhoto(key + fromFrame).setRating(0);
                }
            }
        }
    }

    /**
     * Removes the rating of all photos
     */
    public final void clearKeyframes() {
        // Clears every rating; the column refresh repeats for each photo.
        for (int i = 0; i < photos.size(); i++) {
            photos.getPhoto(i).setRating(0);
            tableModel.refreshColumn(0);
        }
        updatePreviewFromSelection();
    }
    public ActionDispatcher showTransitionsAction;

    /**
     * Selects every n-th row from an offset. The user enters the distance, defaulting to the last
     * one, and then an offset that defaults to the lead row modulo the distance. Example: distance
     * 3 and offset 1 select rows 1, 4 and 7.
     */
    public final void selectEveryNth() {
        
        // The old selection is cleared before the prompts, so cancelling leaves nothing selected.
        table.clearSelection();
        
		everyNthDistance = (String) JOptionPane.showInputDialog(
                this,
                "<html>" + Messages.getString("SELECT.EVERY.NTH") + "<br><br>" +
                Messages.getString("PLEASE.ENTER.THE.DISTANCE")
                , 
                        Messages.getString("MENU.EVERYNTH"),
                JOptionPane.QUESTION_MESSAGE, null, null, everyNthDistance);

        // A cancelled prompt stores null as the next default as well.
        if ( everyNthDistance == null )
            return;
      int every=0, offset=0;

      try {
        every = Integer.parseInt(everyNthDistance);
   
      } catch (NumberFormatException e) {
        JOptionPane.showMessageDialog(this, Messages.getString("PLEASE.ENTER.A.NUMBER") );
        return;
      }

      // Distance 0 would divide by zero in the modulo below.
      if (every == 0) {
        JOptionPane.showMessageDialog(this, Messages.getString("PLEASE.ENTER.A.NUMBER") );
        return;
      }

        // The lead index is still read after the clear.
        String offsetText = (table.getSelectionModel().getLeadSelectionIndex() % every)+"";
        offsetText = (String) JOptionPane.showInputDialog(
                this,
        		Messages.getString("PLEASE.ENTER.THE.OFFSET"), 
                        Messages.getString("MENU.EVERYNTH"),
                JOptionPane.QUESTION_MESSAGE, null, null, offsetText);
        if (offsetText == null)
          return;
       
         try {
          offset = Integer.parseInt(offsetText);
     
        } catch (NumberFormatException e) {
          JOptionPane.showMessageDialog(this, Messages.getString("PLEASE.ENTER.A.NUMBER") );
          return;
        }      
      
        for (int i = 0; i < table.getModel().getRowCount(); i++) {
            int m = i % every;
            
            
            // m is always below every and so below the row count when every does not exceed it;
            // only the offset test decides.
            if (m == offset 
                    && m < table.getModel().getRowCount()
                    ) 
                table.getSelectionModel().addSelectionInterval(i, i);
        }
    }

	/**
	 * Asks for one aperture and writes it into every photo's XMP as an APEX value, and into the
	 * aperture field as text. A one-photo list means the whole sequence.
	 */
	public final void setApertureManually(PhotoList photos) {
		// Passing a single photo applies the value to all photos.
		if (photos.size() == 1) {
			photos = this.photos;
		}

		// Offered f-numbers with f/8 as default.
		Object[] possibleValues = { "f/1.4", "f/1.8", "f/2.0", "f/2.8", "f/3.5",
				"f/4.0", "f/5.6", "f/8", "f/11", "f/16", "f/22", "f/32",  };
		String title = Messages.getString("SET.APERTURE.MANUALLY");
		String selectedValue =
				(String) JOptionPane.showInputDialog(this, 
						Messages.getString("SET.APERTURE.MANUALLY.DESC"),	
						title, 
						JOptionPane.INFORMATION_MESSAGE, 
						null, 
						possibleValues, "f/8");
	
	    // A cancelled dialog changes nothing.
	    if (selectedValue == null)
			return;

	    // The text after "f/" is the number: "f/5.6" gives 5.6.
	    double aperture = Double.parseDouble(selectedValue.substring(2));
	    
		// Locale EN-US keeps a dot as decimal separator in the XMP value.
		DecimalFormat dfm = (DecimalFormat) NumberFormat.getInstance(
				new Locale ("EN", "US"));			

		dfm.applyPattern("#0.00000000");
		
		// APEX aperture value: log2 of the squared f-number
		String apertureString = dfm.format(Math.log( aperture*aperture ) / Math.log(2));
		
		// Example: f/5.6 gives log2(31.36), about 4.971 as APEX value, and "5.6" as display text.
		dfm.applyPattern("#0.0");
		String apertureFormatString = dfm.format(aperture);

		
		for (int i = 0; i < photos.size(); i++) {
			try {
				// Each photo needs XMP here; a write error is printed and the loop goes on.
				photos.getPhoto(i).getXmp().setProperty(MetadataWriter.EXIF_NAMESPACE, "ApertureValue",apertureString);
				photos.getPhoto(i).setAperture(apertureFormatString);
			} catch (XMPException e) {
				e.printStackTrace();
			}
		}
		
		
		// Column 6 shows the aperture.
		tableModel.refreshColumn(6);
	}	
	
	/**
	 * Runs applyDeflicker on the selected rows, which means all rows when fewer than two are
	 * selected. It then writes deflicker exposures from each selected photo's source brightness.
	 * The loop stops early on interruption or pool shutdown.
	 */
	public final void applyExposureCompensation() {
		int[] selected = table.getSelectedRows();
		// applyDeflicker widens small selections, but the loop below still walks only the selected
		// rows.
		applyDeflicker(selected);
		int exposureIndex = PhotoSettings.deflickerIndex;

		for (int i = 0; i < selected.length; i++) {
			if (Thread.currentThread().isInterrupted()) {
				break;
			}
			if (WorkerPool.getInstance().isShuttingDown()) {
				break;
			}
			
			PhotoSettings photoSettings = photos.getPhoto(selected[i]);
			
			// Photos without a source from applyDeflicker keep their values.
			if (photoSettings.getSource() != null) {
				double d = 0;
	
				Double o = (Double) photoSettings.getValue(exposureIndex);
				if (o != null)
					d = o;
	
				// Same formula as deflickerRows, with getBrightness of the source.
				photoSettings.setDeflickerExposure(new Double(d - exposureFactor * ExposureCalc.convert(photoSettings.getSource().getBrightness().doubleValue() + 0.5)));
				tableModel.fireTableRowsUpdated(selected[i],selected[i]);
			}
		}
	
		updatePreviewFromSelection();
		
	}

    public final void renameDirectory(File file) {

    	// This must be decided before the rename, because the comparison uses the old path.
    	boolean isLoadedFolder = false;
    	if (settings.getCurrentDirectory() != null)
    		isLoadedFolder = settings.getCurrentDirectory().equals(file.getPath());
    	
    	
    	JPanel panel = new JPanel();
    	panel.setLayout(new GridLayout(2, 1));
    	
    	// The field is pre-filled with the current folder name.
    	JTextField nameField = new JTextField(file.getName());
		JCheckBox datePrefixBox = new JCheckBox(Messages.getString("FOLDER.PREFIX.DATE"));		
    	panel.add(nameField);
		panel.add(datePrefixBox);

    	JOptionPane.showMessageDialog(this, panel, Messages.getString("PLEASE.ENTER.NAME.FOR.NEW.DIR"),
    			JOptionPane.PLAIN_MESSAGE);

    	
    	String newName = nameField.getText();
    	
    	// An empty answer cancels the rename.
    	if (newName == null || newName.isEmpty()) return;

    	String directoryName = newName;
    	
    	// The prefix is taken from the folder's images, or from a subfolder when it has none.
    	if (datePrefixBox.isSelected()) {
    		String datePrefix = getDatePrefix(file);
    		directoryName = datePrefix + directoryName;
    	}
    	
    	// The new folder stays under the same parent.
    	File newFile = new File(file.getParent() + File.separator + directoryName);
    	
    	// An unchanged name is logged and nothing more happens.
    	if (newFile.getPath().equals(file.getPath())) {    		
    		log.info("Not renaming, names equal.");
    		return;
    	}
    	
    	// A failed renameTo shows an error and stops before anything else is updated.
    	if (file.renameTo(newFile)) log.debug("Renamed directory"+ directoryName);
    	else {
    		JOptionPane.showMessageDialog(this, Messages.getString("COULD.NOT.CREATE.DIRECTORY"),
    				Messages.getString("ERROR"),
    				JOptionPane.ERROR_MESSAGE);
    		return;
    	}
    	// The chooser is refreshed on the event thread to show the new name.
    	SwingUtilities.invokeLater(new SelectFileTask(this));
    	
    	// Renames the matching directory under the stubs directory as well.
    	PreviewMover.renameStubDir(SolvaZoApp.stubsDir, file, newFile);
    	
    	// Only a renamed loaded folder needs its photos' raw files and paths rewritten.
    	if (isLoadedFolder) {
    		for (int i = 0; i < photos.size(); i++) {
    			File oldName = photos.getPhoto(i).getRawFile();
    			File movedFile = new File(newFile.getPath() + File.separator + oldName.getName());
    			// Each raw file keeps its name and moves to the new folder path.
    			photos.getPhoto(i).setRawFile(movedFile);
    			photos.getPhoto(i).setPath(newFile.getPath());			
    		}
    		// Updates the loaded folder and the folder the program works in.
    		currentFolder = newFile.getPath();
    		SolvaZoApp.currentDirectory = newFile.getPath();
    	}
    }
    
	/**
	 * Returns the MMdd_HH_ prefix from the first image's EXIF date. A folder without images tries
	 * its first subfolder, recursively, and returns "" when none of them yields a date.
	 */
	private String getDatePrefix(File file) {
		String datePrefix = "";		
    	// A null result means the path is not a readable directory.
    	File[] listFiles = file.listFiles(MyImageFileFilter.getInstance());
    	
		// no images here: take the date from the first subdirectory
		if (listFiles == null || listFiles.length <= 0) {
			// Without images, listFiles now holds subdirectories.
			listFiles = file.listFiles(new DirectoryFilter());
			if (listFiles != null && listFiles.length > 0)
				datePrefix = getDatePrefix(listFiles[0]);
			else 
				datePrefix = "";
		}

		// A prefix found in a subfolder is returned as is.
		if (!datePrefix.isEmpty()) return datePrefix;

		// Nothing to read yields "".
		if (listFiles == null || listFiles.length == 0) return datePrefix;

		Vector<File> files = new Vector<File>();
		
		// If the subfolder gave nothing, listFiles still holds directories, so ExifTool runs on
		// the first subdirectory.
		files.add(listFiles[0]);
		datePrefix = readExifDatePrefix(files);
		return datePrefix;
	}
    

    /**
     * Runs ExifTool on the first file only and turns its DateTimeOriginal into a prefix of month,
     * day and hour, "MMdd_HH_". Missing dates, tool errors and interruptions give "".
     */
    public final String readExifDatePrefix(Vector<File> files) {
        File file = files.get(0);
        
        String datePrefix = "";
        
		String exifToolPath = settings.exifToolPath;
		// Asks for short CSV output and the original date tag only.
		Vector<String> parameters = new Vector<String>();
		parameters.add(exifToolPath);
			
		parameters.add("-s3");
		parameters.add("-csv");
		parameters.add("-f");

		parameters.add("-DateTimeOriginal");
		
		parameters.add(file.getPath());


		String datetime = "";
        try {
			Process p = new ProcessBuilder(parameters).start();

			BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
			BufferedReader br2 = new BufferedReader(new InputStreamReader(p.getErrorStream()));
			
			String s;
			// Each output line is also printed to standard output.
			while ((s = br.readLine()) != null) {
				System.out.println("ExifTool: " + s);
				// The CSV header line starts with SourceFile and is skipped.
				if (!s.startsWith("SourceFile")) {
					String[] parts = de.schlichtherle.license.Utils.split(s, ",");
					// "-" marks a missing date; the last valid line wins.
					if (parts.length > 1 && !parts[1].equals("-")) {
						datetime = ExifTool.normalizeDateTime(parts[1]);
					}
				}
			}
			
			br.close();

			// Standard error is read only after standard output ends.
			while ((s = br2.readLine()) != null) {
				log.debug("ExifTool output: " + s);
			}			
			br2.close();
			p.waitFor();
		} catch (IOException e2) {
			log.error("ExifTool not installed or error when calling. Could not load width, height and date for exif.", e2);	
		} catch (InterruptedException e3) {

		}

        // Positions 5-6, 8-9 and 11-12 of the normalized date give month, day and hour.
        if (!datetime.isEmpty()) {
        	// month, day and hour of the date as "MMdd_HH_"
        	datePrefix = datetime.substring(5,7)+datetime.substring(8,10)+"_"+datetime.substring(11,13)+"_";        	        	
        }
        return datePrefix;
    }
    

	
	/**
	 * Queues a background scan of a folder in the tree, used for batch initialization and preview
	 * generation. The folder currently loaded is refused with a message. The folder's tree node is
	 * marked busy before the worker is queued.
	 */
	public final void blockDirectory(File file, boolean previewsOnly, boolean refresh) {

		// The loaded folder can't be batch-processed while it is being edited.
		if (settings.getCurrentDirectory() != null && settings.getCurrentDirectory().equals(file.getPath())) {
			JOptionPane.showMessageDialog(this, Messages.getString("NO.BATCH"), Messages.getString("NO.BATCH.TITLE"), 
					JOptionPane.INFORMATION_MESSAGE);			
			return;
    	}
		
		log.debug("Blocking directory: " + file.getPath());
    	// change selected node
    	
		((WindowsDirectoryChooserUI) dirChooser.getUI())
				.setBusy(file, true);
		// Repaints the tree so the busy mark shows at once.
		dirChooser.repaint();

		// Queued on backgroundQueue, apart from table edits.
		worker = new ScanWorker(this, file, previewsOnly, refresh);
		
		backgroundQueue.pending.add(worker);

    }

	
    /**
     * Renders a frame folder to video. Without directRender it opens the shared render dialog.
     * With directRender it derives the height, a descriptive file name and all options from the
     * settings and calls renderVideo. The first frame, LRT_00001.jpg or .tif, gives the aspect
     * ratio.
     */
    public final void startRender(File file, boolean directRender, boolean selectTemplate) {

    	if (!directRender) {
	   		 // Created once; later calls only update the sequence and whether a template may be
	   		 // chosen.
	   		 if (renderDialog == null) {
	   			 renderDialog = new RenderDialog(this, selectTemplate);
	   			 renderDialog.setLocationRelativeTo(this);
	   		 }
	    		 
	   		 if (file != null) {
	   			 renderDialog.setSequence(file);
	   		 }
	   		 
	   		 renderDialog.setChooseAllowed(selectTemplate);
	   		 renderDialog.setVisible(true);

    	}
    	else {
    		// determine w/h ratio

    		File firstFrame = new File(file + File.separator + "LRT_00001.jpg");
    		if (!firstFrame.exists()) {
    			firstFrame = new File(file + File.separator + "LRT_00001.tif");
    		}

    		// A null size means no usable first frame, and an error dialog is shown.
    		Dimension d = de.schlichtherle.license.Utils.imageSize(firstFrame);
    		
    		if (d == null) {
    			String title = Messages.getString("ERROR");
				String message = Messages.getString("NO.SUITABLE.SEQUENCE");

				SwingUtilities.invokeLater(new HtmlDialogTask(this, message, title, 
						JOptionPane.ERROR_MESSAGE));
    			return;
    		}
    		
    		// Example: a 3840 by 2160 first frame gives 0.5625; at width 1920 that is 1080 / 8 =
    		// 135, plus 0.5 truncates to 135, and << 3 gives 1080.
    		float f = (float) d.height / (float) d.width;

			// height rounded to a multiple of 8
			int height = (int)(settings.renderResolution*f/8+0.5) << 3;

			String quality="";
			// Quality levels 0 to 4 map to short names; other values leave the name empty.
			switch (settings.renderQuality) {
			case 0:
				quality = "LQ";
				break;
			case 1:
				quality = "MQ";
				break;				
			case 2:
				quality = "HQ";
				break;
			case 3:
				quality = "VHQ";
				break;
			case 4:
				quality = "UHQ";
				break;				
			}
			
				String resolution="";
				// Widths without a named resolution leave that part of the name empty.
				switch (settings.renderResolution) {
				case 1280:
					resolution = "720p";
					break;				
				case 1920:
					resolution = "1080p";
					break;
				case 3072:
					resolution = "3K";
					break;
				case 4096:
					resolution = "4K";
					break;
				case 5120:
					resolution = "5K";
					break;
				case 6144:
					resolution = "6K";
					break;					
				}

			String speed="";
			// Exact float matches only, so speed 1 and unlisted speeds add no suffix.
			if (settings.renderSpeed == 1/16f) {
				speed = "_16xSlow";
			}
			else if (settings.renderSpeed == 1/8f) {
				speed = "_8xSlow";
			} 
			else if (settings.renderSpeed == 1/4f) {
				speed = "_4xSlow";
			} 
			else if (settings.renderSpeed == 1/2f) {
				speed = "_2xSlow";
			}
			else if (settings.renderSpeed == 2) {
				speed = "_2xFast";
			}
			else if (settings.renderSpeed == 4) {
				speed = "_4xFast";
			}
			else if (settings.renderSpeed == 8) {
				speed = "_8xFast";
			} else if (settings.renderSpeed == 16) {
				speed = "_16xFast";
			}			
			
			// The blur level picks one to three plus signs, and all of them are dropped without
			// motion blur.
			String sharpenS = "+";
			if (settings.renderBlurLevel == 5)
				sharpenS = "++";
			else if (settings.renderBlurLevel == 10) {
				sharpenS = "+++";		
			}
			if (!settings.renderMotionBlur) sharpenS="";			
			
			String stabilization = "";
			if (settings.renderStabilization) {
				stabilization = "#";
			}

			String demoSuffix = "";
    		if (settings.copyrightEnabled) demoSuffix = "_DEMO";

			String target = file.getParentFile().getPath() + File.separator + file.getName() + "_" + settings.renderEncoder + "-" + settings.renderColorSpace + "_" + resolution + "_" + quality + sharpenS + speed + stabilization + demoSuffix + (settings.renderEncoder.equals("h264") ? ".mp4" : ".mov"); 						
    		
    		// All options come straight from settings.
    		renderVideo(file, target, settings.renderEncoder, 
					settings.renderResolution,
    				settings.renderQuality, settings.renderFrameRate, settings.renderColorSpace, settings.renderDeleteTemp,
    				height,
    				settings.renderConstrain16to9,
    				settings.renderSpeed, settings.renderMotionBlur, settings.renderStabilization, settings.copyrightEnabled,
    				settings.copyrightText, settings.renderTripod, settings.renderSharpen, settings.renderBlurLevel
    				);
    	}    	
    	
    }

    /**
     * Checks the source folder, frame type and license limits, chooses the ffmpeg binary and
     * queues a VideoRenderTask on backgroundQueue. A null source, or a limit that the license does
     * not cover, posts a dialog and returns without queuing.
     */
    public final void renderVideo(final File sourceDir, final String target, final String encoder, final int width, 
							final int quality, final String frameRate, final String colorSpace, boolean deleteFrames,
							int height, boolean constrain169, float renderSpeed, 
    				final boolean motionBlur, boolean stabilize, boolean copyright, String copyrightString, boolean tripod, boolean sharpen, 
							int blurLevel) {
    	
    	// The dialog is posted to the event thread, so this may run off it.
    	if (sourceDir == null) {
			String title = Messages.getString("ERROR");
			String message = Messages.getString("NO.RENDER.PATH");
			SwingUtilities.invokeLater(new HtmlDialogTask(this, message, title,
					JOptionPane.ERROR_MESSAGE));
			
    		return;
    	}    	
    	
		// JPEG frames are preferred; TIFF is assumed when the first JPEG is missing.
		File source = new File(sourceDir + File.separator + "LRT_00001.jpg");
		String suffix = "jpg";
		if (!source.exists()) {
			suffix = "tif";
			source = new File(sourceDir + File.separator
					+ "LRT_00001.tif");
		}

		// TIFF sources need a commercial license; otherwise an upgrade prompt with encoded texts
		// is shown.
		if (suffix.equals("tif") && (!SolvaZoApp.license.isLicensed() || !SolvaZoApp.license.isCommercial())) {
			String title = Messages.getString(new StringDecoder(new long[]{-7503865153440365933L, -2839751574415188020L, -6112647350240433418L, 7640722189579156382L}).toString());
			String message = Messages.getString(new StringDecoder(new long[]{-4695355824199539937L, 9068309530801343617L, -8069257073297061971L, 1926141150408860368L}).toString());

			showUpgradePrompt(title, message, true);
			return;
		}

		// Unlicensed use is limited to a frame count held in an encoded string.
		if (!SolvaZoApp.license.isLicensed() && sourceDir.listFiles(SequenceFileFilter.getInstance()).length > Integer.parseInt(new StringDecoder(new long[]{-6567892116040843544L, 3433539276790523832L}).toString())) {
			final String title = Messages.getString(new StringDecoder(new long[]{-477231485640283676L, 8647759599978503252L, -1009921808357587113L, -4133397407621956035L}).toString());
			SolvaZoApp.mainWindow.showUpgradePrompt(title, null, false);

			return;
		}

        // The same binary choice as extractFrames: the configured path if it exists, else the
        // platform default, which is stored back.
        String ffmpegPath = "ffmpeg";
        
		if (SolvaZoApp.isWindows()) {
			ffmpegPath = System.getProperty("user.dir")	+ File.separator + "ffmpeg.exe";
		}

		// use the configured converter if it exists, else store the default one
		if (SolvaZoApp.getInstance().mpegConverterPath.isEmpty() || !new File(SolvaZoApp.getInstance().mpegConverterPath).exists()) {
			SolvaZoApp.getInstance().mpegConverterPath = ffmpegPath;
		}
		else {
			ffmpegPath = SolvaZoApp.getInstance().mpegConverterPath;
		}
        	
		// The height computed by the caller is passed along with width and the rest of the
		// options.
		renderTask = new VideoRenderTask(this, ffmpegPath, width, height, target,
                constrain169, renderSpeed, sharpen, copyrightString, copyright,
                encoder, colorSpace, quality, stabilize,
                frameRate, sourceDir, suffix, tripod, motionBlur, blurLevel,
                deleteFrames);

      	// Queued behind any pending scans.
      	backgroundQueue.pending.add(renderTask);
	}    

    
        
	/**
	 * Posts an HTML dialog explaining that ExifTool is missing and where to get it; any thread may
	 * call it.
	 */
	public final void showExifToolHelp() {
		
		String message = "<html><div>"
				+ "<p>"
				+ Messages.getString("SOLVAZO.DOES.NOT.SUPPORT.PREVIEW.EXTRACTING")
				+ Messages.getString("DOWNLOAD.EXIFTOOL.FROM")
				+ "</p>"
				+

				"<p>"
				+ "<a href=\"http://www.sno.phy.queensu.ca/~phil/exiftool/"
				+ "\">"
				+ "http://www.sno.phy.queensu.ca/~phil/exiftool/"
				+ "</a>"
				+ "</p>"
				+ "<br /><h3>"
				+ Messages.getString("INSTALLATION")
				+ "</h3>"
				+ "<p>"
				+ Messages.getString("FOLLOW.THE.INSTRUCTIONS")
				+ " <a href=\"http://vendor.example/install"
				+ "\">"
				+ "http://vendor.example/install/"
				+ "</a>"
				+ "</p>";
		String title = Messages.getString("EXIFTOOL.SUPPORT");
		

		// Posted to the event thread like the other HtmlDialogTask dialogs.
		SwingUtilities.invokeLater(new HtmlDialogTask(this, message, title, 
				JOptionPane.INFORMATION_MESSAGE));
	}




	/**
	 * Builds the about text from the bundle version and message keys; the licensing paragraph
	 * appears only for licensed copies.
	 */
	public final void showAboutDialog() {
		String version = messages.getString("Application.version");


        String message = "<html><div>"
				+ "<strong>SolvaZo "
				+ version
				+ "</strong><br /><br />"
				+
                		  
				Messages.getString("YOUR.TOOL.FOR.PROFESSIONAL.TIME.LAPSE.MOVIES")
				+ "<br /><br />"
				+
				
				Messages.getString("KEY.FRAME.AND.DEFLICKER")
				+ "<br />"

				+ Messages.getString("EXPORT.TIME.LAPSE.MOVIES")
				+ "<br /><br />" +
				
				Messages.getString("ALL.DETAILS.ABOUT.THE.USAGE")
				+ "<br /><br />" +
				
				(SolvaZoApp.license.isLicensed() ? (Messages
				.getString("IF.YOU.USE.THIS.APPLICATION.ON.A.REGULAR")
				+ "<br />" + Messages
				.getString("YOU.FIND.LICENSING.INFORMATION")
				+ "<br /><br />") : "")

				+ Messages.getString("PLEASE.ASK.ANY.QUESTIONS") + "</div></html>";

		// Shown later on the event thread.
		String title = Messages.getString("ABOUT.SOLVAZO");
		
		
		SwingUtilities.invokeLater(new HtmlDialogTask(this, message, title, 
				JOptionPane.INFORMATION_MESSAGE));
	}
	

	

	 /**
	  * Shows a Yes/No upgrade dialog and opens the shop page on Yes. A null or empty title or
	  * message is left out. purchase picks between the commercial and the licensed wording, and
	  * only the licensed variant adds the extra note.
	  */
	 public final void showUpgradePrompt(String title, String message, boolean purchase) {
	        
		    // Empty parts give no empty paragraph.
		    String titleHtml = title == null || title.length() <=0 ? "" : "<p>"+title+"</p>";
		    String messageHtml = message == null || message.length() <=0 ? "" : "<p>"+message+"</p>";
		
			String content = "<html>" + titleHtml + (purchase ? ( "<h3 style=\"color:#14A9FF;\">"+Messages.getString("FEATURE.IN.COMMERCIAL.VERSION")+"</h3>") 
					: ("<h3 style=\"color:#14A9FF;\">"+ Messages.getString("FEATURE.IN.LICENSED.VERSION") + "</h3>")) 
					+ messageHtml
					+ "<p></p>"
					+ (purchase ? "" : "<p style=\"color:#C0FF6A;\"><em>"+ Messages.getString("HELP.KEEPING.FREE") + "</em></p><p></p>")
					+ (purchase ? ("<p>" + Messages.getString("DO.YOU.WANT.TO.LEARN.MORE.UPGRADE") + " ") :
						("<p>" + Messages.getString("DO.YOU.WANT.TO.LEARN.MORE") + " ")) 
					+ "</html>";
			
			// The dialog title also follows the purchase flag.
			String dialogTitle = purchase ? Messages.getString("UPGRADE.MOTIVATION") :  Messages.getString("LICENSING.MOTIVATION");
            int result = JOptionPane.showOptionDialog(this,
                    content, dialogTitle, JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE, null, new String [] {Messages.getString("YES"), Messages.getString("NO")}, Messages.getString("NO"));
	         
	        // Only Yes opens the link; No and closing the dialog do nothing.
	        if (result == JOptionPane.YES_OPTION) {
	        	openLink("http://vendor.example/shop/");
	        }
	    }
	 


	
	public final void prepareImportDialog() {
   		// The startup worker is submitted only while importDialog is unset; later calls do
   		// nothing.
   		if (importDialog == null) {
			worker = new StartupWorker(this);		
			WorkerPool.getInstance().submitTask(worker);
   		}
    }



    // Shows the registration information in a modal dialog.
    public final void showRegistrationDialog() {
    	// Modal, so setVisible below blocks until the dialog closes.
    	final JDialog dialog = new JDialog(this, Messages.getString("REG.INFO"), true);
    	 
    	dialog.getContentPane().setLayout(new BorderLayout());

    	 final LicensePanel licensePanel = new LicensePanel();
    	 dialog.getContentPane().add(licensePanel, BorderLayout.CENTER);
    			 
    			 dialog.setResizable(false);
    			
    		     dialog.pack();

    			 
		 dialog.setLocationRelativeTo(this);
		 dialog.setVisible(true);
    	 
    }








    /**
     * Shows the log file in a read-only monospaced area under a request to send it, with a copy
     * button. Read errors appear as text in the area instead of a separate dialog.
     */
    public final void showLog() {
        JTextArea textarea;
        String newline = "\n";

        textarea=new JTextArea();
        textarea.setFont(new Font(Font.MONOSPACED, Font.PLAIN,11));
        textarea.setEditable(false);
        textarea.selectAll();

        textarea.append(Messages.getString("PLEASE.SEND.LOGFILE")+newline+newline);

        // The path comes from settings.logFile.
        File file=new File(settings.logFile);
        BufferedReader br;
        try {
            br = new BufferedReader(new FileReader(file));
            String text;
            // Lines are appended one by one with a newline each.
            while((text=br.readLine())!=null) {
                textarea.append(text+newline);
            }
        } catch (FileNotFoundException ex) {
            textarea.append(ex.getMessage());
        } catch (IOException ex) {
            textarea.append(ex.getMessage());
        }
        // Caret 0 scrolls the view to the top after loading.
        textarea.setCaretPosition(0);

        JScrollPane scrollpane=new JScrollPane(textarea);
        scrollpane.setPreferredSize(new Dimension(1000, 600));

        JPanel panel1=new JPanel();
        panel1.setLayout(new BorderLayout(15, 15));
        panel1.add(scrollpane,BorderLayout.CENTER);

        JButton button;
        button=new JButton(Messages.getString("COPY.TO.CLIPBOARD"));
        // CopyTextListener copies the area's text.
        button.addActionListener(new CopyTextListener(textarea));

        JPanel panel2=new JPanel();
        panel2.setLayout(new BoxLayout(panel2, BoxLayout.X_AXIS));
        panel2.add(Box.createHorizontalGlue());
        panel2.add(button);
        panel2.add(Box.createHorizontalGlue());

        panel1.add(panel2,BorderLayout.SOUTH);

        JOptionPane.showMessageDialog(this, panel1, Messages.getString("SHOW.LOG"), JOptionPane.PLAIN_MESSAGE);

    }


    /**
     * A positive count shows the number on the load button and enables it; 0 or less clears it and
     * disables it.
     */
    public final void setSnapshotCount(int c) {
        if(c>0) {
            loadSnapshotButton.setText(String.valueOf(c));
            loadSnapshotButton.setEnabled(true);
        }
        else {
            loadSnapshotButton.setText("");
            loadSnapshotButton.setEnabled(false);
        }

    }

    /**
     * Posts an error dialog to the event thread, so background workers can report problems.
     */
    public final void postMessage(String header,String msg) {
        SwingUtilities.invokeLater(new HtmlDialogTask(this,msg,header,JOptionPane.ERROR_MESSAGE));
    }

    /**
     * Warning variant of postMessage, posted the same way.
     */
    public final void postWarning(String header,String msg) {
        SwingUtilities.invokeLater(new HtmlDialogTask(this,msg,header,JOptionPane.WARNING_MESSAGE));
    }


    /**
     * Opens the URL in the system browser. When browsing is unsupported or fails, a dialog shows
     * the link so it can be opened by hand.
     */
    public final void openLink(String url) {
        // Both the Desktop class and its browse action must be supported.
        if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            JOptionPane.showMessageDialog(this,"<html>"+Messages.getString("COULDNT.LAUNCH.YOUR.BROWSER")+"<br>"+Messages.getString("COULDNT.LAUNCH.YOUR.BROWSER2")+" <a style=\"color:#C0FF6A;\" href=\""+url+"\">"+url+"</a></html>",Messages.getString("ERROR"),JOptionPane.ERROR_MESSAGE);
            return;
        }

        Desktop desktop = Desktop.getDesktop();
        try {
            desktop.browse(URI.create(url));
        } catch (IOException e1) {
            JOptionPane.showMessageDialog(this,"<html>"+Messages.getString("COULDNT.LAUNCH.YOUR.BROWSER")+"<br>"+Messages.getString("COULDNT.LAUNCH.YOUR.BROWSER2")+" <a style=\"color:#C0FF6A;\" href=\""+url+"\">"+url+"</a></html>",Messages.getString("ERROR"),JOptionPane.ERROR_MESSAGE);
            log.error("Couldn't open link: "+url,e1);
        }
    }

    /**
     * Registers the frame as key listener on the component and, for containers, as container
     * listener, then recurses into all children.
     */
    private void attachListeners(Component c) {
        // Removing before adding keeps the frame from being registered twice on a component
        // visited again.
        c.removeKeyListener(this);
        c.addKeyListener(this);
        if(c instanceof Container) {
            Container container=(Container)c;
            container.removeContainerListener(this);
            container.addContainerListener(this);
            Component[] children=container.getComponents();
            for(int i=0; i<children.length; i++) {
                attachListeners(children[i]);
            }
        }
    }

    /**
     * Reverse of attachListeners over the same tree.
     */
    private void detachListeners(Component c) {
        c.removeKeyListener(this);
        if(c instanceof Container) {
            Container container=(Container)c;
            container.removeContainerListener(this);
            Component[] children=container.getComponents();
            for(int i=0; i<children.length; i++) {
                detachListeners(children[i]);
            }
        }
    }


    /**
     * New children get the listeners, so components added later also forward keys.
     */
    public void componentAdded(ContainerEvent e) {
        attachListeners(e.getChild());
    }

    /**
     * Removed subtrees stop forwarding keys to the frame.
     */
    public void componentRemoved(ContainerEvent e) {
        detachListeners(e.getChild());
    }



    /**
     * Shortcuts for components that carry this listener, such as the pop-out dialog. Ctrl+A, F5
     * and F2 run commands; Space toggles play; Ctrl+Shift+Up and Ctrl+Shift+Down extend to rated
     * photos; Ctrl+Up and Ctrl+Down jump to them; arrows step one row. The combined checks come
     * first, since the Ctrl-only tests would also match them.
     */
    public void keyPressed(KeyEvent e) {

        int code=e.getKeyCode();


        // These three fall through to the checks below, which don't match their keys.
        if (code==KeyEvent.VK_A && e.isControlDown()) {
            selectAllAction.actionPerformed(null);
            e.consume();
        }
        else if (code==KeyEvent.VK_F5) {
            reloadImages(e.getModifiers());
            e.consume();
        }
        else if (code==KeyEvent.VK_F2) {
            renameWithExifPrefix();
            e.consume();
        }


        // Space is consumed even when the play toggle is disabled, so it never reaches the focused
        // component.
        if(code==KeyEvent.VK_SPACE) {
            // Space flips play only while play is enabled.
            if(playToggle.isEnabled()) {
                playToggle.setSelected(!playToggle.isSelected());
            }
            e.consume();
            return;
        }

        // Ctrl+Shift is tested before Ctrl alone, which would match these keys as well.
        if(code==KeyEvent.VK_DOWN && e.isControlDown() && e.isShiftDown()) {
            extendSelectionNext();
            e.consume();

            return;
        }

        if(code==KeyEvent.VK_UP && e.isControlDown() && e.isShiftDown()) {
            extendSelectionPrevious();
            e.consume();
            return;
        }

        // Ctrl+Down jumps to the next rated photo.
        if(code==KeyEvent.VK_DOWN && e.isControlDown()) {

            selectNextValid();
            e.consume();


            return;
        }

        if(code==KeyEvent.VK_UP && e.isControlDown()) {

            selectPreviousValid();
            e.consume();


            return;
        }


        // Takes the next row from the frame slider and clamps it to the last table row. With Shift
        // held the event is not consumed and stays with the table.
        if(code==KeyEvent.VK_DOWN || code==KeyEvent.VK_RIGHT) {
            // The next row comes from the frame slider and is clamped to the last table row.
            // Example: slider 99 of 100 rows gives 100, clamped to 99.
            int row=frameSlider.getValue()+1;
            if(row>=table.getRowCount()) { row=table.getRowCount()-1; }
            // With Shift the event is not consumed and stays with the table.
            if(!e.isShiftDown()) {
                table.getSelectionModel().setSelectionInterval(row, row);
                table.scrollRectToVisible(table.getCellRect(row,0, true) );
                e.consume();
            }
            return;
        }

        // Mirror of the Down case, clamped at row 0.
        if(code==KeyEvent.VK_UP || code==KeyEvent.VK_LEFT) {
            int row=frameSlider.getValue()-1;
            if(row<0) { row=0; }
            if(!e.isShiftDown()) {
                table.getSelectionModel().setSelectionInterval(row, row);
                table.scrollRectToVisible(table.getCellRect(row,0, true) );
                e.consume();
            }

            return;
        }


    }

    public void keyReleased(KeyEvent e) {

    }

    public void keyTyped(KeyEvent e) {

    }

    /**
     * Creates the pop-out preview dialog once; later calls do nothing. Stored bounds are used when
     * set, otherwise an 800 by 700 dialog centred on the preview. The frame's listeners are
     * attached so keyboard shortcuts work in the dialog.
     */
    static void createPreviewDialog(MainFrame frame) {
        // Only the first call builds the dialog; showMainLayout and showDialogLayout rely on it.
        if (frame.previewDialog == null) {
            frame.previewDialog = new JDialog(frame, Messages.getString("PREVIEW.POPOUT.TITLE"));
            frame.previewDialog.getContentPane().setLayout(new BorderLayout());
            frame.previewDialog.setMinimumSize(new Dimension(725, 400));
            // -1 on all stored bounds means no position was saved yet
            if (SolvaZoApp.previewPosX1 == -1
                    && SolvaZoApp.previewPosY1 == -1
                    && SolvaZoApp.previewPosX2 == -1
                    && SolvaZoApp.previewPosY2 == -1) {
                frame.previewDialog.setSize(new Dimension(800, 700));
                frame.previewDialog.setLocationRelativeTo(frame.preview);
            } else {
                // Stored values are corners: 100, 50, 900, 750 give position 100,50 and size 800
                // by 700.
                frame.previewDialog.setBounds(SolvaZoApp.previewPosX1, SolvaZoApp.previewPosY1,
                        SolvaZoApp.previewPosX2 - SolvaZoApp.previewPosX1,
                        SolvaZoApp.previewPosY2 - SolvaZoApp.previewPosY1);
            }
            // MainWindowCloseAdapter handles closing the dialog.
            frame.previewDialog.addWindowListener(new MainWindowCloseAdapter(frame));
            // Attaching to the dialog covers all current components, and the container listener
            // covers later ones.
            frame.attachListeners(frame.previewDialog);
        }
    }

    /**
     * Loads every image of a folder and builds its preview. Unless previewsOnly is set, it also
     * initializes each photo from its file, loads EXIF data, rates the first photo 1 and writes
     * all photos' XMP. Progress runs over one pass for previews only, two passes otherwise.
     * Interruption stops either loop.
     */
    static void initializeFolder(MainFrame frame, File folder, boolean previewsOnly, boolean refresh) {
        log.debug("Added to initialization queue: " + folder.getPath());
        // Only files that pass the image filter are listed.
        File[] files = folder.listFiles(imageFileFilter);
        PhotoList photos = new PhotoList();
        // a batch run reports progress over two passes: loading and saving
        int total = previewsOnly ? files.length : files.length << 1;
        // Example: 50 files give a total of 100, and the saving pass starts reporting at 50.
        int offset = previewsOnly ? 0 : files.length;
        for (int i = 0; i < files.length && !Thread.currentThread().isInterrupted(); i++) {
            if (previewsOnly) {
                updateMainStatus("LOADING.PREVIEWS", Messages.getString("LOADING.PREVIEWS"), i, total);
            } else {
                updateMainStatus("BATCH.INITIALIZE", Messages.getString("BATCH.INITIALIZE"), i, total);
            }
            File file = files[i];
            // Non-file entries are skipped.
            if (file.isFile()) {
                PhotoSettings photo = SolvaZoApp.loadPhoto(file, null);
                // initFromFile runs only in batch initialization, not when only previews are
                // wanted.
                if (!previewsOnly) {
                    photo.initFromFile();
                }
                // refresh decides whether existing previews are rebuilt.
                photo.loadPreview(SolvaZoApp.previewWidth, SolvaZoApp.previewHeight, refresh);
                photos.add(photo);
            }
        }
        if (!previewsOnly) {
            log.debug("Batch: loading Exif Data...");
            // EXIF loading goes through the frame and can show its path dialogs.
            frame.loadExifData(photos);
            log.debug("Batch: saving...");
            for (int i = 0; i < photos.size() && !Thread.currentThread().isInterrupted(); i++) {
                updateMainStatus("BATCH.INITIALIZE", Messages.getString("BATCH.INITIALIZE"), i + offset, total);
                try {
                    PhotoSettings photo = photos.getPhoto(i);
                    // The first photo gets rating 1 before saving.
                    if (i == 0) {
                        photo.setRating(1);
                    }
                    // Settings are written into the XMP object before it is saved.
                    photo.writeToXmp(SolvaZoApp.getXmpPropertyNames(), true);
                    XMPMeta meta = photo.getXmp();
                    // The XMP is written next to the photo; success or failure is only logged.
                    if (MetadataWriter.writeMeta(new File(folder + File.separator + photo.getFolder()), meta)) {
                        log.debug("Successfully saved file; " + files[i].getName());
                    } else {
                        log.debug("Error saving file; " + files[i].getName());
                    }
                } catch (XMPException ex) {
                    ex.printStackTrace();
                }
            }
            log.debug("Batch done.");
        }
        // Preview-only runs clear their status key and end here.
        if (previewsOnly) {
            updateMainStatus("LOADING.PREVIEWS", "", 0, 0);
            return;
        }
        // A max of 0 removes the batch key and hides the bar if nothing else runs.
        updateMainStatus("BATCH.INITIALIZE", "", 0, 0);
    }

    /**
     * Reads the stream on a new thread through ProcessOutputReader2 with speed, label, source name
     * and frame count.
     */
    static void startStreamReader(InputStream stream, String sourceName, int totalFrames, float speed, String label) {
        new Thread(new ProcessOutputReader2(stream, speed, label, sourceName, totalFrames)).start();
    }
}
