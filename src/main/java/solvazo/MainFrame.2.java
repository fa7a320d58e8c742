package solvazo;
import com.strixcode.j7goodies.TaskbarProgressBar;
import com.strixcode.j7goodies.WindowProperties;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ContainerListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.io.FileFilter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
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
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import solvazo.photo.MyImageFileFilter;
import solvazo.photo.PhotoList;
import solvazo.photo.PreviewPanel;
import solvazo.tools.WorkerQueue;
import solvazo.tools.dirChooser.swing.JDirectoryChooser;
import solvazo.table.HtmlStrippingComboBoxModel;
import org.apache.log4j.Logger;
import keyframe.ui.AltMenuPanel;
import panels.IconButton;
import keyframe.ui.ImportPanel;
import keyframe.ui.ImportTab;
import keyframe.ui.KeyframeTab;
import keyframe.ui.MenuPanel;
import keyframe.ui.MenuTabbedPane;
import keyframe.ui.SizedButton;
import keyframe.ui.TransitionsTab;
import widgets.ChartPanel;
import widgets.CustomTabbedPaneUI;
import widgets.ProgressHandler;

/**
 * main editor frame
 */
public class MainFrame extends JFrame implements ContainerListener, KeyListener {

    /**
     * for static access
     */
    public static MainFrame instance = null;

    /**
     * the log4j logger;
     */
    public final static Logger log = SolvaZoApp.log;

    private SwingWorker batchTask;

    public SwingWorker worker2;

    public static WorkerQueue taskQueue = new WorkerQueue();
    public static WorkerQueue backgroundQueue = new WorkerQueue();
    public static WorkerQueue cacheC2 = new WorkerQueue();
    static FileFilter imageFileFilter = new MyImageFileFilter();
    public double exposureFactor = 1.0;
    public static boolean active = false;
    private String defaultSpeed = "3";


    public static Color blueColor = new Color(100, 100, 255, 128);
    public static Color lightRedColor = new Color(255, 100, 100, 128);
    public static Color darkRedColor = new Color(200, 50, 50, 128);
    public static Color highlightColor = new Color(255, 255, 100, 128);
    public static Color highlightColor2 = null;
    public static Color colorTwo = null;
    public static Color activeColor = null;
    public static Color colorFour = null;


    private static Font logFont = null;

    public static boolean cancelled = false;

    /**
     * the list of photos currently being edited
     */
    public PhotoList photos;

    public SolvaZoApp settings;

    /**
     * progress bars for the task at hand
     */
    public static JProgressBar progressBar;
    private static JProgressBar progressBar2;

    /**
     * windows taskbar progress
     */
    private static TaskbarProgressBar taskbarProgress;

    /**
     * the thread updating the memory indicator
     */
    public static Thread mainThread;

    /**
     * the thread watching background tasks
     */
    public static Thread workerThread;


    private JTextArea logArea = new JTextArea();
    private JScrollPane logScroll = new JScrollPane(logArea);

    private JButton clearButton = new SizedButton();
    private JButton colorButton = new SizedButton();
    private JButton browseButton, addSnapshotButton;

    private JPanel bottomPanel = new JPanel();
    private JPanel centerPanel = new JPanel();
    private JPanel contentPanel3 = new JPanel();
    JPanel bottomPanel2 = new JPanel();
    private JPanel controlPanel;
    private JTabbedPane tabs;

    public JPanel mainArea = new JPanel();
    private JPanel optionsPanel;
    private JPanel bottomPanel3 = new JPanel();
    private JLabel statusLabel2 = new JLabel();
    private JTextField pathField = new JTextField();
    static JButton actionButton;
    private static JButton cancelButton;
    private JToggleButton imageToggle = new ProgressHandler();
    private JToggleButton gridToggle = new ProgressHandler();

    private JToggleButton curvesToggle = new ProgressHandler();
    private JToggleButton curvesAllToggle = new ProgressHandler();

    private JToggleButton cropToggle = new ProgressHandler();
    JComboBox parameterCombo;

    JToggleButton lockToggle = new ProgressHandler();
    JToggleButton autoToggle = new ProgressHandler();

    JCheckBox hideUnchangedCheck;
    JCheckBox applyCheckBox;
    private HtmlStrippingComboBoxModel fileListModel;

    JLabel freeMemLabel, usedMemLabel;


    private static JPanel detailPanel,progressPanel;

    JPanel contentPanel2;

    JCheckBox deflickerCheck;
    JCheckBox constCheck;
    JSlider blendSlider, levelSlider, levelSlider2, endAngleSlider;
    JLabel strengthLabel = new JLabel(Messages.get("STRENGTH"));
    JLabel smoothLabel = new JLabel(Messages.get("AVG.SMOOTH"));
    public JSlider averageSlider;

    private JLabel infoLabel2;

    public JPanel mainArea2;
    JTable table = null;
    private JMenuBar menuBar = new JMenuBar();
    JSplitPane splitPane;
    final JPopupMenu cellPopupMenu = new JPopupMenu("Popup");


    FrameTableModel tableModel;

    PreviewPanel controller;



    JDirectoryChooser dirChooser;
    private PropertyChangeListener chooserListener = null;

    public boolean ready = true;

    public ProgressHandler handler;

    public JButton actionButton2;

    public JLabel statusLabel;
    public JLabel infoLabel;

    JLabel originalPreviewLabel;


    private JPanel deflickerInfoPanel;
    private JLabel deflickerAppliedLabel;
    private ChartPanel removeDeflickerButton;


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
    public BufferedImage image = null;
    private BufferedImage logoImage = null;
    private BufferedImage dragDropImage = null;

    public KeyframeButton frameSlot, arithmeticAction, columnAction, saveAction, importAction, importVideoAction, reloadAction, autoKfAction;
    private KeyframeButton evenKeyframesAction, previewRendererB;
    public KeyframeButton cleanupAction, initHgAction;
    private KeyframeButton editorListener, createKf0Action,
            createKf1Action, cellEditListener, createKf3Action, createKf4Action, createKf5Action;
    public KeyframeButton settingsAction;
    private KeyframeButton easedAction, copyAction, pasteAction, clearMetadataAction, twistedLensAction, deleteImagesAction;
    private KeyframeButton newFolderAction;
    private KeyframeButton moveImagesAction;
    private KeyframeButton loadListener;
    private KeyframeButton imagePropertiesAction;

    private KeyframeButton selectAllColumnsAction;
    private KeyframeButton selectOnlyColumnAction;

    private KeyframeButton resetColumnAction;
    private KeyframeButton resetColumnExceptKfAction;
    private KeyframeButton fillDownAction;
    private KeyframeButton arithmeticAction2;
    public KeyframeButton aboutAction;
    private KeyframeButton linearAction;
    public KeyframeButton createSnapshotAction ;
    public KeyframeButton loadSnapshotAction ;
    private KeyframeButton selectAllAction2;


    public MainFrame(final SolvaZoApp settings) {
        this.settings = settings;
        photos = new PhotoList();
        // Publish the static instance before any listener or tab is built, so helpers created
        // below can reach this frame through MainFrame.instance while the constructor is still
        // running.
        instance = this;
        // Window events are delivered to processWindowEvent even though no listener is registered
        // yet.
        this.enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        // Tooltips stay up for 20000 ms (20 s) instead of the shorter Swing default, so the long
        // localized tooltip texts can be read.
        ToolTipManager.sharedInstance().setDismissDelay(20000);
        getContentPane().setBackground(Color.DARK_GRAY);
        setLayout(new BorderLayout());

        /*
         * placeholder shown while the folders are loading
         */
        final JPanel loadingPanel = new JPanel(new BorderLayout(20, 20));
        // The spinner stays null when the resource is missing; JLabel accepts a null icon and then
        // shows only empty space.
        ImageIcon spinner = null;
        URL spinnerUrl;
        if ((spinnerUrl = MainFrame.class.getResource("resources/spinner.gif")) != null)
            spinner = new ImageIcon(spinnerUrl);
        loadingPanel.setOpaque(true);
        loadingPanel.setBackground(Color.DARK_GRAY);
        loadingPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        loadingPanel.add(new JLabel(spinner), BorderLayout.CENTER);
        loadingPanel.add(new JLabel(Messages.get("LOADING.FOLDERS"), JLabel.CENTER), BorderLayout.SOUTH);
        // The loading placeholder fills bottomPanel2 until the directory chooser replaces it.
        bottomPanel2.setLayout(new BorderLayout());
        bottomPanel2.add(loadingPanel, BorderLayout.CENTER);

        setMinimumSize(new Dimension(1024, 600));
        List<Image> icons = new ArrayList<Image>();
        // One IOException ends the loop, so only the icons read before it reach setIconImages.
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
        updateTitle();
        System.out.println(getTitle());

        // The taskbar app-user-model ID is set only when the platform supports it; elsewhere this
        // block is skipped.
        if (SolvaZoApp.taskbarSupported) {
            log.info("Using W7/W8 task bar extensions.");
            WindowProperties jwp = new WindowProperties(SolvaZoApp.mainWindow);
            jwp.setAppUserModelID("de.example.SolvaZo");
            jwp.save();
        }

        // hook into the macOS application menu via reflection
        if (System.getProperty("os.name").toUpperCase().contains("MAC")) {
            try {
                Class<?> cAppl = getClass().getClassLoader().loadClass("com.apple.eawt.Application");
                Class<?> listener = getClass().getClassLoader().loadClass("com.apple.eawt.ApplicationListener");
                Class<?> event = getClass().getClassLoader().loadClass("com.apple.eawt.ApplicationEvent");
                Method setHandled = event.getMethod("setHandled", boolean.class);
                MacEventHandler macEventHandler = new MacEventHandler(this, setHandled);
                // The proxy implements ApplicationListener at run time and forwards each callback
                // to MacEventHandler, which receives setHandled to mark events as consumed.
                Object appListener = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{listener}, macEventHandler);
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


        // Closing does nothing by default, so WindowCloseListener alone decides whether and how
        // the window shuts down.
        this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        WindowCloseListener windowCloseListener = new WindowCloseListener(this);
        this.addWindowListener(windowCloseListener);

        // All images share one try block; the first failed read leaves every later image in the
        // block null, and code below uses these fields as they are.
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
            thumbnail2 = ImageIO.read(getClass().getResource("resources/trash.png"));
            deflickerImage = ImageIO.read(getClass().getResource("resources/deflicker.png"));
            autoTransImage = ImageIO.read(getClass().getResource("resources/autotrans.png"));
            referenceImage = ImageIO.read(getClass().getResource("resources/reference.png"));
            dragDropImage = ImageIO.read(getClass().getResource("resources/dragdrop.png"));
            cancelIcon = new ImageIcon(ImageIO.read(getClass().getResource("resources/cancel-progress.png")));
            BufferedImage img = ImageIO.read(getClass().getResource("resources/linear.png"));
            clearButton.setIcon(new ImageIcon(img));
            img = ImageIO.read(getClass().getResource("resources/eased.png"));
            colorButton.setIcon(new ImageIcon(img));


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
            gridToggle.setIcon(new ImageIcon(img));

            img = ImageIO.read(getClass().getResource("resources/button_hist_s.png"));
            gridToggle.setSelectedIcon(new ImageIcon(img));


            img = ImageIO.read(getClass().getResource("resources/button_crop.png"));
            cropToggle.setIcon(new ImageIcon(img));

            img = ImageIO.read(getClass().getResource("resources/button_crop_s.png"));
            cropToggle.setSelectedIcon(new ImageIcon(img));

            img = ImageIO.read(getClass().getResource("resources/button_popout.png"));
            lockToggle.setIcon(new ImageIcon(img));

            img = ImageIO.read(getClass().getResource("resources/button_popout_s.png"));
            lockToggle.setSelectedIcon(new ImageIcon(img));


            img = ImageIO.read(getClass().getResource("resources/button_zoom.png"));
            autoToggle.setIcon(new ImageIcon(img));

            img = ImageIO.read(getClass().getResource("resources/button_zoom_s.png"));
            autoToggle.setSelectedIcon(new ImageIcon(img));
            autoToggle.setToolTipText(Messages.get("ZOOM.TO.SELECTION"));
            autoToggle.setEnabled(false);

            logoImage = ImageIO.read(getClass().getResource("resources/lrt_50.png"));
            image = ImageIO.read(getClass().getResource("resources/information.png"));

        } catch (IOException ex) {
            log.error("Couldn't load resource.",ex);
        }


        // Each KeyframeButton takes a localized label, an optional icon and a fixed command key;
        // the key, not the label, identifies the action.
        frameSlot = new KeyframeButton(Messages.get("INITIALIZE"), starImage, "INITIALIZE");
        saveAction = new KeyframeButton(Messages.get("SAVE"), saveImage, "SAVE");

        importAction = new KeyframeButton(Messages.get("BUTTON.IMPORT"), importImage, "IMPORT");
        // Buttons with enabledOnBatch set to false are meant to stay off while a batch runs;
        // import also starts disabled until a folder is loaded.
        importAction.enabledOnBatch = false;
        importAction.setEnabled(false);

        importVideoAction = new KeyframeButton(Messages.get("BUTTON.IMPORT.VIDEO"), importVideoImage, "IMPORT.VIDEO");
        importVideoAction.enabledOnBatch = false;
        importVideoAction.setEnabled(false);

        reloadAction = new KeyframeButton(Messages.get("RELOAD"), reloadImage, "RELOAD");
        autoKfAction = new KeyframeButton(Messages.get("AUTOKF"), kfWizardImage, "AUTOKF");

        autoKfAction.enabledOnBatch = false;
        autoKfAction.setEnabled(false);
        evenKeyframesAction = new KeyframeButton(Messages.get("CREATE.EVEN.SPACED.KEYFRAMES"), "EVENKF");
        previewRendererB = new KeyframeButton(Messages.get("REMOVE.ALL.MENU"), "REMOVE.ALL.KF");
        cleanupAction = new KeyframeButton(Messages.get("MATCH.RIGHT.HG.KF"), "MATCH.RIGHT.HG.KF");
        initHgAction = new KeyframeButton(Messages.get("INITIALIZE.HG"), "INITIALIZE.HG");
        arithmeticAction = new KeyframeButton(Messages.get("AUTO"), autoTransImage, "AUTOTRANS");

        columnAction = new KeyframeButton(Messages.get("DEFLICKER"), deflickerImage, "DEFLICKER");
        columnAction.enabledOnBatch = false;
        columnAction.setEnabled(false);
        editorListener = new KeyframeButton(Messages.get("RELOAD.ALL"), reloadImage, "RELOAD.ALL");
        // This button is created without being kept in a field.
        new KeyframeButton(Messages.get("SET.REFERENCE.AREA"), referenceImage, "REFERENCE.AREA");
        createKf0Action = new KeyframeButton(Messages.get("CREATE.KF.0"), "KF0");
        createKf1Action = new KeyframeButton(Messages.get("CREATE.KF.1"), "KF1");
        cellEditListener = new KeyframeButton(Messages.get("CREATE.KF.2"), "KF2");
        createKf3Action = new KeyframeButton(Messages.get("CREATE.KF.3"), "KF3");
        createKf4Action = new KeyframeButton(Messages.get("CREATE.KF.4"), "KF4");
        createKf5Action = new KeyframeButton(Messages.get("CREATE.KF.5"), "KF5");
        settingsAction = new KeyframeButton(Messages.get("SETTINGS"), "SETTINGS");
        settingsAction.enabledOnBatch = false;
        easedAction = new KeyframeButton(Messages.get("EASED"), "CURVED");
        copyAction = new KeyframeButton(Messages.get("COPY"), "COPY");
        pasteAction = new KeyframeButton(Messages.get("PASTE.SELECTED.COLUMN.TABLE.VALUES"), "PASTE");
        new KeyframeButton(Messages.get("PASTE.WHOLE.XMP"), "PASTEXMP");
        clearMetadataAction = new KeyframeButton(Messages.get("MENU.CLEAR.METADATA"), "CLEARMD");
        twistedLensAction = new KeyframeButton(Messages.get("MENU.TWISTED.LENS"), "TWISTEDLENS");
        deleteImagesAction = new KeyframeButton(Messages.get("MENU.DELETE.IMAGES"), "DELETE");

        newFolderAction = new KeyframeButton(Messages.get("MENU.NEW.FOLDER.WITH.IMAGES"), "NEW.FOLDER.WITH.IMAGES");
        moveImagesAction = new KeyframeButton(Messages.get("MENU.MOVE.IMAGES"), "MOVE.IMAGES");
        loadListener = new KeyframeButton(Messages.get("MENU.RENAME.WITH.DATE"), "RENAME.DATE");

        imagePropertiesAction = new KeyframeButton(Messages.get("IMAGE.PROPERTIES"), "XMPINFO");

        selectAllColumnsAction = new KeyframeButton(Messages.get("SELECT.ALL.COLUMNS"), "SELECTALLCOLUMNS");
         selectOnlyColumnAction = new KeyframeButton(Messages.get("SELECT.ONLY.THIS.COLUMN"), "SELECTONLYTHIS");

         resetColumnAction = new KeyframeButton(Messages.get("RESET.CURRENT.COLUMN.VALUES"), "RESET");
         resetColumnExceptKfAction = new KeyframeButton(Messages.get("MENU.RESET.CURRENT.COLUMN.VALUES.EXCEPT.KEYFRAMES"), "RESETEXCEPTKF");
         fillDownAction = new KeyframeButton(Messages.get("FILL.DOWN"), "FILLDOWN");
         arithmeticAction2 = new KeyframeButton(Messages.get("ARITHMETIC.CALCULATION"), "ARITHMETICCALC");
         aboutAction = new KeyframeButton(Messages.get("ABOUT"), "ABOUT");
        aboutAction.enabledOnBatch = false;
         linearAction = new KeyframeButton(Messages.get("LINEAR"), "LINEAR");
         new KeyframeButton(Messages.get("EASED"), "EASED");
         createSnapshotAction = new KeyframeButton(Messages.get("MENU.SNAPSHOTS.CREATE"), "CREATESNAPSHOT");
         loadSnapshotAction = new KeyframeButton(Messages.get("MENU.SNAPSHOTS.LOAD"), "LOADSNAPSHOT");
         selectAllAction2 = new KeyframeButton(Messages.get("MENU.ALL"), "SELECTALL");
        selectRangeAction = new KeyframeButton(Messages.get("MENU.SELECT.RANGE"), "SELECTRANGE");
         invertSelectionAction = new KeyframeButton(Messages.get("MENU.SELECT.INVERT"), "INVERTSELECTION");
         registerAction = new KeyframeButton(Messages.get("MENU.REGISTER"), "REGISTER");
        registerAction.enabledOnBatch = false;
         showLogAction = new KeyframeButton(Messages.get("SHOW.LOG"), "SHOWLOG");
        showLogAction.enabledOnBatch = false;

        everyNthAction = new KeyframeButton(Messages.get("MENU.EVERYNTH"), "SELECTNTH");
        recalcDeflickerAction = new KeyframeButton(Messages.get("RECALCULATE.DEFLICKER"), "RECALCDEFLICKER");
        refreshDirAction = new KeyframeButton(Messages.get("REFRESH.BUTTON"), "REFRESH.DIRCHOOSER");
        refreshDirAction.enabledOnBatch = false;
        renderAction = new KeyframeButton(Messages.get("RENDER") + "...", "RENDER");
        renderAction.enabledOnBatch = false;

        prepareBrivoRiaAction = new KeyframeButton(Messages.get("BUTTON.PREPARE.HOLY.GRAIL"), brivoRiaImage, "BRIVORIA");
        matchBrivoRiaAction = new KeyframeButton(Messages.get("BUTTON.MATCH.HOLY.GRAIL"), rematchImage, "BRIVORIA.MATCH");
        equidistantKfAction = new KeyframeButton(Messages.get("BUTTON.CREATE.KEYFRAMES.EQUIDISTANT"), kfWizard2Image, "CREATE.KEYFRAMES.EQUIDISTANT");
        aboutButton = new KeyframeButton(Messages.get("BUTTON.AUTO.TRANSITION.SPECIAL.KF"), autoTransImage, "AUTO.TRANSITION.SPECIAL.KF");
       cacheC = new KeyframeButton(Messages.get("SHOW.TRANSITIONS"), autoTransImage, "INDIVIDUAL.TRANSITIONS");
            removeDeflickerAction = new KeyframeButton(Messages.get("REMOVE.DEFLICKER"), "REMOVE.DEFLICKER");
        dateShiftAction = new KeyframeButton(Messages.get("MENU.DATE.SHIFT"), "DATE.SHIFT");

        browseButton = new JButton();
         addSnapshotButton = new JButton();
        // The first progress bar is static, so code without a frame reference can update it.
        progressBar = new JProgressBar();
        progressBar.setStringPainted(true);
        progressBar.setFont(progressBar.getFont().deriveFont((float) 9));

        progressBar2 = new JProgressBar();
        progressBar2.setStringPainted(true);
        // The font for the second bar is derived from the first bar's font, so both use the same 9
        // pt size.
        progressBar2.setFont(progressBar.getFont().deriveFont((float) 9));



        centerPanel.setLayout(new GridLayout(1, 6, 10, 10));
        centerPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        freeMemLabel = new JLabel(Messages.get("MEM.FREE"));
        usedMemLabel = new JLabel(Messages.get("MEM.USED"));


        usedMemLabel.setForeground(new Color(180, 180, 180, 150));

        // The cast binds before the multiplication: with exposureFactor 1.0 the start value is 1 *
        // 10 = 10, the middle of the 0..20 range.
        blendSlider = new JSlider(JSlider.HORIZONTAL, 0, 20, (int) exposureFactor * 10);
        blendSlider.setToolTipText(Messages.get("STRENGTH.OF.DEFLICKERING"));
        levelSlider = new JSlider(JSlider.HORIZONTAL, 0, 20, 10);
        levelSlider.setToolTipText(Messages.get("SMOOTHNESS.OF.THE.REFERENCE.CURVE"));

        averageSlider = new SizedSlider();
        averageSlider.setEnabled(false);

        infoLabel2 = new FixedHeightLabel();
        averageSlider.setToolTipText(Messages.get("SLIDE.THROUGH.THE.IMAGES.TT"));

        // setAction replaces the button text and tooltip, so both are set again after it.
        clearButton.setAction(linearAction);

        // Wrapping the label in html lets Swing wrap long localized text in the narrow button.
        clearButton.setText("<html>" + Messages.get("LINEAR") + "</html>");
        clearButton.setToolTipText(Messages.get("STRAIGHT.TRANSITION.TT"));
        clearButton.setHorizontalAlignment(SwingConstants.LEFT);

        colorButton.setAction(easedAction);
        colorButton.setText("<html>" + Messages.get("EASED") + "</html>");
        colorButton.setToolTipText(Messages.get("EASED.TT"));
        colorButton.setHorizontalAlignment(SwingConstants.LEFT);

        // The memory panel gets this frame so it can read the labels updated by the memory watch
        // thread.
        contentPanel2 = new MemoryGraphPanel(this);

        contentPanel2.setLayout(new BoxLayout(contentPanel2, BoxLayout.X_AXIS));
        contentPanel2.setMaximumSize(new Dimension(112, 16));
        baseFont = usedMemLabel.getFont();
        labelFont = baseFont.deriveFont((float) 9);

        // The derived bold font is not stored.
        baseFont.deriveFont(Font.BOLD, (float) 8);
        usedMemLabel.setFont(labelFont);
        usedMemLabel.setBackground(null);
        usedMemLabel.setOpaque(false);
        freeMemLabel.setFont(labelFont);
        freeMemLabel.setBackground(null);
        freeMemLabel.setOpaque(false);
        contentPanel2.add(Box.createHorizontalStrut(10));
        contentPanel2.add(freeMemLabel);

        contentPanel2.add(Box.createHorizontalStrut(5));
        contentPanel2.add(usedMemLabel);

        contentPanel2.add(Box.createHorizontalStrut(10));


        bottomPanel.setLayout(new BorderLayout());

        // Created before the directory chooser is opened, so the chooser can attach it.
        chooserListener = new SelectedFilesListener(this);


        SolvaZoApp.setSplashStatus(Messages.get("LOADING.DIRECTORIES"));

        // This must run before the play row is built: dirChooser is read further down to move its
        // navigation button.
        openDirectoryChooser(SolvaZoApp.initialPath);

        // A short pause of 100 ms before handing work to the event thread.
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            // ignore
        }

        try {
            // invokeAndWait blocks until the task has run on the event thread and throws an Error
            // if called from that thread, so this constructor must run off the event dispatch
            // thread.
            SwingUtilities.invokeAndWait(
                    new ReattachTableTask(this));
        } catch (InterruptedException e) {
            // ignore
        } catch (InvocationTargetException e) {
            // ignore
        }


        SolvaZoApp.setSplashStatus(Messages.get("BUILDING.UI"));
        // The table model shares the same PhotoList instance as the preview panel created later,
        // so both see the same photos.
        tableModel = new FrameTableModel(photos, SolvaZoApp.getXmpPropertyLabels());

         table = new JTable(tableModel);
        table.setGridColor(new Color(40, 40, 40));
        table.setShowGrid(true);
        table.setBorder(BorderFactory.createLineBorder(new Color(40, 40, 40)));
        table.getSelectionModel().addListSelectionListener(new SelectionChangeListener(this));
        table.getTableHeader().setReorderingAllowed(false);
        // Ctrl+Down and Ctrl+Up jump between keyframes; adding Shift maps to the selecting
        // variants below.
        table.getInputMap().put(KeyStroke.getKeyStroke(
                KeyEvent.VK_DOWN, KeyEvent.CTRL_MASK), "NextKF");

        table.getActionMap().put("NextKF", new PerformAction(this, "NextKF"));

        table.getInputMap().put(KeyStroke.getKeyStroke(
                KeyEvent.VK_UP, KeyEvent.CTRL_MASK), "PrevKF");

        table.getActionMap().put("PrevKF", new PrevKFAction(this, "PrevKF"));


        table.getInputMap().put(KeyStroke.getKeyStroke(
                KeyEvent.VK_DOWN, KeyEvent.CTRL_MASK+KeyEvent.SHIFT_MASK), "NextKFSel");

        table.getActionMap().put("NextKFSel", new PlayToggleAction(this, "NextKFSel"));

        table.getInputMap().put(KeyStroke.getKeyStroke(
                KeyEvent.VK_UP, KeyEvent.CTRL_MASK+KeyEvent.SHIFT_MASK), "PrevKFSel");

        table.getActionMap().put("PrevKFSel", new ReverseToggleAction(this, "PrevKFSel"));



        try {
            // A column setup failure is printed and skipped, so the frame is still built.
            configureColumns();
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        createMenus();


        // The popup is attached after createMenus, which is expected to fill cellPopupMenu.
        table.setComponentPopupMenu(cellPopupMenu);


        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        logArea.setEditable(false);


        logScroll.setBorder(new EmptyBorder(5, 5, 5, 5));

        logScroll.setPreferredSize(new Dimension(600, 450));
        statusLabel2.setFont(new Font("Sans-Serif", Font.PLAIN, 10));
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setBorder(BorderFactory.createEmptyBorder(0, 8, 5, 8));

        JPanel topPanel = new JPanel();
        topPanel.setLayout(new BorderLayout());
        optionsPanel = new JPanel();
        Border b2 = BorderFactory.createMatteBorder(1, 0, 0, 0, new Color(80, 80, 80));
        Border b3 = BorderFactory.createEmptyBorder(0, 10, 0, 0);
        Border shadowLine = BorderFactory.createMatteBorder(1, 0, 0, 0, new Color(50, 50, 50));
        Border compound = BorderFactory.createCompoundBorder(b2, shadowLine);
        optionsPanel.setBorder(BorderFactory.createCompoundBorder(compound, b3));
        optionsPanel.setLayout(new BoxLayout(optionsPanel, BoxLayout.X_AXIS));

        // The checkbox starts in the state of ready, which is true at this point.
        hideUnchangedCheck = new JCheckBox(Messages.get("HIDE.UNCHANGED.PROPERTIES"), ready);
        hideUnchangedCheck.setToolTipText(Messages.get("HIDE.UNCHANGED.PROPERTIES.TT"));
        hideUnchangedCheck.addItemListener(new EnabledToggleListener(this));

        applyCheckBox = new JCheckBox(Messages.get("SORT.BY.FILENAME"), false);
        // Sorting by file name stays disabled until enabled elsewhere.
        applyCheckBox.setEnabled(false);

        applyCheckBox.setToolTipText(Messages.get("SORT.BY.FILENAME.TT"));
        applyCheckBox.addItemListener(new FlagToggleListener(this));
        autoToggle.addItemListener(new RefreshListener(this));



        hideUnchangedCheck.setFont(labelFont);
        applyCheckBox.setFont(labelFont);


        deflickerAppliedLabel = new JLabel(Messages.get("DEFLICKER.APPLIED"));
        deflickerAppliedLabel.setFont(labelFont);
        deflickerAppliedLabel.setForeground(new Color(200, 100, 100));
        deflickerAppliedLabel.setToolTipText(Messages.get("DEFLICKER.APPLIED.TT"));
        removeDeflickerButton = new ChartPanel();
        removeDeflickerButton.setAction(removeDeflickerAction);
        removeDeflickerButton.setIcon(new ImageIcon(thumbnail2));
        removeDeflickerButton.setText(null);
        removeDeflickerButton.setBorder(null);
        removeDeflickerButton.setToolTipText(Messages.get("REMOVE.DEFLICKER.TT"));


        deflickerInfoPanel = new JPanel();
        deflickerInfoPanel.setBorder(BorderFactory.createEmptyBorder(3, 5, 0, 5));
        deflickerInfoPanel.setLayout(new BoxLayout(deflickerInfoPanel, BoxLayout.X_AXIS));


        deflickerInfoPanel.add(deflickerAppliedLabel);
        deflickerInfoPanel.add(Box.createHorizontalStrut(3));
        deflickerInfoPanel.add(removeDeflickerButton);

        // Shown only once a deflicker has been applied; its remove button fires
        // removeDeflickerAction.
        deflickerInfoPanel.setVisible(false);

        JPanel snapshotButtons =new JPanel(new GridLayout(1,2));
        JPanel snapshotWrapper = new JPanel();
        snapshotWrapper.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 2));

        addSnapshotButton.setAction(createSnapshotAction);
        addSnapshotButton.setText("");
        addSnapshotButton.setToolTipText(Messages.get("MENU.SNAPSHOTS.CREATE"));
        // Both snapshot buttons start disabled and get their grey icons from setDisabledIcon
        // below.
        addSnapshotButton.setEnabled(false);
        addSnapshotButton.setPreferredSize(new Dimension(42, 26));

        browseButton.setAction(loadSnapshotAction);
        browseButton.setText("");
        browseButton.setToolTipText(Messages.get("MENU.SNAPSHOTS.LOAD"));
        browseButton.setFont(addSnapshotButton.getFont().deriveFont(Font.BOLD));
        browseButton.setForeground(new Color(20, 20, 20));
        browseButton.setEnabled(false);
        browseButton.setHorizontalTextPosition(SwingConstants.CENTER);
        browseButton.setVerticalTextPosition(SwingConstants.CENTER);
        browseButton.setPreferredSize(new Dimension(42, 26));

        BufferedImage img1;
        try {
            img1 = ImageIO.read(getClass().getResource("resources/button_add_snapshot.png"));
            addSnapshotButton.setIcon(new ImageIcon(img1));

            img1 = ImageIO.read(getClass().getResource("resources/button_add_snapshot_dis.png"));
            addSnapshotButton.setDisabledIcon(new ImageIcon(img1));

            img1 = ImageIO.read(getClass().getResource("resources/button_load_snapshot.png"));
            browseButton.setIcon(new ImageIcon(img1));

            img1 = ImageIO.read(getClass().getResource("resources/button_load_snapshot_dis.png"));
            browseButton.setDisabledIcon(new ImageIcon(img1));

        } catch (IOException ex) {
            // the buttons stay usable without icons
        }

        snapshotButtons.add(addSnapshotButton);
        snapshotButtons.add(browseButton);
        snapshotWrapper.add(snapshotButtons);
        // Caps the wrapper so the BoxLayout row does not stretch the two 42 x 26 buttons.
        snapshotWrapper.setMaximumSize(new Dimension(65,50));


        optionsPanel.add(hideUnchangedCheck);
        optionsPanel.add(Box.createHorizontalStrut(15));
        optionsPanel.add(applyCheckBox);
        optionsPanel.add(Box.createHorizontalStrut(15));
        // The glue on both sides centers the deflicker info between the checkboxes and the
        // snapshot buttons.
        optionsPanel.add(Box.createGlue());
        optionsPanel.add(deflickerInfoPanel);
        optionsPanel.add(Box.createGlue());
        optionsPanel.add(snapshotWrapper);

        controlPanel = new JPanel();

        controlPanel.setLayout(new BoxLayout(controlPanel, BoxLayout.Y_AXIS));

        AltMenuPanel basic = new AltMenuPanel(this);
        MenuPanel p4 = new MenuPanel(this);
        KeyframeTab p1 = new KeyframeTab(this);
        TransitionsTab szeneneditor = new TransitionsTab(this);
        ImportTab importer = new ImportTab(this);
        ImportPanel video = new ImportPanel(this);

        tabs = new MenuTabbedPane();
        tabs.addChangeListener(new TabChangeListener(this));

        this.tabs.addTab(Messages.get("IMPORT"), null, importer, Messages.get("MENU.IMPORT"));
        this.tabs.addTab(Messages.get("WORKFLOW.BASIC"), null, basic, Messages.get("WORKFLOW.BASIC.TT"));
        this.tabs.addTab(Messages.get("WORKFLOW.DEFLICKER"), null, p4, Messages.get("WORKFLOW.DEFLICKER.TT"));
        this.tabs.addTab(Messages.get("WORKFLOW.BRIVORIA"), null, p1, Messages.get("WORKFLOW.BRIVORIA.TT"));
        this.tabs.addTab(Messages.get("WORKFLOW.VIDEO"), null, video, Messages.get("WORKFLOW.VIDEO.TT"));
        this.tabs.addTab(Messages.get("TOOLS"), null, szeneneditor, Messages.get("TOOLS.TT"));
        tabs.setUI(new CustomTabbedPaneUI());
        // Each tab title is replaced by a JLabel with 20 px right padding; this has to happen
        // after setUI, since the UI governs how tab components are laid out.
        int cc = tabs.getTabCount();
        for (int i = 0; i < cc; i++)
        {
            JLabel label = new JLabel(tabs.getTitleAt(i));
            label .setBorder(BorderFactory.createEmptyBorder(0,0,0,20));
            tabs.setTabComponentAt(i,label);
        }
        // Index 1 is the basic workflow tab, the second one added above; import at index 0 is not
        // the start tab.
        tabs.setSelectedIndex(1);
        // Called after the label components are set, since those now carry the visible titles.
        updateTabTitles(tabs);

        JPanel tabsWrapper = new JPanel(new BorderLayout());
        tabsWrapper.setBackground(new Color(68, 68, 68));
        tabsWrapper.setOpaque(true);
        tabsWrapper.add(this.tabs, BorderLayout.CENTER);


        controlPanel.add(tabsWrapper);
        controlPanel.add(optionsPanel);

        JPanel dragDropPanel = new JPanel(new BorderLayout(0, 0));
        dragDropPanel.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));
        // The drag-and-drop icon starts hidden.
        statusLabel3 = new JLabel(new ImageIcon(dragDropImage));
        statusLabel3.setToolTipText(Messages.get("DRAG.DROP.PATH"));
        dirSettings.setToolTipText(Messages.get("DRAG.DROP.PATH"));

        statusLabel3.setVisible(false);
        dragDropPanel.add(statusLabel3, BorderLayout.WEST);
        dragDropPanel.add(dirSettings, BorderLayout.CENTER);

        controlPanel.add(dragDropPanel);


        menuBar.add(Box.createHorizontalGlue());
        menuBar.add(exifLabel);
        menuBar.add(Box.createHorizontalStrut(5));

        menuBar.add(ffmpegBadge);
        menuBar.add(Box.createHorizontalStrut(5));

        menuBar.add(dngLabel);

        menuBar.add(Box.createHorizontalStrut(20));
        menuBar.add(contentPanel2);


        topPanel.add(contentPanel3, BorderLayout.NORTH);
        topPanel.add(controlPanel, BorderLayout.SOUTH);

        panel.add(topPanel, BorderLayout.NORTH);
        panel.add(scrollPane, BorderLayout.CENTER);

        // The deflicker strength and smoothness controls are built but start disabled and hidden.
        blendSlider.setEnabled(false);
        blendSlider.setVisible(false);

        strengthLabel.setPreferredSize(new Dimension(100, 30));
        strengthLabel.setVerticalAlignment(SwingConstants.TOP);
        strengthLabel.setEnabled(false);
        strengthLabel.setVisible(false);
        blendSlider.setMajorTickSpacing(2);
        blendSlider.setMinorTickSpacing(1);
        blendSlider.setPaintTicks(true);
        blendSlider.setPaintLabels(true);
        blendSlider.addChangeListener(new SpeedSliderListener(this));

        levelSlider.setEnabled(false);
        levelSlider.setVisible(false);

        smoothLabel.setPreferredSize(new Dimension(100, 30));
        smoothLabel.setVerticalAlignment(SwingConstants.TOP);
        smoothLabel.setEnabled(false);
        smoothLabel.setVisible(false);
        smoothLabel.addMouseListener(new SliderResetListener(this));

        levelSlider.setMajorTickSpacing(10);
        levelSlider.setMinorTickSpacing(50);
        levelSlider.setPaintTicks(true);
        levelSlider.setPaintLabels(true);
        levelSlider.addChangeListener(new ZoomSliderListener(this));

        averageSlider.setMajorTickSpacing(1);
        averageSlider.addChangeListener(new FrameSliderListener(this));
        averageSlider.addMouseListener(new RowSelectMouseListener(this));
        averageSlider.addMouseMotionListener(new RowDragListener(this));

        constCheck = new JCheckBox(Messages.get("DEFLICKER.CONST"));
        constCheck.setToolTipText(Messages.get("DEFLICKER.CONST.TT"));
        // Starts enabled only if the static active flag is already set.
        constCheck.setEnabled(active);
        constCheck.setVisible(false);
        constCheck.addItemListener(new ModeToggleListener(this));
        deflickerCheck = new JCheckBox(Messages.get("DEFLICKER.CB"));

        deflickerCheck.setEnabled(false);


        deflickerCheck.setToolTipText(Messages.get("DEFLICKER.TT"));
        deflickerCheck.addItemListener(new ModeCheckListener(this, p4));

        mainArea.setLayout(new BoxLayout(mainArea, BoxLayout.Y_AXIS));
        mainArea.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        JPanel levelPanel2 = new JPanel();
        levelPanel2.setLayout(new BoxLayout(levelPanel2, BoxLayout.X_AXIS));
        levelPanel2.setPreferredSize(new Dimension(500, 25));
        levelPanel2.setMaximumSize(new Dimension(500, 25));
        levelPanel2.setMinimumSize(new Dimension(500, 25));
        levelPanel2.setAlignmentX(Component.LEFT_ALIGNMENT);
        deflickerCheck.setFont(labelFont);

        levelPanel2.add(deflickerCheck);

        levelPanel2.add(Box.createHorizontalGlue());


        mainArea2 = new ModePanel(this);
        mainArea2.setLayout(new BoxLayout(mainArea2, BoxLayout.X_AXIS));


        JLabel actionLabel = new JLabel(Messages.get("SET.REFERENCE.AREA.LABEL"));
        actionLabel.setForeground(lightRedColor);
        actionLabel.setFont(labelFont);
        mainArea2.add(actionLabel);
        mainArea2.add(Box.createHorizontalStrut(5));

        IconButton refIcon = new IconButton(Messages.get("SET.REFERENCE.AREA.TT"));
        mainArea2.add(refIcon);

        levelPanel2.add(mainArea2);
        levelPanel2.add(Box.createHorizontalGlue());
        levelPanel2.add(constCheck);
        mainArea.add(levelPanel2);

        JPanel levelPanel = new JPanel();
        smoothLabel.setFont(labelFont);
        levelSlider.setFont(labelFont);
        levelPanel.setPreferredSize(new Dimension(500, 40));
        levelPanel.setMaximumSize(new Dimension(500, 40));
        levelPanel.setMinimumSize(new Dimension(500, 40));
        constCheck.setFont(labelFont);

        levelPanel.setLayout(new BoxLayout(levelPanel, BoxLayout.X_AXIS));

        levelPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        levelPanel.add(smoothLabel);
        levelPanel.add(levelSlider);
        mainArea.add(levelPanel);


        JPanel sliderWrapper = new JPanel(new BorderLayout());
        sliderWrapper.add(bottomPanel, BorderLayout.SOUTH);
        panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        panel.add(sliderWrapper, BorderLayout.SOUTH);

        toolPanel = new JPanel();
        // setSize is used here rather than a preferred size; the minimum of 180 x 120 bounds how
        // far the split pane can shrink it.
        toolPanel.setSize(new Dimension(SolvaZoApp.previewWidth,SolvaZoApp.previewHeight));
        toolPanel.setMinimumSize(new Dimension(180,120));
        toolPanel.setLayout(new BorderLayout(0,5));
        toolPanel.setBorder(BorderFactory.createEmptyBorder(8,8,5,8));

        JPanel previewPanel = new JPanel(new BorderLayout());

        controller = new PreviewPanel(photos, settings);

        previewPanel.add(controller, BorderLayout.CENTER);

        originalPreviewLabel = new JLabel(Messages.get("ORIGINAL.PREVIEW"));

        originalPreviewLabel.setFont(labelFont);
        originalPreviewLabel.setForeground(new Color(150,150,150));
        originalPreviewLabel.setToolTipText(Messages.get("ORIGINAL.PREVIEW.TT"));
        originalPreviewLabel.setVisible(false);
        // The very wide preferred width lets the label take the full width of the SOUTH slot so
        // the centered text stays centered.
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
        cropToggle.setSelected(true);

        imageToggle.setToolTipText(Messages.get("IMAGE.TT"));
        imageToggle.setSelected(true);

        gridToggle.setToolTipText(Messages.get("HIST.TT"));
        gridToggle.setSelected(false);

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
        // Needs parameterCombo to exist, since it is created just above.
        refreshPhotoList();

        parameterCombo.setToolTipText(Messages.get("DEVELOPMENT.PARAMETER.TT"));
        parameterCombo.addActionListener(new TableRepaintListener(this));
        parameterCombo.setFont(labelFont);

        lockToggle.setToolTipText(Messages.get("POPINOUT.TT"));
        lockToggle.addActionListener(new PanelVisibilityListener(this));

        cropToggle.addItemListener(new InterpolationToggleListener(this));
        imageToggle.addItemListener(new SecondaryToggleListener(this));
        gridToggle.addItemListener(new ItemStateResetListener(this));
        curvesToggle.addItemListener(new ToggleStateListener(this));
        curvesAllToggle.addItemListener(new CheckboxSyncListener(this));


        handler = new ProgressHandler();

        actionButton2 = new ChartPanel();

        try {
            BufferedImage img = ImageIO.read(getClass().getResource("resources/button_play_s.png"));
            handler.setIcon(new ImageIcon(img));
            img = ImageIO.read(getClass().getResource("resources/button_play.png"));
            handler.setDisabledIcon(new ImageIcon(img));

            img = ImageIO.read(getClass().getResource("resources/button_stop_s.png"));
            actionButton2.setIcon(new ImageIcon(img));
            img = ImageIO.read(getClass().getResource("resources/button_stop.png"));
            actionButton2.setDisabledIcon(new ImageIcon(img));

        } catch (IOException ex) {
            handler.setText(">");
            actionButton2.setText("x");
        }
        handler.setToolTipText(Messages.get("PLAY.TIME.LAPSE"));
        actionButton2.setToolTipText(Messages.get("STOP.TIME.LAPSE"));
        // Play and stop start disabled until photos are loaded.
        handler.setEnabled(false);
        actionButton2.setEnabled(false);
        handler.addItemListener(new RenderSelectionListener(this));
        actionButton2.addActionListener(new RunActionListener(this));


        playRow.add(handler);
        playRow.add(Box.createHorizontalStrut(5));
        playRow.add(actionButton2);
        playRow.add(Box.createHorizontalStrut(5));

        playRow.add(Box.createHorizontalGlue());
        playRow.add(Box.createHorizontalGlue());

        // move the directory chooser's navigation button into the play row
        ChartPanel navigationButton = dirChooser.getNavigationButton();
        // The button is removed from the chooser first because a Swing component can have only one
        // parent.
        dirChooser.remove(navigationButton);
        playRow.add(navigationButton);
        toolbarRow.add(lockToggle);
        toolbarRow.add(Box.createHorizontalStrut(20));
        toolbarRow.add(cropToggle);
        toolbarRow.add(Box.createHorizontalStrut(5));
        toolbarRow.add(imageToggle);

        toolbarRow.add(Box.createHorizontalStrut(5));
        toolbarRow.add(autoToggle);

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
        sliderLabelRow.add(averageSlider);

        sliderRow.add(sliderLabelRow, BorderLayout.CENTER);
        sliderRow.add(playRow, BorderLayout.SOUTH);
        toolPanel.add(sliderRow, BorderLayout.SOUTH);




        toolPanel.add(toolbarRow, BorderLayout.NORTH);

        southPanel = new JPanel();
        southPanel.setLayout(new BorderLayout());
        southPanel.setPreferredSize(new Dimension(250,800));
        southPanel.setMinimumSize(new Dimension(250,500));
        southPanel.add(bottomPanel2,BorderLayout.CENTER);
        southPanel.add(toolPanel,BorderLayout.NORTH);


        panel.setPreferredSize(new Dimension(400, 800));

        // A horizontal split with continuous layout: the preview column on the left, the table on
        // the right.
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, southPanel, panel);

        splitPane.setBorder(null);
        setJMenuBar(menuBar);

        add(splitPane, BorderLayout.CENTER);


        pathField.setEditable(false);
        pathField.setEnabled(false);

        pathField.setFont(new Font("Sans serif", Font.PLAIN, 10));
        pathField.setOpaque(false);
        pathField.setBackground(new Color(100, 100, 100, 0));
        pathField.setBorder(BorderFactory.createEmptyBorder());


        // Both cancel buttons use cancelIcon, which stays null if its image could not be read.
        actionButton = new CancelButton(cancelIcon);

        actionButton.setBorder(null);
        actionButton.addActionListener(new ToolActionListener());

        cancelButton = new JButton(cancelIcon);
        cancelButton.setBorder(null);
        cancelButton.addActionListener(new SecondToolActionListener());


        Border shadowLine3 = BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(50, 50, 50));
        Border toolLine = BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(80, 80, 80));
        Border compound3 = BorderFactory.createCompoundBorder(toolLine, shadowLine3);
        contentPanel3.setBorder(BorderFactory.createCompoundBorder(compound3, BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        contentPanel3.setLayout(new BorderLayout(20, 20));

        Box progressBox = Box.createVerticalBox();
        progressBox.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
        progressBox.add(Box.createVerticalGlue());
        progressBox.add(Box.createVerticalStrut(5));
        Box row1 = Box.createHorizontalBox();
        row1.add(progressBar);
        row1.add(actionButton);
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



        // The progress area in the header and the one under the preview both start hidden and are
        // shown only while a task runs.
        detailPanel = new JPanel( new BorderLayout());
        detailPanel.setVisible(false);
        detailPanel.add(progressBox, BorderLayout.CENTER);


        Box progressBox2 = Box.createVerticalBox();
        progressBox2.setBorder(BorderFactory.createEmptyBorder(0, 5, 10, 5));
        progressBox2.add(Box.createVerticalGlue());
        progressBox2.add(Box.createVerticalStrut(5));
        Box row2 = Box.createHorizontalBox();
        row2.add(progressBar2);
        row2.add(cancelButton);
        progressBox2.add(row2);
        progressBox2.add(Box.createVerticalGlue());

        progressPanel = new JPanel(new BorderLayout());
        progressPanel.setVisible(false);
        progressPanel.add(progressBox2, BorderLayout.CENTER);



        contentPanel3.add(contentPanel1, BorderLayout.WEST);
        contentPanel3.add(detailPanel, BorderLayout.CENTER);
        southPanel.add(progressPanel,BorderLayout.SOUTH);

        // These threads are static and started only once per process; a second frame reuses the
        // running ones.
        if (mainThread == null) {
            mainThread = new MemoryWatchThread(this);
            // Minimum priority keeps the memory indicator and task watcher from competing with the
            // UI and worker queues.
            mainThread.setPriority(Thread.MIN_PRIORITY);
            mainThread.start();
        }

        if (workerThread == null) {
            workerThread = new RenderTaskWatcherThread(this);
            workerThread.setPriority(Thread.MIN_PRIORITY);
            workerThread.start();
        }

        // Fonts are applied once the whole component tree exists, so every child is reached.
        applyFontRecursively(getContentPane());
        // Controls start disabled until a folder has been loaded.
        setControlsEnabled(false);
        // The queues are started last, after all components they may touch have been built.
        MainFrame.taskQueue.start();
        MainFrame.backgroundQueue.start();
        MainFrame.cacheC2.start();
    }


}
