package solvazo;

import com.adobe.xmp.XMPException;
import com.adobe.xmp.XMPMeta;
import com.adobe.xmp.XMPMetaFactory;
import com.adobe.xmp.XMPUtils;
import com.strixcode.j7goodies.AppUserModelId;
import com.strixcode.j7goodies.TaskbarButton;
import com.sun.media.imageioimpl.plugins.tiff.TIFFImageReaderSpi;
import com.sun.media.imageioimpl.plugins.tiff.TIFFImageWriterSpi;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.SplashScreen;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

import javax.imageio.ImageIO;
import javax.imageio.spi.IIORegistry;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.xml.parsers.DocumentBuilderFactory;

import solvazo.photo.MyImageFileFilter;
import solvazo.photo.PhotoList;
import solvazo.photo.PhotoSettings;
import solvazo.tools.WorkerPool;
import solvazo.tools.ExifTool;
import solvazo.tools.LicenseChecker;
import solvazo.tools.LicenseSource;
import solvazo.tools.NumberRounder;
import solvazo.table.CheckBoxCellRenderer;
import transition.LinearTransition;
import transition.TransitionListener;
import strings.StringDecoder;
import xmp.MetadataWriter;
import help.HelpText;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;

import toxi.geom.Spline2D;
import toxi.geom.Vec2D;

/**
 * Implements LicenseSource so that main can pass an instance to the LicenseChecker, which gets the
 * subject, passwords, names and license stream from it; everything else in the class is static and
 * shared by the whole program.
 */
public class SolvaZoApp implements LicenseSource {
    
    /**
     * Stays null until the static initializer has configured log4j; the initializer exits the JVM
     * if it is still null, so every later method can use it without a check.
     */
    public static Logger log = null;
    /**
     * Set in the static initializer from the JVM default language, replaced in main by the stored
     * defaultLanguage property, and written back under that key on shutdown.
     */
    public static String locale = "en_US";
    /**
     * Bundle that supplies Application.version; its full text is stored as ini.version and used
     * for the window title, while the version field keeps only a shortened form.
     */
    private static ResourceBundle messages = ResourceBundle.getBundle("solvazo/resources/SolvaZoApp");
    /**
     * Null when the JVM was started without a splash image; the splash drawing code checks for
     * that before drawing.
     */
    private static SplashScreen splashScreen = SplashScreen.getSplashScreen();
    /**
     * Cached custom logo for business licenses; once an image has been read it is never reread, so
     * a later change to logoPath has no effect until restart.
     */
    private static BufferedImage customLogo = null;
    private static BufferedImage defaultLogo = null;
    /**
     * Filled in by the static initializer with the part of Application.version before " (".
     */
    public static String version = "";
    public static Color colorGreen = new Color(192, 255, 106);
    public static Color colorBlue = new Color(20, 169, 255);
    public static Color colorOrange = new Color(255, 120, 0);
    public static Color colorPurple = new Color(200, 50, 200);
    /**
     * Per-OS folder chosen in the static initializer; the properties file, stubs folder, snapshots
     * folder and log file are all built from it.
     */
    private static String appDataDir = "";
    private static String propsFile;
    /**
     * Final and assigned exactly once in the static initializer from appDataDir; main creates the
     * folder if it is missing.
     */
    public static final String stubsDir;
    public static final String snapshotsDir;
    public static final String logFile;
    public static boolean taskbarSupported = false;
    /**
     * Loaded in main from propsFile and stored back in shutdownApp; keys that shutdownApp does not
     * write, such as checkVersion and update.url, keep their loaded values and are saved again
     * unchanged.
     */
    private static Properties settings = new Properties();
    public static String initialPath = "";
    /**
     * Stored full version from the previous run; main shows a migration status when it is empty or
     * differs from the current Application.version.
     */
    private static String iniVersion = "";
    /**
     * Cleared only when user.props holds checkVersion=false; checkForUpdates then returns an empty
     * result without any request.
     */
    private static boolean checkVersion = true;
    // where the update check reads the newest version; user.props "update.url" may point elsewhere
    private static String updateUrl = "http://vendor.example/public/version3.txt";
    /**
     * Written back as useStubs and also as useExifTool on shutdown.
     */
    public static boolean useStubs = true;
    public static int previewWidth = 750;
    public static int previewHeight = 500;
    /**
     * Clamped to 10..100 when read from user.props.
     */
    public static int previewQuality = 70;
    /**
     * Stored window corners; -1 means not stored, and main applies them only when all four are
     * set.
     */
    private static int screenPosX1 = -1;
    private static int screenPosY1 = -1;
    private static int screenPosX2 = -1;
    private static int screenPosY2 = -1;
    /**
     * Preview dialog corners with the same -1 meaning; shutdownApp updates them only while the
     * preview dialog exists.
     */
    public static int previewPosX1 = -1;
    public static int previewPosY1 = -1;
    public static int previewPosX2 = -1;
    public static int previewPosY2 = -1;
    /**
     * Value of JFrame.getExtendedState saved on shutdown and passed to setExtendedState in main.
     */
    private static int screenState = 0;
    /**
     * Split-pane divider position; main applies it only when it is at least 250.
     */
    private static int dividerLocation = -1;
    public static boolean setDefaultCrop = true;
    /**
     * Clamped to 5..60 when read from user.props.
     */
    public static int playbackFps = 30;
    public static float defaultReferenceX1 = 0f;
    public static float defaultReferenceY1 = 0f;
    public static float defaultReferenceX2 = 1f;
    public static float defaultReferenceY2 = 1f;
    public static boolean noAutoFix = false;
    /**
     * Falls back to File.separator when the stored path no longer exists.
     */
    public static String importerSourcePath = File.separator;
    /**
     * Falls back to the user's home folder when the stored path no longer exists.
     */
    public static String importerDestPath = "";
    public static boolean showCaptureTime = true;
    public static boolean showPlaybackDuration = true;
    public static boolean proxiesAsSubfolder = false;
    public static boolean countFromOne = false;
    public static String exifToolPath = "";
    public static String dngConverterPath = "";
    public static String mpegConverterPath = "";
    public static boolean deflickerMayChangeKF = true;
    public static boolean doNotCheckAsciiPath = false;    
    public static boolean showPreviewReminder = true;
    /**
     * Parsed as a float from user.props; a value that does not parse is logged and the default
     * stays.
     */
    public static float evSkipThreshold = 0.2f;    
    public static boolean opticalKeyframes = false;    
    public static int renderQuality = 16;
    public static int renderResolution = 1920;
    public static String renderFrameRate = "29.97";
    public static String renderColorSpace = "i420";
    public static boolean renderDeleteTemp = true;
    public static boolean renderConstrain16to9 = true;
    public static float renderSpeed = 1f;
    public static String renderEncoder = "h264";  
    public static boolean renderMotionBlur = false;  
    public static boolean renderStabilization = false;
    public static String renderLastPath = "";
    public static String importVideoLastPath = "";
    public static boolean copyrightEnabled = false;
    public static String copyrightText = "vendor.example";
    public static boolean renderTripod = false;
    public static boolean renderSharpen = true;
    public static int renderBlurLevel = 5;    
    public static String logoPath = "";
    /**
     * Created in main before the window; getPreviewImage, buildAboutText and loadDirectory all
     * dereference it.
     */
    public static LicenseChecker license;
    /**
     * Cached detection result: -1 not yet checked, 1 found, 0 not found; after the first check the
     * answer never changes for the rest of the run.
     */
    private static int exifToolStatus = -1;
    private static int dngStatus = -1;
    private static int mpegStatus = -1;
    /**
     * When true, fixCrops takes initialAngle from the first photo only and reuses it for all later
     * photos.
     */
    private static boolean reuseRotation = true;
    /**
     * Set in main; almost every instance and static method here reads or updates it.
     */
    public static MainFrame mainWindow;
    public static BrowserSettings snapshotManager;
    /**
     * Null until loadDirectory runs; shutdownApp writes it as path only when non-null.
     */
    static String currentDirectory = null;
    /**
     * Replaced in main after the LicenseChecker's source object is created, so getInstance returns
     * a different object from the one given to LicenseChecker and MainFrame.
     */
    private static SolvaZoApp instance = null;
    /**
     * Becomes 5.7 when user.props holds LR4Process=false; its integer part decides isLr5OrLater
     * and the LR3 label, and it is compared with a sequence's shared process version.
     */
    public static double lrProcessVersion = 6.6;
    /**
     * LR4Process is written on shutdown only when this is non-zero, and it is then "true" only for
     * exactly 6.6.
     */
    public static double lr4ProcessVersion = 0;    
    public static TaskbarButton taskbarButton;
    /**
     * True when sun.arch.data.model contains "64"; it selects ffmpeg64.exe over ffmpeg.exe on
     * Windows.
     */
    private static boolean is64Bit = (System.getProperty("sun.arch.data.model").indexOf("64") != -1);

    /**
     * Fixed subject text handed to the LicenseChecker through the LicenseSource interface.
     */
    @Override
    public final String getSubject()
    {
        return "SolvaZo";
    }
    
    /**
     * Built at each call from a long array by StringDecoder rather than held as a literal; getInfo
     * decodes the same three longs, so both return equal text.
     */
    @Override
    public final String getStorePassword()
    {
        return new StringDecoder(new long[]{-3778490832012688124L, 8191317664054702015L, 2194158017843696143L}).toString();
    }
    
    /**
     * Decodes the same long array as getOwnerName, so the two return equal text.
     */
    @Override
    public final String getKeyPassword()
    {
        return new StringDecoder(new long[]{-8612430993986934461L, 203433158112743531L, 1304168193715582842L}).toString();
    }

    @Override
    public final String getHolderName()
    {
        return new StringDecoder(new long[]{-829621650388121813L, -2012412428915529767L, -3028735964758798634L}).toString();
    }
    
    @Override
    public final String getOwnerName()
    {
        return new StringDecoder(new long[]{-8612430993986934461L, 203433158112743531L, 1304168193715582842L}).toString();
    }  
    
    @Override
    public final String getInfo() 
    {
        return new StringDecoder(new long[]{-3778490832012688124L, 8191317664054702015L, 2194158017843696143L}).toString();
    }
    
    /**
     * Returns the runtime class of this object, which openLicenseStream also uses to resolve its
     * resource.
     */
    @Override
    public final Class getLicenseClass()
    {
        return getClass();
    }
    
    @Override
    public final InputStream openLicenseStream() throws FileNotFoundException
    {
        // The resource path is decoded at run time and resolved against this class; a missing
        // resource becomes a FileNotFoundException that names the path, so callers never receive
        // null.
        String s = new StringDecoder(new long[]{-3714078176610552187L, 1700551496764441985L, 9085556707531626841L}).toString();
        InputStream stream = getClass().getResourceAsStream(s);
        if (stream == null) {
            throw new FileNotFoundException(s);
        }
        return stream;
    }    

    /**
     * Runs once when the class is loaded, before main, so every static path, the locale, the
     * version and the logger are set before any other code uses them.
     */
    static
    {        
        // Upper-casing lets "Windows ..." and "Mac OS X" match the WIN and MAC tests below.
        String os = System.getProperty("os.name").toUpperCase();
        
        if (os.contains("WIN")) {
            // An empty APPDATA value selects the C:\LRT fallback folder.
            if (System.getenv("APPDATA").length() > 0) {
                appDataDir = System.getenv("APPDATA") + File.separator + "SolvaZo";
            } else {
                System.err.println("Can not find the home directory on your system. \nSolvaZo is going to use C:\\LRT as a fallback.");
                appDataDir = "C:" + File.separator + "LRT";
            }
        } else if(os.contains("MAC")) {
            appDataDir = System.getProperty("user.home") + "/Library/Application Support/SolvaZo";
        } else {
            // Systems other than Windows and Mac keep their data in the current working directory.
            appDataDir = ".";
        }
        
        propsFile = appDataDir + File.separator + "user.props";
        stubsDir = appDataDir + File.separator + "stubs";
        snapshotsDir = appDataDir + File.separator + "snapshots";
        logFile = appDataDir + File.separator + "SolvaZo.log";

        // These properties are set here because the imaging, sort and Swing code read them when
        // first used; useLegacyMergeSort makes Arrays and Collections sorting use the older merge
        // sort, which does not throw on a comparator that breaks its contract.
        System.setProperty("com.sun.media.jai.disableMediaLib", "true");
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        System.setProperty("com.apple.macos.useScreenMenuBar", "true");
        System.setProperty("apple.laf.useScreenMenuBar", "true");
        
        // Only a German default language selects de_DE; every other language gets en_US.
        if (Locale.getDefault().getLanguage().equals("de")) {
            locale = "de_DE";
        } else {
            // force English interface
            locale = "en_US";
        }

        // Preloads the bundled logo into defaultLogo so the splash and getPreviewImage can reuse
        // it.
        loadLogoImage();

        // Application version number
        version = messages.getString("Application.version");
        // Keeps the text before the character that precedes '(': "A.B (C)" becomes "A.B"; the
        // bundle value therefore has to contain '('.
        version = version.substring(0, version.indexOf('(') - 1);

        Graphics2D g;
        String javaInfoText;

        if (splashScreen != null) {
            g = splashScreen.createGraphics();

            if (g != null) {
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g.setPaintMode();
                g.setColor(Color.WHITE);
                String text = "version " + version;
                javaInfoText = Messages.get("JAVA.VERSION") + ": " + System.getProperty("java.version") + ", " + System.getProperty("java.vendor");
                BufferedImage img = SolvaZoApp.loadLogoImage();
                if (img != null) {
                    int w = 180;
                    // Keeps the logo's aspect ratio at a width of 180: a 600x300 image is drawn
                    // 180x90.
                    int h = (int)(w * ((float)img.getHeight() / (float)img.getWidth()));
                    g.drawImage(img, 430, 190, w, h, null, null);
                }
                g.setFont(new Font("Sans-Serif", Font.PLAIN, 14));
                g.setColor(Color.WHITE);
                g.drawString(text, 31, 280);
                g.setFont(new Font("Sans-Serif", Font.PLAIN, 10));
                g.setColor(Color.WHITE);
                g.drawString(javaInfoText, 31, 295);
                splashScreen.update();

                try {
                    // Pauses one second so the version text on the splash stays readable before
                    // startup continues.
                    Thread.sleep(1000);
                } catch (Exception e) {
                }
            }
        }

        // log4j.xml is looked up next to this class in the solvazo package.
        InputStream configStream = SolvaZoApp.class.getResourceAsStream("log4j.xml");

        try {
            System.out.println("Creating log-file at " + logFile);
            // Set before configure so that the XML configuration can refer to logfilename through
            // log4j's system-property substitution.
            System.setProperty("logfilename", logFile);
            DOMConfigurator.configure(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(configStream).getDocumentElement());
            log = Logger.getLogger("SolvaZo");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any failure while configuring leaves log null, and the JVM stops with -1 here.
        if (log == null) {
            System.err.println("Could not write log file, exiting!");
            System.exit(-1);
        }   
    }

    public static String getCurrentDirectory() {
        return currentDirectory;
    }

    public static SolvaZoApp getInstance() {
        return instance;
    }

    /**
     * returns preview logo image
     * @return BufferedImage logo
     */
    public static BufferedImage getPreviewImage() {
        // Only a licensed business copy gets the custom logo; any other state gets the default
        // logo, which is null if the bundled image failed to load.
        if (SolvaZoApp.license.isLicensed() && SolvaZoApp.license.isBusinessLicense()) {
            if (customLogo == null) {
                try {
                    // An unreadable or empty logoPath throws IOException and falls back to the
                    // default logo; if no reader accepts the file, ImageIO.read returns null and
                    // the read is tried again on the next call.
                    customLogo = ImageIO.read(new File(logoPath));
                } catch (IOException e) {
                    if (loadLogoImage() != null) customLogo = defaultLogo;
                }
            }
            return customLogo;
        }
        return defaultLogo;
    }

    private static BufferedImage loadLogoImage() {
        // Loads the bundled image only once; a failed load leaves defaultLogo null and is retried
        // on every call.
        if (defaultLogo == null) {
            try {
                defaultLogo = ImageIO.read(SolvaZoApp.class.getResource("resources/lrt_3D.png"));
            } catch (IOException ex) {
                System.out.println("Couldn't load logo image " + ex.getMessage());
                ex.printStackTrace();
            }
        }
        return defaultLogo;
    }

    /**
     * Draws a one-line status on the splash screen and does nothing when no splash exists.
     */
    public static void setSplashStatus(String text) {
        Graphics2D g;
        if (splashScreen == null) {
            return;
        }
        g = splashScreen.createGraphics();

        if (g != null) {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setPaintMode();
            g.setColor(new Color(0, 0, 0));
            // Paints a black 150x12 box over the previous status before drawing the new text at
            // baseline 315.
            g.fillRect(30, 305, 150, 12);
            g.setColor(Color.LIGHT_GRAY);
            g.setFont(new Font("Sans-Serif", Font.PLAIN, 12));
            g.drawString(text, 30, 315);
            splashScreen.update();
        }
    }

    public static boolean isWindows() {
        String os = System.getProperty("os.name").toLowerCase();
        return (os.indexOf("win") >= 0);
    }

    /**
     * Joins decoded text fragments with the version and, for a licensed copy, the licensee,
     * company and license details; the expiry part is added only when the license is neither
     * unlimited nor lifetime.
     */
    public static String buildAboutText() {
        StringBuilder s = new StringBuilder();
        boolean full = license.isLicensed();
        // The company name and a trailing ", " are added only for business licenses.
        String holder = (license.isBusinessLicense()) ? "" + license.getCompanyName() + ", " : "";
        s.append(new StringDecoder(new long[]{7945059853874636535L, -957395296696315404L, 140189991366896344L}).toString()).append(" ").append(SolvaZoApp.version);
        if (full) {
            s.append(new StringDecoder(new long[]{-1334346203978253392L, -523541352544253L, 5851505562243909575L}).toString()).
                    append(" ").append(license.getLicensee()).append(", ").append(holder).append(license.getLicenseDetails());

            if (!license.isUnlimited() && !license.isLifetime())
                s.append(" - ").
                    append(de.schlichtherle.license.Utils.capitalize(license.getExpiry())).
                        append(" ").
                            append(new StringDecoder(new long[]{-7859820985171234429L, 1843749909312217082L, 9057243601144539109L, -5562184252070014496L, -2628585685588812863L, -154159944144708272L}).toString());
        } else { s.append(new StringDecoder(new long[]{3258476962756308673L, 5799884715260438708L, -2390441250408566910L, 4202583657770977490L, 3216272804119842914L, -7504016248825683863L, -2538425252446653373L}).toString()); }
        return s.toString();
    }

    /**
     * Shutdown order: confirm pending batch work, confirm unsaved edits, cancel queues and watcher
     * threads, stop ExifTool and workers, close the window, save the properties, exit.
     */
    public static void shutdownApp() {       
        // The question appears only while one of the three queues has tasks; any answer other than
        // Yes, including closing the dialog, aborts the shutdown.
        if((MainFrame.backgroundQueue.hasTasks() || MainFrame.cacheQueue.hasTasks() || MainFrame.taskQueue.hasTasks()) &&
            JOptionPane.showOptionDialog(SolvaZoApp.mainWindow,Messages.get("TASKS.IN.BATCH.QUEUE"),
                    Messages.get("BATCH.PROCESSING.ACTIVE"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                new String[]{Messages.get("YES"), Messages.get("NO")}, Messages.get("NO")) != JOptionPane.YES_OPTION){
            return;
        }
        
        // confirmUnsavedChanges returns false only when its dialog was closed; the cursor is reset
        // because the shutdown stops here.
        if (!SolvaZoApp.confirmUnsavedChanges()) {
            mainWindow.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)); // interrupted
            return;
        }

        log.debug("Shutting down...");
        mainWindow.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Queues are cancelled and the watcher threads interrupted before ExifTool is terminated,
        // and the 500 ms pause gives those threads time to react.
        MainFrame.backgroundQueue.cancelAll();            
        MainFrame.cacheQueue.cancelAll();            
        MainFrame.taskQueue.cancelAll();            
        MainFrame.memoryWatchThread.interrupt();
        MainFrame.renderWatchThread.interrupt();
        try { Thread.sleep(500); } catch (InterruptedException e) { }
        ExifTool.getInstance().terminate();
        // Workers still busy are cancelled and given another second before the window is disposed.
        if (mainWindow.isBusy()) {
            mainWindow.cancelWorkers();
            try { Thread.sleep(1000); } catch (InterruptedException e) { }
        }
        mainWindow.setVisible(false);
        mainWindow.dispose();
        
        // save properties
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(propsFile);
            // The last loaded folder is stored as path only when a folder was ever loaded;
            // otherwise the previously loaded value stays in settings.
            if (currentDirectory != null)
                settings.put("path", currentDirectory);            
            // Stores the full Application.version text, which main compares on the next start to
            // decide on the migration status.
            settings.put("ini.version", messages.getString("Application.version"));
            settings.put("logo.path", logoPath);
            settings.put("previewWidth", "" + previewWidth);
            settings.put("previewHeight", "" + previewHeight);
            settings.put("previewQuality", "" + previewQuality);
            settings.put("useStubs", useStubs?"true":"false");
            // LR4Process is written only when lr4ProcessVersion is non-zero, and then is "true"
            // only for exactly 6.6.
            if (lr4ProcessVersion != 0) 
                settings.put("LR4Process", (lr4ProcessVersion == 6.6)?"true":"false");
            settings.put("useExifTool", useStubs?"true":"false");
            settings.put("defaultLanguage", locale);
            settings.put("screenposx1", "" + mainWindow.getBounds().x);
            settings.put("screenposy1", "" + mainWindow.getBounds().y);
            // The right and bottom edges are stored rather than width and height: x=50 and
            // width=900 are saved as 950, and main subtracts x1 again to get the width.
            settings.put("screenposx2", "" + (mainWindow.getBounds().x + mainWindow.getBounds().width));
            settings.put("screenposy2", "" + (mainWindow.getBounds().y + mainWindow.getBounds().height));
            settings.put("screenstate", "" + mainWindow.getExtendedState());
            // Preview bounds are updated only while the dialog exists; otherwise the values loaded
            // from user.props are saved again.
            if (mainWindow.getPreviewDialog() != null) {
                settings.put("previewposx1", "" + mainWindow.getPreviewDialog().getBounds().x);
                settings.put("previewposy1", "" + mainWindow.getPreviewDialog().getBounds().y);
                settings.put("previewposx2", "" + (mainWindow.getPreviewDialog().getBounds().x + mainWindow.getPreviewDialog().getBounds().width));
                settings.put("previewposy2", "" + (mainWindow.getPreviewDialog().getBounds().y + mainWindow.getPreviewDialog().getBounds().height));
            }
            settings.put("dividerlocation", "" + mainWindow.getSplitPosition());
            settings.put("setDefaultCrop", setDefaultCrop?"true":"false");
            settings.put("playbackFps", "" + playbackFps);
            settings.put("defaultReferenceX1", "" + defaultReferenceX1);
            settings.put("defaultReferenceY1", "" + defaultReferenceY1);
            settings.put("defaultReferenceX2", "" + defaultReferenceX2);
            settings.put("defaultReferenceY2", "" + defaultReferenceY2);
            settings.put("noAutoFix", noAutoFix?"true":"false");
            settings.put("doNotCheckAsciiPath", doNotCheckAsciiPath?"true":"false");
            settings.put("showPreviewReminder", showPreviewReminder?"true":"false");            
            settings.put("showCaptureTime", showCaptureTime?"true":"false");                
            settings.put("showPlaybackDuration", showPlaybackDuration?"true":"false");                
            settings.put("proxiesAsSubfolder", proxiesAsSubfolder?"true":"false");                
            settings.put("countFromOne", countFromOne?"true":"false"); 
            settings.put("importer.sourcePath", importerSourcePath);
            settings.put("importer.destPath", importerDestPath);            
            settings.put("path.to.exiftool", exifToolPath);
            settings.put("path.to.dngconverter", dngConverterPath);
            settings.put("path.to.mpegconverter", mpegConverterPath); 
            settings.put("deflickerMayChangeKF", deflickerMayChangeKF?"true":"false");
            settings.put("evSkipThreshold", "" + evSkipThreshold);
            settings.put("opticalKeyframes", opticalKeyframes?"true":"false");
            settings.put("render.output.quality", "" + renderQuality);
            settings.put("render.output.resolution", "" + renderResolution);
            settings.put("render.frame.rate", renderFrameRate);
            settings.put("render.color.space", renderColorSpace);
            settings.put("render.delete.temp", renderDeleteTemp?"true":"false");
            settings.put("render.constrain16to9", renderConstrain16to9?"true":"false");
            settings.put("render.renderSpeed", "" + renderSpeed);
            settings.put("render.renderEncoder", "" + renderEncoder);
            settings.put("render.motionBlur", "" + renderMotionBlur);
            settings.put("render.stabilization", "" + renderStabilization);
            settings.put("render.lastPath", "" + renderLastPath);
            settings.put("import.video.lastPath", "" + importVideoLastPath);
            settings.put("copyright.enabled", copyrightEnabled?"true":"false");
            settings.put("copyright.text", copyrightText);
            settings.put("render.sharpen", renderSharpen?"true":"false ");
            settings.put("render.blurLevel", "" + renderBlurLevel);
            
            log.debug("Trying to save settings to " + propsFile);
            // Writes every key held in settings, both those put above and those only loaded in
            // main.
            settings.store(fos, "/* SolvaZo properties-file */");
            log.debug("Successfully saved properties.");
        } catch (FileNotFoundException e) {
            log.error("Error writing properties-file.", e);
        } catch (IOException e) {
            log.error("Error writing properties-file.", e);
        } catch (Exception e) {
            log.error("Error writing properties-file.", e);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) { }
        }
        mainWindow.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        log.info("cu next time...");
        // Short pause before System.exit so the log appender can finish writing.
        try { Thread.sleep(500); } catch (InterruptedException e) { }
        System.exit(0);
    }

    /**
     * Returns an UpdateInfo whose version is the first line of the remote text and whose notes are
     * all later lines joined without separators: a reply "X", "a", "b" gives version X and notes
     * "ab".
     */
    public static UpdateInfo checkForUpdates() {
        UpdateInfo info = new UpdateInfo();

        // With checkVersion off, an empty UpdateInfo is returned and no request is made.
        if (!checkVersion) return info;

        try {
            String line;
            URL remoteControl = new URL(updateUrl);
            URLConnection conn = null;
            conn = remoteControl.openConnection();
            conn.setDoInput(true);
            conn.setUseCaches(false);

            // Reads with the platform's default charset.
            InputStreamReader reader = new InputStreamReader(conn.getInputStream());
            BufferedReader buf = new BufferedReader(reader);

            try {
                StringBuilder data = new StringBuilder();
                info.setVersion(buf.readLine());
                line = buf.readLine();

                while (line != null) {
                    data.append(line);
                    line = buf.readLine();
                }
                info.setNotes(data.toString());
            } finally {
                // Closing the BufferedReader in finally also closes the wrapped reader, even if
                // reading failed.
                buf.close();
            }
            reader.close();
        } catch (MalformedURLException e) {
        } catch (IOException e) {
        }
        return info;
    }

    /*                     
     * Load photos in the current directory.
     */
    public final int loadDirectory() {
        // Loads the folder chosen in the main window into the photo table and returns the number
        // of files found, or -1 when the user declines, the unlicensed file limit is exceeded or
        // the thread is interrupted.
        mainWindow.reset();
        File[] photoFiles;
        SolvaZoApp.currentDirectory = mainWindow.getDirectory();
        log.info("Loading directory: " + SolvaZoApp.currentDirectory);
        File f = new File(SolvaZoApp.currentDirectory);
        // listFiles returns null when the path is not a readable folder; every later step checks
        // for null separately.
        photoFiles = f.listFiles(new MyImageFileFilter());

        // A folder whose name and first file both start with LRT_ triggers a warning; any answer
        // other than Yes returns -1 after the table has already been reset.
        if (photoFiles != null && photoFiles.length > 0 && f.getName().startsWith("LRT_") && photoFiles[0].getName().startsWith("LRT_")) {
            int choice = JOptionPane.showOptionDialog(mainWindow,
                "<html>" + Messages.get("TEMPORARY.SEQUENCE") + "</html>",
                Messages.get("TEMPORARY.SEQUENCE.TITLE"),
                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null,
                new String[]{Messages.get("YES"), Messages.get("NO")}, Messages.get("YES"));

            if(choice != JOptionPane.YES_OPTION) return -1;
        }

        // The file-count limit for unlicensed copies is parsed from a decoded string; exceeding it
        // shows the upgrade prompt and returns -1 with nothing loaded.
        if (photoFiles != null && photoFiles.length > Integer.parseInt(new StringDecoder(new long[]{-6567892116040843544L, 3433539276790523832L}).toString()) && !license.isLicensed()) {
            mainWindow.showUpgradePrompt(Messages.get(new StringDecoder(new long[]{-477231485640283676L, 8647759599978503252L, -1009921808357587113L, -4133397407621956035L}).toString()), null, false);
            return -1;
        }

        if (photoFiles != null) {
            for (int i = 0; i < photoFiles.length; i++) {
                // Checked on every file so a worker running this method can be cancelled; rows
                // already added stay in the table.
                if (Thread.currentThread().isInterrupted()) {
                    mainWindow.updateMainStatus("LOADDIR", "", 0, 0);
                    return -1;
                }
                File photoFile = photoFiles[i];

                // Only regular files become rows, so folders accepted by the filter are skipped.
                if (photoFile.isFile()) {
                    PhotoSettings photo = loadPhoto(photoFile, null);
                    mainWindow.getTableModel().addPhoto(photo);
                    // The first row is selected as soon as it exists, so the preview has a photo
                    // while the rest still load.
                    if(mainWindow.getTableModel().getRowCount() == 1)
                        mainWindow.getTable().getSelectionModel().setSelectionInterval(0, 0);
                    mainWindow.updateMainStatus("LOADDIR", Messages.get("LOADING.DIRECTORY"), i, photoFiles.length - 1);
                }
            }
            log.info("Done loading directory.");
        }
        mainWindow.updateMainStatus("LOADDIR", "", 0, 0);

        // Sorting happens once after all rows are added, by date or name as the window is set.
        if (mainWindow.isSortedByDate()) {
            mainWindow.photos.sortByDate();
        } else {
            mainWindow.photos.sortByName();
        }

        if (photoFiles != null) {
            mainWindow.getFrameSlider().setMaximum(photoFiles.length - 1);
            mainWindow.getFrameSlider().setValue(0);
            // Keyframes are interpolated and background work is queued only when listFiles
            // succeeded.
            mainWindow.photos.interpolateKeyframes();
            queueBackgroundWork();
            mainWindow.refresh();
            mainWindow.getTable().getSelectionModel().setSelectionInterval(0, 0);
        } else {
            mainWindow.getFrameSlider().setMaximum(0);
        }
        mainWindow.getPreviewPanel().repaint();

        if(photoFiles == null || photoFiles.length == 0) {
          mainWindow.setStatus(HelpText.getHtml("choose_folder"));
        } else {
          mainWindow.setStatus(HelpText.getHtml("select"));
        }

        // Refreshes the snapshot count for the new folder through the BrowserSettings made in
        // main.
        mainWindow.setSnapshotCount(snapshotManager.countSnapshots());
        mainWindow.refreshControlsEnabled();

        if (photoFiles == null) {
            return 0;
        } else {
            return photoFiles.length;
        }
    }

    /**
     * Load single photo to the array.
     */
    public static PhotoSettings loadPhoto(final File photoFile, PhotoSettings photo) {
        // Fills a given PhotoSettings, or a new one built from the parent folder path, with the
        // file, its XMP and its values, and leaves it marked as not changed.
        if(photo == null) {
            photo = new PhotoSettings(photoFile.getParentFile().getPath());
        }
        
        photo.setRawFile(photoFile);
        
        // JPEGs keep their own name; other files have their last four characters replaced, so
        // "IMG_1.CR2" gives "IMG_1.xmp", which assumes a three-letter extension.
        if(photoFile.getName().toLowerCase().endsWith(".jpg") || photoFile.getName().toLowerCase().endsWith(".jpeg")) {
            photo.setFolder(photoFile.getName());
        } else {
            photo.setFolder(photoFile.getName().substring(0, photoFile.getName().length() - 4) + ".xmp");    
        }

        // A missing or unreadable sidecar yields null, which is replaced by an empty XMPMeta so
        // readFromXmp always has an object to read.
        XMPMeta meta = MetadataWriter.readMeta(photoFile);

        photo.setValue(0, photoFile.getName());
        photo.setDefault(0, photoFile.getName());

        if (meta == null) {
            meta = XMPMetaFactory.create();
        }            

        photo.setXmp(meta);
        photo.readFromXmp();

        // The file name is set again because readFromXmp may overwrite value 0 for JPEGs.
        if(photoFile.getName().toLowerCase().endsWith(".jpg") || photoFile.getName().toLowerCase().endsWith(".jpeg")) {   
            photo.setValue(0, photoFile.getName());
            photo.setDefault(0, photoFile.getName());            
        }

        // Clears the dirty state so that setting values while loading does not count as a user
        // change in saveData or confirmUnsavedChanges.
        photo.clearDirty();
        
        return photo;
    }

    public static void checkPhotoSet(final PhotoList photos) {
        // An empty or null list only clears the window state; every other path also ends in
        // clearState before the future-date check.
        if (photos == null || photos.size() == 0) {
            // no photos in directory
            mainWindow.clearState();
            return;
        }

        // The process-version warning needs all of these: no partial exposure before deflicker,
        // every photo ready, no editable column that changes within the sequence, a process
        // version on every photo, and a non-zero shared version that isSameInteger does not match
        // with lrProcessVersion.
        if (!photos.hasPartialExposureBeforeDeflicker() && allPhotosReady(photos)) {
            boolean isSafe = true;
                    
            // check whether any editable value changes within the sequence
            if(photos.size() != 0) {
                // Starts at editableColumnCount and stops at the first column whose value changes
                // anywhere in the sequence.
                for(int i = FrameTableModel.editableColumnCount;i < photos.getPhoto(0).getValueCount(); i++) {
                    if(photos.indexOfValueChange(i) >= 0) {
                        isSafe = false;
                        break;
                    }
                }
            }
           
            if(isSafe && photos.allHaveProcessVersion()) {
                double pVal = photos.getSharedProcessVersion();                
                if(pVal != 0 && !XmpFieldTable.isSameInteger(pVal, SolvaZoApp.lrProcessVersion)) {                  
                    JOptionPane.showMessageDialog(SolvaZoApp.mainWindow, Messages.get("WRONG.PROCESS.VERSION.MESSAGE"), 
                            Messages.get("WRONG.PROCESS.VERSION"), 
                            JOptionPane.WARNING_MESSAGE);                    
                    mainWindow.clearState();
                } else {
                    mainWindow.clearState();
                }
            } else {
                mainWindow.clearState();
            }
        } else {
            mainWindow.clearState();
        }

        // Runs regardless of the branch above; answering Yes reloads the images through
        // reloadImages(2).
        if(photos.hasFutureDate()) {
            int choice = JOptionPane.showOptionDialog(mainWindow, Messages.get("FUTURE.TIMESTAMPS.DESC"),
                        Messages.get("FUTURE.TIMESTAMPS"),
                        JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null,
                        new String[]{Messages.get("YES"), Messages.get("NO")}, Messages.get("YES"));  
            
            if(choice == JOptionPane.YES_OPTION) {
                SolvaZoApp.mainWindow.reloadImages(2);
            }   
        }
    }

    /**
     * check whether all photos have XMP metadata and settings
     * @return true if every photo has both
     */
    public static boolean allPhotosReady(final PhotoList photos) {
        // An empty list counts as ready; otherwise the loop stops at the first photo that has no
        // XMP or no settings.
        if (photos.size() == 0) {
            return true;
        }
        for (int i = 0; i < photos.size(); i++) {
            final PhotoSettings photo = photos.getPhoto(i);
            if (photo.getXmp() == null) {
                return false;
            }
            if (!photo.hasSettings()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Queue background worker for processing
     */
    public final void queueBackgroundWork() {        
        // Queues a BackgroundWorker on the main window's task queue only when the sequence shares
        // one non-zero process version that isSameInteger matches with lrProcessVersion and
        // auto-fix is not switched off.
        double currentProcessVersion = mainWindow.getPhotos().getSharedProcessVersion();            
        
        if(currentProcessVersion == 0 || !(XmpFieldTable.isSameInteger(currentProcessVersion, SolvaZoApp.lrProcessVersion))) 
            return;
        
        // Reads noAutoFix from mainWindow.settings, not the static field of this class.
        if (!mainWindow.settings.noAutoFix) {
            mainWindow.worker = new BackgroundWorker(this);
            mainWindow.taskQueue.pending.add(mainWindow.worker);
        }
    }

    /**
     * Check and fix metadata holes
     */
    public static void fixMetadata() {
        // Requires at least one photo because getPhoto(0) sets the column range; for each editable
        // column it fills nulls forward and then backward, then writes every photo back to XMP and
        // rereads it.
        int fixed = 0;
        PhotoList photos = mainWindow.getPhotos();

        // fill missing values from neighbouring photos
        for (int value = FrameTableModel.editableColumnCount;
                value < photos.getPhoto(0).getValueCount(); value++) {
            mainWindow.updateMainStatus("FIXMETA", Messages.get("CHECK.FIX.MD"), value - FrameTableModel.editableColumnCount, photos.getPhoto(0).getValueCount() - FrameTableModel.editableColumnCount);
            Object previous = null;

            // Forward pass: [null, 3, null, null, 5, null] becomes [null, 3, 3, 3, 5, 5] with
            // three fixes.
            for (int photo = 0; photo < photos.size(); photo++) {
                Object current = photos.getPhoto(photo).getValue(value);

                if (current == null && previous != null) {
                    fixed++;
                    photos.getPhoto(photo).setValue(value, previous);
                } else if (current != null) {
                    previous = current;
                }
            }
            Object next = null;

            // also add missing values at start by working backwards
            for (int photo = photos.size()-1; photo >= 0; photo--) {
                Object current = photos.getPhoto(photo).getValue(value);
                if (current == null && next != null) {
                    fixed++;
                    photos.getPhoto(photo).setValue(value, next);
                } else if (current != null)
                  next = current;
            }

            // fix white balance
            for (int photo = 0; photo < photos.size(); photo++) {
                // Any photo with a white balance value gets "Custom" instead, while photos without
                // one keep null.
                if(photos.getPhoto(photo).getValue(PhotoSettings.whiteBalanceIndex) != null) photos.getPhoto(photo).setValue(PhotoSettings.whiteBalanceIndex, "Custom");
            }
        }

        // write values back to the XMP data
        for (int photo = 0; photo < photos.size(); photo++) {
            PhotoSettings settings = photos.getPhoto(photo);
            XMPMeta newXmp = null;
            try {
                // Non-JPEG files get a fresh schema-based XMP object, JPEGs a default one.
                if(!settings.isJpeg()) {
                    PhotoSettings.initXmpSchema();
                    newXmp = MetadataWriter.newMeta();
                } else {
                    newXmp = MetadataWriter.defaultMeta();
                }
                settings.writeToXmp(getXmpPropertyNames(), false);
                XMPUtils.appendProperties(newXmp, settings.getXmp(), true, false);
            } catch (XMPException ex) {
                // When writing fails, the photo is given the fresh object and the write is tried
                // again; a second failure is only logged.
                settings.setXmp(newXmp);

                try {
                    settings.writeToXmp(getXmpPropertyNames(), false);
                } catch (XMPException ex2) {
                    log.error(ex2 , ex2);
                }
            }
            // Rereads the values from XMP so the table shows what was actually written.
            settings.readFromXmp(false);
        }

        mainWindow.updateMainStatus("FIXMETA", Messages.get("CHECK.FIX.MD"), 0, 0);

        if (fixed > 0)
            log.info("Fixed " + fixed + " metadata properties automatically.");
        
        // update table
        FrameTableModel model = (FrameTableModel)mainWindow.getTable().getModel();
        // The table is refreshed, row 0 selected and scrolled into view only after all photos are
        // written.
        model.fireTableDataChanged();
        mainWindow.getTable().setRowSelectionInterval(0, 0);
        mainWindow.scrollToFirstRow();
    }

    public static Vector getXmpPropertyNames() {
        // Collects column 0 of every XmpFieldTable row; writeToXmp receives this list as the
        // property names to write.
        Vector labels = new Vector();
        for (int v = 0; v < XmpFieldTable.getRowCount(); v++) {
            labels.add(XmpFieldTable.getTable()[v][0]);                    
        }
        return labels;
    }

    public static Vector getXmpPropertyLabels() {
        // Same walk over XmpFieldTable as getXmpPropertyNames, but takes column 2.
        Vector labels = new Vector();
        for (int v = 0; v < XmpFieldTable.getRowCount(); v++)
            labels.add(XmpFieldTable.getTable()[v][2]);     
        return labels;
    }

    public static PhotoList getSelectedPhotos() {
        // Table row indices are used directly as indices into mainWindow.photos, in selection
        // order.
        PhotoList photos = new PhotoList();
        int[] selected = mainWindow.getTable().getSelectedRows();

        for (int i = 0; i < selected.length; i++) {
            photos.add(mainWindow.photos.getPhoto(selected[i]));
        }

        return photos;
    }

    /*
     * Apply Keyframe transitions or Crop
     */
    public static void applyTransitions(final PhotoList photosss, final TransitionListener transitionListener, final int keyframes, final int property) {
        // Needs at least two photos; for each editable column it builds the column's values, has
        // the listener interpolate them (or copies the first caption for strings) and writes them
        // back, then fixes crops when all columns were processed.
        if (photosss.size() < 2) return;

        PhotoList photos = photosss;

        int count = 0;
        int report = -1;

        // Counts keyframes and remembers the last one; with exactly one keyframe every photo
        // receives that photo's value, and with none each photo keeps its own value in the list.
        for (int p = 0; p < photos.size(); p++) {
            if (photos.getPhoto(p).matchesRating(keyframes)) {
                count++;
                report = p;
            }
        }
        if(count > 1) report = 0;

        PhotoSettings firstPhoto = photos.getPhoto(0);
        PhotoSettings lastPhoto = photos.getPhoto(photos.size() - 1);
        Vector interpolated = null;

        for (int value = FrameTableModel.editableColumnCount; value < firstPhoto.getValues().length; value++) {
            if (Thread.currentThread().isInterrupted()) {
                mainWindow.updateMainStatus("TRANSITIONS", "", 0, 0);
                return;
            }

            // mode 4 skips the deflicker column, mode 5 handles crop columns only
            if ((keyframes == 4 && value == PhotoSettings.deflickerIndex) || (keyframes == 5 && !PhotoSettings.nameOf(value).startsWith("Crop"))) {
                continue;
            }

            if (property != -1 && value != property) {
                continue; // only interpolate current selected parameter
            }

            mainWindow.updateMainStatus("TRANSITIONS", Messages.get("MAKING.TRANSITIONS"), value, firstPhoto.getValues().length - 1);
            // A column is processed only when the first and last photos both have a value and the
            // column's header checkbox is ticked; header columns are offset by fixedColumnCount.
            if (firstPhoto.getValue(value) != null
                    && lastPhoto.getValue(value) != null && ((CheckBoxCellRenderer) mainWindow.getTable().getTableHeader()
                            .getColumnModel().getColumn(value + FrameTableModel.fixedColumnCount)
                            .getHeaderRenderer()).isChecked()) {
                
                // Deflicker settings are applied and refreshed on all photos before the column is
                // interpolated.
                if (value == PhotoSettings.deflickerIndex) {
                    photos.applyAll();
                    photos.refreshAll();
                    mainWindow.updateDeflickerLabel();
                }

                // Constant or entirely empty columns are left untouched.
                if (!photos.allSameValue(value) && !photos.allEmpty(value)) {

                    Vector list = new Vector();
                    for (int photo = 0; photo < photos.size(); photo++) {                        
                        if(count == 1) {
                            list.add(photos.getPhoto(report).getValue(value)); 
                        } else {
                            list.add(photos.getPhoto(photo).getValue(value));
                        }
                    }

                    // Column 1 of XmpFieldTable holds the Java class name of the column's values,
                    // which the listener receives as the data type.
                    String dataType = (String)XmpFieldTable.getTable()[value][1];            

                    if (transitionListener != null) {
                        if(dataType.equals("java.lang.Double")) {
                        } else
                        if(dataType.equals("java.lang.Integer")) {
                        } 

                        // The listener gets the whole column and returns one value per photo in
                        // the same order.
                        interpolated = transitionListener.interpolate(list, dataType);
                    } else {
                        if(dataType.equals("java.lang.String")) {
                            // linear interpolation makes no sense for strings
                            Object initialCaption = null;

                            // Takes the first non-null, non-empty caption and repeats it for every
                            // photo.
                            for (int photo = 0; photo < photos.size(); photo++) {
                                String caption = (String)photos.getPhoto(photo).getValue(value);
                                if(caption != null && !caption.equals("")) {
                                    initialCaption = caption; // save first caption
                                    break;
                                }
                            }

                            if(initialCaption != null) {
                                interpolated = new Vector<String>();

                                for (int photo = 0; photo < photos.size(); photo++) {
                                    interpolated.add((String)initialCaption);
                                }
                            }

                        } else {
                            log.error("Error making transition... X56P");
                        }
                    }

                    // Writes back only as many photos as the result holds, starting at the first.
                    if (interpolated != null && !interpolated.isEmpty()) {
                        for (int photo = 0; photo < interpolated.size(); photo++) {
                            photos.getPhoto(photo).setValue(value, interpolated.elementAt(photo));
                        }
                    }

                    if (value == PhotoSettings.deflickerIndex && mainWindow.isAutoDeflicker()) {
                        mainWindow.deflickerSelection();
                    }

                    mainWindow.getTableModel().refreshColumn(value);
                }
            }
        }

        // Crops are fixed as a whole only when every column was processed, never for a single
        // chosen property.
        if(property == -1) {
            log.debug("Fixing crops");
            fixCrops(transitionListener, photos, keyframes);
        }

        mainWindow.getPreviewPanel().repaint();

        mainWindow.updateMainStatus("TRANSITIONS", "", 0, 0);
    
    }

    /*
     * Interpolate Keyframe transitions or Crop, use
     * difference between first and last marked photo
     * and fill simultaneously all gaps
     */
    public static void applyTransitionSet(PhotoList photos, final int keyframes, final int property) {
        // With fewer than two photos the whole table is selected and the full list used instead;
        // if that still has fewer than two, nothing happens.
        if (photos.size() < 2) {
            mainWindow.getTable().selectAll();
            photos = mainWindow.getPhotos();  
        }
        if (photos.size() < 2) 
            return;  
            
        PhotoSettings firstPhoto = photos.getPhoto(0);
        PhotoSettings lastPhoto = photos.getPhoto(photos.size() - 1);
        int count = 0;
        
        for (int p = 0; p < photos.size(); p++) {
            if (photos.getPhoto(p).matchesRating(keyframes)) count++;
        }
        
        // When at least two photos are keyframes, unrated first and last photos get rating 1, or
        // the keyframes value when it is above 3, so that the sequence ends count as keyframes.
        if(count > 1) {
            int rating = 1;
            if(keyframes > 3) rating = keyframes;

            if(!photos.getPhoto(0).hasRating())
                photos.getPhoto(0).setRating(rating);

            if(!photos.getPhoto(photos.size() - 1).hasRating())
                photos.getPhoto(photos.size() - 1).setRating(rating);
        }

        count = 0;
        
        for (int p = 0; p < photos.size(); p++) {
            if (photos.getPhoto(p).matchesRating(keyframes)) count++;
        }

        // Fewer than three keyframes fall back to linear transitions through applyTransitions;
        // three or more use spline smoothing per column.
        if(count < 3)
            applyTransitions(photos, new LinearTransition(), keyframes, property);
        else {
            for (int i = FrameTableModel.editableColumnCount; i < firstPhoto.getValues().length; i++) {               
                if (Thread.currentThread().isInterrupted()) {
                    mainWindow.updateMainStatus("TRANSITIONS", "", 0, 0);
                    return;
                }
                mainWindow.updateMainStatus("TRANSITIONS", Messages.get("MAKING.TRANSITIONS"), i, firstPhoto.getValues().length - 1);
                
                // The same mode 4, mode 5 and single-property filters as in applyTransitions.
                if(keyframes == 4 &&  i == PhotoSettings.deflickerIndex) continue; // skip deflicker settings
                if(keyframes == 5 &&  !PhotoSettings.nameOf(i).startsWith("Crop")) continue;  // interpolate only crops settings

                if (property != -1 && i != property) continue; // only interpolate current selected parameter

                if (firstPhoto.getValue(i) != null
                    && lastPhoto.getValue(i) != null && ((CheckBoxCellRenderer) mainWindow.getTable().getTableHeader()
                            .getColumnModel().getColumn(i + FrameTableModel.fixedColumnCount)
                            .getHeaderRenderer()).isChecked()) {
                    
                    // set constants if values are the same
                    if (photos.allSameValueWhere(i, keyframes)) {
                        for (int photo = 0; photo < photos.size(); photo++) {                            
                                photos.getPhoto(photo).setValue(i, firstPhoto.getValue(i));                           
                        }
                    } else {
                        if (i == PhotoSettings.deflickerIndex) {
                            mainWindow.photos.refreshAll();
                            mainWindow.updateDeflickerLabel();                                                        
                        }

                        int k = i;                         
                        PhotoList sub = photos;
                        
                        if(sub.size() > 1) {

                            Vector list = new Vector();
                            for (int photo = 0; photo < sub.size(); photo++) {
                                    list.add(sub.getPhoto(photo).getValue(k));
                            }

                            // The column class comes from the table model at the offset column;
                            // numeric classes are smoothed with the column's min and max from
                            // XmpFieldTable.
                            Class cls = mainWindow.getTableModel().getColumnClass(k + FrameTableModel.fixedColumnCount);

                            if (!cls.equals(java.lang.String.class)) {
                                smoothWithSpline(sub, list, cls, (Double)XmpFieldTable.getTable()[k][XmpFieldTable.minColumn], (Double)XmpFieldTable.getTable()[k][XmpFieldTable.maxColumn], keyframes);
                                for (int photo = 0; photo < sub.size(); photo++) {
                                    sub.getPhoto(photo).setValue(k, list.get(photo));
                                }

                                if (k == PhotoSettings.deflickerIndex && mainWindow.isAutoDeflicker()) {
                                    mainWindow.deflickerSelection();
                                }

                                mainWindow.getTableModel().refreshColumn(k);
                                mainWindow.getPreviewPanel().repaint();                                

                            } else {
                                // String columns go through applyTransitions with no listener,
                                // mode 0 and all columns, which copies the first non-empty caption
                                // and also runs the crop fix.
                                applyTransitions(sub, null, 0, -1);
                            }
                        }                          
                    }
                }
            }

            // The spline variant of the crop fix runs when every column was processed.
            if(property == -1)
                fixCrops(null, photos, keyframes);
        }

        mainWindow.updateMainStatus("TRANSITIONS", "", 0, 0);

        if(property == -1) {
                // check for mixed sequence properties
                if(!photos.allSameDimensions()) {
                    int choice = JOptionPane.showOptionDialog(mainWindow,
                            Messages.get("DIFFERENT.SIZES.DESC"),
                            Messages.get("DIFFERENT.SIZES"),
                            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                            new String[]{Messages.get("YES"), Messages.get("NO")}, Messages.get("YES"));

                   if(choice == JOptionPane.YES_OPTION) {
                       SizeMismatchWorker worker2 = new SizeMismatchWorker();
                       // get() blocks the calling thread until the worker is done; its exceptions
                       // are ignored.
                       worker2.execute();

                        try { worker2.get();
                        } catch (InterruptedException e) {
                        } catch (ExecutionException e) {}
                    }
                } else if(!photos.allSameCrop()) {

                    int choice = JOptionPane.showOptionDialog(mainWindow,
                            Messages.get("DIFFERENT.CROPS.DESC"),
                            Messages.get("DIFFERENT.CROPS"),
                            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                            new String[]{Messages.get("YES"), Messages.get("NO")}, Messages.get("YES"));

                   if(choice == JOptionPane.YES_OPTION) {
                       CropMismatchWorker worker2 = new CropMismatchWorker();
                       worker2.execute();
                       try { worker2.get();
                        } catch (InterruptedException e) {
                        } catch (ExecutionException e) {}
                }
            }
        }

        mainWindow.getTableModel().fireTableDataChanged();
        mainWindow.refresh();
    }    
    
    /**
     * Replaces the Double or Integer values of the non-keyframe photos with values
     * taken from a spline through the keyframes, clamped to [min, max].
     * Short gaps between keyframes are filled linearly afterwards.
     */
    private static void smoothWithSpline(PhotoList photos, Vector params, Class cls,
                    Double min, Double max,
                    int keyframes)  {

        // Two frames or fewer are returned unchanged; otherwise the first and last photos receive
        // a rating if unrated, which changes the photos themselves and not just the result.
        final int endFrame = photos.size();
        if(endFrame <= 2) return;
        
        int rating = 1;
        if(keyframes > 3) rating = keyframes;

        if(!photos.getPhoto(0).hasRating())
            photos.getPhoto(0).setRating(rating);

        if(!photos.getPhoto(photos.size() - 1).hasRating())
            photos.getPhoto(photos.size() - 1).setRating(rating);

        List points = new Vector();
        Double v;

        // Spline control points are (frame index, value) for keyframes and both ends; null values
        // and classes other than Double or Integer add no point.
        for (int i = 0; i < photos.size(); i++) {
            if (photos.getPhoto(i).matchesRating(keyframes) ||
                    i == 0 || i == photos.size() - 1) {
                Object value = params.get(i);
                v = null;

               if (cls.equals(Double.class))
                    v = (Double) value;

                if (cls.equals(Integer.class))
                    v = (double) ((Integer) value).intValue();

               if(v != null) {
                   points.add(new Vec2D((float) i, v.floatValue()));
               }
            }
        }

        Spline2D spline = new Spline2D(points);
        // Tightness comes from the window's strength setting: 50 gives (100-50)/500 = 0.1, 100
        // gives 0 and 0 gives 0.2.
        float t = (100-mainWindow.getStrength())/500f;
        spline.setTightness(t);
        // The resolution argument is twice the photo count.
        List positions = spline.computeVertices(photos.size() * 2);

        // berechnet Werte zwischen den Frames
        Vec2D position;

        // keep only the keyframe values
        for (int i=0; i < params.size(); i++) {
            // Non-keyframe entries are cleared so that only they are filled from the spline below;
            // keyframe values stay as given.
            if (!photos.getPhoto(i).matchesRating(keyframes)) {
                params.set(i, null);
            }
        }

        // Each vertex's y is clamped to [min, max] and its x truncated to a frame index clamped to
        // 0..size-1; the first vertex landing on a cleared frame sets its value, later ones for
        // that frame are ignored.
        for (int i =0;i < positions.size(); i++) {
            position  = (Vec2D)positions.get(i);
            double val = position.y;
            val = (val < min) ? min : val;
            val = (val > max) ? max : val;

            int x = (int)position.x;
            x = (x < 0 ) ? 0 : x;

            int frame = (x >= photos.size()) ? photos.size()-1 : x;
            
            if (frame >= 0 && frame < photos.size() && params.get(frame) == null) {
                if (cls.equals(Double.class)) {
                    params.set(frame, new Double(val));
                }

                if (cls.equals(Integer.class)) {
                    // Integer columns are rounded with NumberRounder.round(val, 1) and then cast
                    // to int.
                    params.set(frame, (int)NumberRounder.round(val,1));
                }
            }

            // When this frame and the next are both keyframes, i moves to the last vertex whose x
            // is the next frame.
            if(frame < photos.size() - 1) {
                if(photos.getPhoto(frame).matchesRating(keyframes) &&
                        photos.getPhoto(frame + 1).matchesRating(keyframes)) {
                    // skip ahead to the vertices of the next frame
                    for (int k=i; k < positions.size(); k++) {
                        if((int)((Vec2D)positions.get(k)).x == frame + 1) {
                              i = k;
                        }
                    }
                }
            }
        }
        int lastValidValue = -1;        
       
        if(cls.equals(Double.class) || cls.equals(Integer.class)) {
            // fill remaining gaps
            for (int i = 0; i < params.size(); i++ ) {
                if(photos.getPhoto(i).matchesRating(keyframes)) {
                    if(lastValidValue != -1) {
                        if((i - lastValidValue) < 15) {
                            for (int j=lastValidValue; j <= i; j++) {
                                double newVal = 0;
                                double val1 = 0;
                                double val2 = 0;
                                
                                if (cls.equals(Double.class)) {
                                     val1 = (Double)params.get(lastValidValue);
                                     val2 = (Double)params.get(i);
                                }
                                
                                if (cls.equals(Integer.class)) {
                                     val1 = ((Integer)params.get(lastValidValue)).intValue();
                                     val2 = ((Integer)params.get(i)).intValue();
                                }
                                                        
                                newVal = val1 + (val2 - val1)*(j-lastValidValue)/(i-lastValidValue);

                                if (cls.equals(Double.class))
                                    params.set(j, new Double(newVal));

                                if (cls.equals(Integer.class))
                                    params.set(j, (int)NumberRounder.round(newVal,1));
                            }                            
                        }
                    }
                    // Every keyframe becomes the start of the next gap, whether or not the
                    // previous gap was filled.
                    lastValidValue = i;
                }
            }
        } 
    }

    public static void saveData(PhotoList photos) {
        // Saves stubs and changed XMP for each photo, counts saved and failed files, writes a
        // summary to the log area and queues a SaveReportTask on the Swing thread.
        int size = photos.size();
        mainWindow.getLogArea().setText("");
        int saved = 0;
        int failed = 0;
        int stubFailed = 0;

        for (int i = 0; i < size; i++) {
            // Stops on thread interruption or while the worker pool shuts down; photos not yet
            // reached stay unsaved and dirty.
            if (Thread.currentThread().isInterrupted() || WorkerPool.getInstance().isShuttingDown()) {
                mainWindow.updateMainStatus("SAVE", "", 0, 0);
                break;
            }
            mainWindow.updateMainStatus("SAVE", Messages.get("SAVING.DATA"), i, size - 1);
            PhotoSettings photo = photos.getPhoto(i);
            String fileName = photo.getFileName();

            // A failed stub only adds a log line; the XMP of that photo is still saved.
            if (photo.isNeedsStub() && !photo.saveStub()) {
                stubFailed++;
                mainWindow.getLogArea().append(Messages.get("COULD.NOT.WRITE.STUB.FOR") + " " + fileName + ". \n" + Messages.get("IS") + " "
                        + photo.getStubFile().getAbsolutePath() + " " + Messages.get("WRITABLE") + "? \n");
            }

            if (photo.isChanged()) {
                // The target file name is resolved in the folder currently shown in the main
                // window.
                File file = new File(mainWindow.getDirectory() + File.separator + fileName);
                XMPMeta meta = photo.getXmp();
                if (meta == null) {
                    photo.createXmp();
                    meta = photo.getXmp();
                }

                try {
                    photo.writeToXmp(getXmpPropertyNames(), true);
                } catch (XMPException e) {
                    // On a failed write the photo gets a new XMP object and one retry; a second
                    // failure counts as failed and continues with the next photo, skipping the row
                    // update.
                    try {
                        log.error("Could not store properties to XMP, creating default properties. " + e);
                        e.printStackTrace();
                        photo.createXmp();
                        meta = photo.getXmp();
                        photo.writeToXmp(getXmpPropertyNames(), true);
                    } catch (XMPException e2) {
                        failed++;
                        mainWindow.getLogArea().append(Messages.get("COULD.NOT.WRITE.METADATA.FOR") + " " + fileName + "\n");
                        continue;
                    }
                }

                // Only a successful write clears the dirty state, so failed photos are offered
                // again by confirmUnsavedChanges.
                if (meta != null && MetadataWriter.writeMeta(file, meta)) {
                    saved++;
                    photo.clearDirty();
                } else {
                    mainWindow.getLogArea().append(Messages.get("ERROR.WRITING") + ": " + fileName + "\n");
                    failed++;
                }
            }
            mainWindow.getTableModel().fireTableRowsUpdated(i, i);
        }

        // The summary picks singular or plural texts: none saved, one file, or several files.
        if (saved == 0) {
            mainWindow.getLogArea().append(Messages.get("NO.XMP.SAVED") + "\n");
        } else if (saved > 1) {
            mainWindow.getLogArea().append(saved + " " + Messages.get("XMP.FILES.SUCCESSFULLY.SAVED") + ".\n");
        } else {
            mainWindow.getLogArea().append(saved + " " + Messages.get("XMP.FILE.SUCCESSFULLY.SAVED") + ".\n");
        }

        if (failed > 0) {
            if (failed > 1) {
                mainWindow.getLogArea().append(failed + " " + Messages.get("XMP.FILES.COULD.NOT.BE.SAVED") + ".\n");
            } else {
                mainWindow.getLogArea().append(failed + " " + Messages.get("XMP.FILE.COULD.NOT.BE.SAVED") + ".\n");
            }
        }

        if (stubFailed > 0) {
            if (stubFailed > 1) {
                mainWindow.getLogArea().append(stubFailed + " " + Messages.get("PREVIEWS.COULD.NOT.BE.SAVED") + "\n");
            } else {
                mainWindow.getLogArea().append(stubFailed + " " + Messages.get("PREVIEW.COULD.NOT.BE.SAVED") + "\n");
            }
            mainWindow.getLogArea().append("\n" + Messages.get("PLEASE.ENABLE.WRITE.ACCESS") + " \n" + appDataDir
                    + " \n" + Messages.get("AND.ALL.SUBFOLDERS"));
        }

        // The report task is queued whenever something was saved or failed, and receives the
        // failure count.
        if (failed > 0 || saved > 0) {
            final int failedCount = failed;
            try {
                SwingUtilities.invokeLater(new SaveReportTask(failedCount));
            } catch (Exception e) {
                log.error("Error saving data.", e);
            }
        }

        mainWindow.getTableModel().refreshColumn(1);
        mainWindow.updateMainStatus("SAVE", "", 0, 0);
    }

    /**
     * Asks whether unsaved changes should be saved.
     * @return false if the dialog was closed
     */
    public static boolean confirmUnsavedChanges() {
        // No changed photo means true without asking; a closed dialog returns false; Yes starts
        // the save worker and blocks until it ends; No returns true without saving.
        if (mainWindow.photos.hasAnyChanged()) {
            String text = Messages.get("UNSAVED.CHANGES");
            int choice = JOptionPane.showOptionDialog(mainWindow,
                    "<html>" + text + "<br><br>" + Messages.get("DO.YOU.WANT.TO.SAVE.NOW"),
                    Messages.get("UNSAVED.DATA"),
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                    new String[]{Messages.get("YES"), Messages.get("NO")}, Messages.get("YES"));

            if (choice == JOptionPane.CLOSED_OPTION) {
                return false;
            }

            if (choice == JOptionPane.YES_OPTION) {
                SwingWorker worker = mainWindow.startSaveWorker();
                try {
                    // Failures of the save worker are ignored, and the method still returns true.
                    worker.get();
                } catch (InterruptedException | ExecutionException e) {
                }
            }
        }
        return true;
    }

    /**
     * Smooths crops: each crop is converted to centre, radius and angle,
     * these are interpolated and converted back to crop corners.
     * @return true if some crop lies outside the image or beyond the allowed angle
     */
    private static boolean fixCrops(TransitionListener listener, PhotoList photos, int keyframes) {

        // Only runs when all photos share dimensions, because the ratio left over from the first
        // loop is reused for every photo in the second.
        if(!photos.allSameDimensions()) return false;

        Vector<Double> area, posX, posY, angles;
        area = new Vector<Double>();
        posX = new Vector<Double>();
        posY = new Vector<Double>();
        angles = new Vector<Double>();

        Double initialAngle = null;
        double ratio = 1.5;
        boolean clipping = false; // inform about possible clipping

        //check top crop
        Object obj = mainWindow.getTable().getTableHeader().getColumnModel()
                .getColumn(PhotoSettings.cropTopIndex + FrameTableModel.fixedColumnCount)
                        .getHeaderRenderer();
        // The crop-top header checkbox decides for all five crop columns.
        boolean editable = ((CheckBoxCellRenderer) obj).isChecked();
        if(!editable) return false;

        mainWindow.updateMainStatus("FIXCROPS", "", 0, 0);

        double prevAngle = Double.NEGATIVE_INFINITY;
        boolean angleChanged = false;

        for(int x = 0; x < photos.size(); x++) {
            PhotoSettings p = photos.getPhoto(x);
            // X values are scaled by width/height so distances are in equal units: with ratio 1.5
            // a full crop (0, 0, 1, 1) becomes x 0..1.5 and y 0..1.
            ratio = (double)p.getWidth()/p.getHeight();
            Double valueCropLeft = (Double)p.getValueByName("CropLeft");
            Double valueCropTop = (Double)p.getValueByName("CropTop");
            Double valueCropRight = (Double)p.getValueByName("CropRight");
            Double valueCropBottom = (Double)p.getValueByName("CropBottom");
            Double valueCropAngle = (Double)p.getValueByName("CropAngle");

            // A single photo without all five crop values stops the whole fix without changes.
            if(valueCropLeft == null || valueCropTop == null || valueCropRight == null || valueCropBottom == null ||
                    valueCropAngle == null) {
                mainWindow.updateMainStatus("FIXCROPS", "", 0, 0);
                return false;
            }
            double x1 = (valueCropLeft != null) ? valueCropLeft*ratio : 0;
            double y1 = (valueCropTop != null) ? valueCropTop : 0;
            double x2 = (valueCropRight != null) ? valueCropRight*ratio : ratio;
            double y2 = (valueCropBottom != null) ? valueCropBottom : 1;
            double angle = (valueCropAngle != null) ? valueCropAngle : 1;

            double left = (x1 < x2) ? x1 : x2;
            double right = (x2 > x1) ? x2 : x1;
            double top = (y1 < y2) ? y1 : y2;
            double bottom = (y2 > y1) ? y2 : y1;

            double cx = left + (right-left)/2;
            double cy = top + (bottom-top)/2;
            // r1 is half the diagonal and beta the diagonal's slope angle: the full crop above
            // gives centre (0.75, 0.5), r1 = sqrt(0.5625 + 0.25) ≈ 0.901 and beta = atan(1/1.5) ≈
            // 0.588 rad.
            double r1 = Math.sqrt((cx-left)*(cx-left)+(top-cy)*(top-cy));
            double beta = Math.atan((y2-y1)/(x2-x1));
            double alpha = Math.toRadians(angle);

            // With reuseRotation on, initialAngle is set from the first photo only, as its
            // diagonal angle minus its CropAngle in radians.
            if(reuseRotation && initialAngle != null) {
                initialAngle.doubleValue();
            } else {
                initialAngle = beta - alpha;
            }

            posX.add(new Double(cx));
            posY.add(new Double(cy));
            area.add(new Double(r1)); // save radius
            angles.add(new Double(beta));

            // angleChanged becomes true once any photo's beta differs exactly from the previous
            // photo's.
            if(prevAngle != beta) {
                if(prevAngle != Double.NEGATIVE_INFINITY) {
                    angleChanged = true;
                }
                prevAngle = beta;
            }
        }

        // do not smooth if the angle is constant
        if(!angleChanged) return false;

        // A listener interpolates all four series; without one each series is smoothed by spline
        // between the keyframes.
        if(listener != null) {
            posX = listener.interpolate(posX, "java.lang.Double");
            posY = listener.interpolate(posY, "java.lang.Double");
            area = listener.interpolate(area, "java.lang.Double");
            angles = listener.interpolate(angles, "java.lang.Double");
        } else {
            smoothWithSpline(photos, posX, Double.class, Double.MIN_VALUE, Double.MAX_VALUE, keyframes);
            smoothWithSpline(photos, posY, Double.class, Double.MIN_VALUE, Double.MAX_VALUE, keyframes);
            smoothWithSpline(photos, area, Double.class, Double.MIN_VALUE, Double.MAX_VALUE, keyframes);
            smoothWithSpline(photos, angles, Double.class, Double.MIN_VALUE, Double.MAX_VALUE, keyframes);
        }

        // re-calculate crops from smoothed values
        for(int x = 0; x < photos.size(); x++) {
            mainWindow.updateMainStatus("FIXCROPS", Messages.get("FIXING.CROPS"), x, photos.size());
            final PhotoSettings photo = photos.getPhoto(x);

            double angle = angles.get(x);
            double cx = posX.get(x);
            double cy = posY.get(x);
            double r1 = area.get(x);

            // A photo whose smoothed beta equals the first photo's gets rotation = alpha of the
            // first photo, so its original CropAngle comes back.
            double rotation = angle - initialAngle;
            // Corners are rebuilt from the centre along the diagonal: 0.75 - 0.901 * cos(0.588) ≈
            // 0 returns the original left edge.
            double y1 = cy - r1*Math.sin(angle);
            double x1 = cx - r1*Math.cos(angle);
            double x2 = r1*Math.cos(angle) + cx;
            double y2 = r1*Math.sin(angle) + cy;

            // A NaN corner or ratio of zero stops the fix; photos already handled in this loop
            // keep their new values.
            if(Double.isNaN(y1) || Double.isNaN(x1) || Double.isNaN(x2) || Double.isNaN(y2) || Double.isNaN(ratio) || ratio == 0.0) {
                mainWindow.updateMainStatus("FIXCROPS", "", 0, 0);
                return false;
            }

            // Dividing by the ratio turns x back into fractions of the width.
            x1 /= ratio;
            x2 /= ratio;
            double degrees = Math.toDegrees(rotation);

            // check rounded values
            double roundedTop = NumberRounder.round(y1,2);
            double roundedLeft = NumberRounder.round(x1,2);
            double roundedRight = NumberRounder.round(x2,2);
            double roundedBottom = NumberRounder.round(y2,2);
            double roundedAngle = NumberRounder.round(degrees,2);

            if(roundedTop < 0 || roundedLeft < 0 || roundedRight > 1 || roundedBottom > 1 || roundedAngle > 45 || roundedAngle < -45) {
                clipping = true;
            }

            // keep crop inside the image and the angle within -45 .. 45
            if(y1 < 0 || x1 < 0 || x2 > 1 || y2 > 1 || degrees > 45 || degrees < -45) {
                y1 = (y1 < 0) ? 0 : y1;
                x1 = (x1 < 0) ? 0 : x1;
                x2 = (x2 > 1) ? 1 : x2;
                y2 = (y2 > 1) ? 1 : y2;
                degrees = (degrees > 45) ? 45 : degrees;
                degrees = (degrees < -45) ? -45 : degrees;
            }

            photo.setValueByName("CropLeft", new Double(x1));
            photo.setValueByName("CropTop", new Double(y1));
            photo.setValueByName("CropRight", new Double(x2));
            photo.setValueByName("CropBottom", new Double(y2));
            photo.setValueByName("CropAngle", new Double(degrees));
        }
        mainWindow.getTableModel().refreshColumn(PhotoSettings.indexOfName("CropLeft"));
        mainWindow.getTableModel().refreshColumn(PhotoSettings.indexOfName("CropTop"));
        mainWindow.getTableModel().refreshColumn(PhotoSettings.indexOfName("CropRight"));
        mainWindow.getTableModel().refreshColumn(PhotoSettings.indexOfName("CropBottom"));
        mainWindow.getTableModel().refreshColumn(PhotoSettings.indexOfName("CropAngle"));

        mainWindow.updateMainStatus("FIXCROPS", "", 0, 0);

        return clipping;
    }

    public static boolean isExifToolAvailable() {
        // The first call launches ExifTool, logs its version reply to "-ver" and caches the
        // result; a failure shows the ExifTool help once, since later calls return the cached 0.
        if(exifToolStatus == 1) return true;
        if(exifToolStatus == 0) return false;
        if(ExifTool.getInstance().launch()){
            log.info("ExifTool: " + ExifTool.getInstance().sendCommand("-ver\n-execute\n").trim()); // print version
            exifToolStatus = 1;
            log.debug("Exif Tool available.");
            return true;
        } else {
            exifToolStatus = 0;
            log.debug("Exif Tool not found.");
            mainWindow.showExifToolHelp();
            return false;
        }
    }

    public static boolean isDngConverterAvailable() {
        // Checks the configured path first, then fixed install paths: two program folders on
        // Windows, one application bundle path on every other system; a path found there is stored
        // in dngConverterPath and saved on shutdown.
        if(dngStatus == 1) return true;
        if(dngStatus == 0) return false;
        if(new File(dngConverterPath).exists()) {
            dngStatus = 1;
            log.debug("DNG Converter available.");
            return true;
        }

        if(isWindows()) {
            if(new File("C:\\Program Files (x86)\\Adobe\\Adobe DNG Converter.exe").exists()) {
                dngConverterPath = "C:\\Program Files (x86)\\Adobe\\Adobe DNG Converter.exe";
                dngStatus = 1;
                log.debug("DNG Converter available.");
                return true;
            } else
            if(new File("C:\\Program Files\\Adobe\\Adobe DNG Converter.exe").exists()) {
                dngConverterPath = "C:\\Program Files\\Adobe\\Adobe DNG Converter.exe";
                dngStatus = 1;
                log.debug("DNG Converter available.");
                return true;
            } else {
                dngStatus = 0;
                log.debug("DNG Converter not found.");
                return false;
            }
        } else {
             if(new File("/Applications/Adobe DNG Converter.app/Contents/MacOS/Adobe DNG Converter").exists()) {
                dngConverterPath = "/Applications/Adobe DNG Converter.app/Contents/MacOS/Adobe DNG Converter";
                dngStatus = 1;
                log.debug("DNG Converter available.");
                return true;
             } else {
                dngStatus = 0;
                log.debug("DNG Converter not found.");
                return false;
             }
        }
    }

    private static boolean isMpegEncoderAvailable() {
        // Checks the configured path, then on Windows ffmpeg64.exe or ffmpeg.exe (by is64Bit) in
        // the working directory, and elsewhere /usr/bin/ffmpeg; the first hit is stored in
        // mpegConverterPath.
        if(mpegStatus == 1) return true;
        if(mpegStatus == 0) return false;
        if(new File(mpegConverterPath).exists()) {
            mpegStatus = 1;
            log.debug("MPEG Encoder available.");
            return true;
        }
        if(isWindows()) {
            String executable = "ffmpeg64.exe";
            if(!is64Bit) executable = "ffmpeg.exe";
            if(new File(System.getProperty("user.dir") + File.separator + executable).exists()) {
                mpegConverterPath = System.getProperty("user.dir") + File.separator + executable;
                mpegStatus = 1;
                log.debug("MPEG Encoder available.");
                log.debug("Using: " + System.getProperty("user.dir") + File.separator + executable);
                return true;
            }

            mpegStatus = 0;
            log.debug("MPEG Encoder not found.");
            return false;
        }

        if(new File("/usr/bin/ffmpeg").exists()) {
            mpegConverterPath = "/usr/bin/ffmpeg";
            mpegStatus = 1;
            log.debug("MPEG Encoder available.");
            return true;
        }

        mpegStatus = 0;
        log.debug("MPEG Encoder not found.");
        return false;
    }
    
    public static boolean isLr5OrLater() {
        // Compares only the integer part: 6.6 gives 6 and true, 5.7 gives 5 and false.
        return (((int)lrProcessVersion) >= 6);
    }

    /**
     * Entry point of SolvaZo
     * @param args the command line arguments
     */
    @SuppressWarnings({"CallToThreadDumpStack", "CallToPrintStackTrace"})
    public static void main(String[] args) {
        // A first command-line argument becomes the initial folder and takes precedence over the
        // stored path.
        if (args.length > 0) {
            initialPath = args[0];
        }

        instance = new SolvaZoApp();

        try {
                // masterApp keeps the first instance; it is the object handed to LicenseChecker,
                // MainFrame and BrowserSettings, while instance is replaced right after.
                SolvaZoApp masterApp = SolvaZoApp.getInstance();
                instance = new SolvaZoApp();
                
                // taskbarSupported is assigned inside the condition and only evaluated on Windows,
                // so it stays false elsewhere.
                if(isWindows() && (taskbarSupported = TaskbarButton.isSupported())) {
                    AppUserModelId.setCurrentProcessId("com.example.SolvaZo");
                }   

	        Calendar cal = Calendar.getInstance();
                Calendar cal2 = Calendar.getInstance();
                // cal2 is a fixed calendar date with the current time of day; the month argument
                // is zero-based, hence 5-1; it is compared with cal after the window is built.
                cal2.set(2015, 5-1, 1);

	        File stubsPath = new File(appDataDir);
	        if(!stubsPath.exists()) {
	        	// mkdir creates only the last folder level; if that fails main returns without a
	        	// window.
	        	if(!stubsPath.mkdir()) {
	                SolvaZoApp.log.error("Could not create application path for properties file and stubs - please create it manually and set read/write premissions:  "+stubsPath);
	                return;
	            }
	        }

	        setSplashStatus(Messages.get("LOADING.INI"));

	        // load properties and latest open directory
	        FileInputStream propStream = null;

	        try {
	            SolvaZoApp.log.debug("Loading properties from " + propsFile);
	            // A missing properties file only logs a warning and keeps every default.
	            propStream = new FileInputStream(propsFile);
	            settings.load(propStream);
	        } catch (FileNotFoundException e) {
	            SolvaZoApp.log.warn("Properties-file not found.");
	        } catch (IOException e) {
	            SolvaZoApp.log.error("Could not read properties-file.", e);
	        }

	        // The stored folder is used only when no argument gave one.
	        if ((initialPath == null || initialPath.equals("")) && settings.getProperty("path") != null) {
	            initialPath = settings.getProperty("path");
	        }

	        if (settings.getProperty("ini.version") != null) {
	            iniVersion = settings.getProperty("ini.version");
	        }	        

	        if (settings.getProperty("logo.path") != null) {
	        	logoPath = settings.getProperty("logo.path");
	        }

	        // Only an explicit "false" turns the update check off; any other value keeps it on.
	        if (settings.getProperty("checkVersion") != null && settings.getProperty("checkVersion").equalsIgnoreCase("false")) {
	            checkVersion = false;
	        }
	        if (settings.getProperty("update.url") != null) {
	            updateUrl = settings.getProperty("update.url");
	        }

	        if (settings.getProperty("useStubs") != null && settings.getProperty("useStubs").equalsIgnoreCase("false")) {
	            useStubs = false;
	        }
                
	        // LR4Process=false switches to process version 5.7; any other value keeps 6.6.
	        if (settings.getProperty("LR4Process") != null && settings.getProperty("LR4Process").equalsIgnoreCase("false")) {
	            lrProcessVersion = 5.7;
	        }                

	        if (settings.getProperty("defaultLanguage") != null) {
	            locale = settings.getProperty("defaultLanguage");
	            // The bundle is reloaded because messages were already used for the splash with
	            // the locale picked in the static initializer.
	            Messages.loadBundle();
	        }

	        if (settings.getProperty("previewWidth") != null) {
	            try {
	                // An unparsable number is logged and the default stays.
	                previewWidth = Integer.parseInt(settings.getProperty("previewWidth"));
	            } catch (Exception e) {
	                SolvaZoApp.log.error("Error parsing ini-file entry", e);
	            }
	        }

	        if (settings.getProperty("previewHeight") != null) {
	            try {
	                previewHeight = Integer.parseInt(settings.getProperty("previewHeight"));
	            } catch (Exception e) {
	                SolvaZoApp.log.error("Error parsing ini-file entry", e);
	            }
	        }

	        if (settings.getProperty("previewQuality") != null) {
	            try {
	                // Clamped to 10..100: 5 becomes 10, 150 becomes 100.
	                int val = Integer.parseInt(settings.getProperty("previewQuality"));
	                if (val < 10)
	                    val = 10;
	                if (val > 100)
	                    val = 100;
	                previewQuality = val;
	            } catch (Exception e) {
	                SolvaZoApp.log.error("Error parsing ini-file entry", e);
	            }
	        }

	        // Each corner is parsed on its own; if one is missing or invalid it stays -1 and the
	        // stored window bounds are ignored as a whole.
	        if (settings.getProperty("screenposx1") != null) {
	            try {
	                screenPosX1 = Integer.parseInt(settings.getProperty("screenposx1"));
	            } catch (Exception e) {
	                SolvaZoApp.log.error("Error parsing ini-file entry", e);
	            }
	        }

	        if (settings.getProperty("screenposy1") != null) {
	            try {
	                screenPosY1 = Integer.parseInt(settings.getProperty("screenposy1"));
	            } catch (Exception e) {
	                SolvaZoApp.log.error("Error parsing ini-file entry", e);
	            }
	        }

	        if (settings.getProperty("screenposx2") != null) {
	            try {
	                screenPosX2 = Integer.parseInt(settings.getProperty("screenposx2"));
	            } catch (Exception e) {
	                SolvaZoApp.log.error("Error parsing ini-file entry", e);
	            }
	        }

	        if (settings.getProperty("screenposy2") != null) {
	            try {
	                screenPosY2 = Integer.parseInt(settings.getProperty("screenposy2"));
	            } catch (Exception e) {
	                SolvaZoApp.log.error("Error parsing ini-file entry", e);
	            }
	        }

	        if (settings.getProperty("previewposx1") != null) {
	            try {
	                previewPosX1 = Integer.parseInt(settings.getProperty("previewposx1"));
	            } catch (Exception e) {
	                SolvaZoApp.log.error("Error parsing ini-file entry", e);
	            }
	        }

	        if (settings.getProperty("previewposy1") != null) {
	            try {
	                previewPosY1 = Integer.parseInt(settings.getProperty("previewposy1"));
	            } catch (Exception e) {
	                SolvaZoApp.log.error("Error parsing ini-file entry", e);
	            }
	        }

	        if (settings.getProperty("previewposx2") != null) {
	            try {
	                previewPosX2 = Integer.parseInt(settings.getProperty("previewposx2"));
	            } catch (Exception e) {
	                SolvaZoApp.log.error("Error parsing ini-file entry", e);
	            }
	        }

	        if (settings.getProperty("previewposy2") != null) {
	            try {
	                previewPosY2 = Integer.parseInt(settings.getProperty("previewposy2"));
	            } catch (Exception e) {
	                SolvaZoApp.log.error("Error parsing ini-file entry", e);
	            }
	        }

	        if (settings.getProperty("screenstate") != null) {
	            try {
	                screenState = Integer.parseInt(settings.getProperty("screenstate"));
	            } catch (Exception e) {
	                SolvaZoApp.log.error("Error parsing ini-file entry", e);
	            }
	        }

	        if (settings.getProperty("dividerlocation") != null) {
	            try {
	                dividerLocation = Integer.parseInt(settings.getProperty("dividerlocation"));
	            } catch (Exception e) {
	                SolvaZoApp.log.error("Error parsing ini-file entry", e);
	            }
	        }

	        // Only an explicit "false" turns this off, unlike the flags below, where any value
	        // other than "true" turns them off.
	        if (settings.getProperty("setDefaultCrop") != null && settings.getProperty("setDefaultCrop").equalsIgnoreCase("false")) {
	        	setDefaultCrop = false;
	        }

	        if (settings.getProperty("playbackFps") != null) {
	            try {
	                // Clamped to 5..60: 2 becomes 5, 120 becomes 60.
	                int val = Integer.parseInt(settings.getProperty("playbackFps"));
	                if (val < 5)
	                    val = 5;
	                if (val > 60)
	                    val = 60;
	                playbackFps = val;
	            } catch (Exception e) {
	                SolvaZoApp.log.error("Error parsing ini-file entry", e);
	            }
	        }
	        if (settings.getProperty("defaultReferenceX1") != null) {
	            try {
	                defaultReferenceX1 = Float.parseFloat(settings.getProperty("defaultReferenceX1"));
	            } catch (Exception e) {
	                SolvaZoApp.log.error("Error parsing ini-file entry", e);
                    }
                }
	        	        
                if (settings.getProperty("defaultReferenceY1") != null) {
                    try {
                        defaultReferenceY1 = Float.parseFloat(settings.getProperty("defaultReferenceY1"));
                    } catch (Exception e) {
                        SolvaZoApp.log.error("Error parsing ini-file entry", e);
                    }
                }

                if (settings.getProperty("defaultReferenceX2") != null) {
                    try {
                        defaultReferenceX2 = Float.parseFloat(settings.getProperty("defaultReferenceX2"));
                    } catch (Exception e) {
                        SolvaZoApp.log.error("Error parsing ini-file entry", e);
                    }
                }

                if (settings.getProperty("defaultReferenceY2") != null) {
                    try {
                        defaultReferenceY2 = Float.parseFloat(settings.getProperty("defaultReferenceY2"));
                    } catch (Exception e) {
                        SolvaZoApp.log.error("Error parsing ini-file entry", e);
                    }
                }	        

				// Any value other than "true", ignoring case, sets the flag to false.
				if (settings.getProperty("noAutoFix") != null) {
					noAutoFix = settings.getProperty("noAutoFix").equalsIgnoreCase("true");
				}

				if (settings.getProperty("doNotCheckAsciiPath") != null) {
					doNotCheckAsciiPath = settings.getProperty("doNotCheckAsciiPath").equalsIgnoreCase("true");
				}  
                                
				if (settings.getProperty("showPreviewReminder") != null) {
					showPreviewReminder = settings.getProperty("showPreviewReminder").equalsIgnoreCase("true");
				}                                  

				if (settings.getProperty("showCaptureTime") != null) {
					showCaptureTime = settings.getProperty("showCaptureTime").equalsIgnoreCase("true");
				}
                                
				if (settings.getProperty("showPlaybackDuration") != null) {
					showPlaybackDuration = settings.getProperty("showPlaybackDuration").equalsIgnoreCase("true");
				} 
				                                                     
				if (settings.getProperty("proxiesAsSubfolder") != null) {
					proxiesAsSubfolder = settings.getProperty("proxiesAsSubfolder").equalsIgnoreCase("true");
				}   

				if (settings.getProperty("countFromOne") != null) {
					countFromOne = settings.getProperty("countFromOne").equalsIgnoreCase("true");
				}				
                                
	        if (settings.getProperty("importer.sourcePath") != null) {
	        	importerSourcePath = settings.getProperty("importer.sourcePath");

	        	// A stored source folder that no longer exists resets to File.separator.
	        	if(importerSourcePath == null || !new File(importerSourcePath).exists()) {
	        		importerSourcePath = File.separator;
	        	}
	        }

	        if (settings.getProperty("importer.destPath") != null) {
	        	importerDestPath = settings.getProperty("importer.destPath");

	        	// A stored destination folder that no longer exists resets to the user's home
	        	// folder.
	        	if(importerDestPath == null || !new File(importerDestPath).exists()) {
	        		importerDestPath = new File(System.getProperty("user.home")).getPath();
	        	}
	        }
                
	        if (settings.getProperty("path.to.exiftool") != null) {
	        	exifToolPath = settings.getProperty("path.to.exiftool");
	        } 

	        if (settings.getProperty("path.to.dngconverter") != null) {
	        	dngConverterPath = settings.getProperty("path.to.dngconverter");
	        }

	        if (settings.getProperty("path.to.mpegconverter") != null) {
	        	mpegConverterPath = settings.getProperty("path.to.mpegconverter");
                        // On 64-bit Windows a stored path containing ffmpeg.exe is changed to
                        // ffmpeg64.exe; replaceFirst takes a regular expression, where the dot
                        // matches any character.
                        if(isWindows() && is64Bit) {
                           if(mpegConverterPath.contains("ffmpeg.exe")) {
                                SolvaZoApp.log.debug("Substituted ffmpeg.exe with ffmpeg64.exe");
                                mpegConverterPath = mpegConverterPath.replaceFirst("ffmpeg.exe", "ffmpeg64.exe");
                            }
                        }
	        }
                
                if (settings.getProperty("deflickerMayChangeKF") != null) {
                    deflickerMayChangeKF = settings.getProperty("deflickerMayChangeKF").equalsIgnoreCase("true");
                }	

                if (settings.getProperty("evSkipThreshold") != null) {
                    try {
                        evSkipThreshold = Float.parseFloat(settings.getProperty("evSkipThreshold"));
                    } catch (Exception e) {
                        SolvaZoApp.log.error("Error parsing ini-file entry evSkipThreshold", e);
                    }
                }

                if (settings.getProperty("opticalKeyframes") != null) {
                    opticalKeyframes = settings.getProperty("opticalKeyframes").equalsIgnoreCase("true");
                }	

	        if (settings.getProperty("render.output.quality") != null) {
	            try {
	                // An invalid number silently keeps the default, without a log entry.
	                renderQuality = Integer.parseInt(settings.getProperty("render.output.quality"));
	            } catch (NumberFormatException e) {
	            }
	        }

	        if (settings.getProperty("render.output.resolution") != null) {
	            try {
	                renderResolution = Integer.parseInt(settings.getProperty("render.output.resolution"));
	            } catch (NumberFormatException e) {
	            }
	        }

	        if (settings.getProperty("render.frame.rate") != null) {
	        	renderFrameRate = settings.getProperty("render.frame.rate");
	        }

	        if (settings.getProperty("render.color.space") != null) {
	        	renderColorSpace = settings.getProperty("render.color.space");
	        }

	        if (settings.getProperty("render.delete.temp") != null) {
	        	renderDeleteTemp = settings.getProperty("render.delete.temp").equalsIgnoreCase("true");
	        }

	        if (settings.getProperty("render.constrain16to9") != null) {
	        	renderConstrain16to9 = settings.getProperty("render.constrain16to9").equalsIgnoreCase("true");
	        }
                
                if (settings.getProperty("render.renderSpeed") != null) {
                    try {
                        renderSpeed = Float.parseFloat(settings.getProperty("render.renderSpeed"));
                    } catch (Exception e) {
                        SolvaZoApp.log.error("Error parsing ini-file entry renderSpeed", e);
                    }
                }
                
	        if (settings.getProperty("render.renderEncoder") != null) {
	        	renderEncoder = settings.getProperty("render.renderEncoder");
	        }     
                
	        if (settings.getProperty("render.motionBlur") != null) {
	        	renderMotionBlur = settings.getProperty("render.motionBlur").equalsIgnoreCase("true");
	        }  
                
	        if (settings.getProperty("render.stabilization") != null) {
	        	renderStabilization = settings.getProperty("render.stabilization").equalsIgnoreCase("true");
	        }
                
	        if (settings.getProperty("render.lastPath") != null) {
	        	renderLastPath = settings.getProperty("render.lastPath");
	        }
                
	        if (settings.getProperty("import.video.lastPath") != null) {
	        	importVideoLastPath = settings.getProperty("import.video.lastPath");
                        
                        if(importVideoLastPath == null || !new File(importVideoLastPath).exists()) {
                                importVideoLastPath = new File(System.getProperty("user.home")).getPath();
                        }                        
	        }                 

	        if (settings.getProperty("copyright.enabled") != null) {
	        	copyrightEnabled = settings.getProperty("copyright.enabled").equalsIgnoreCase("true");
	        }

	        if (settings.getProperty("copyright.text") != null) {
	        	copyrightText = settings.getProperty("copyright.text");
	        }
                
                if (settings.getProperty("render.sharpen") != null) {
                	renderSharpen = settings.getProperty("render.sharpen").equalsIgnoreCase("true");
                } 
                
    	        if (settings.getProperty("render.blurLevel") != null) {
    	            try {
                            renderBlurLevel = Integer.parseInt(settings.getProperty("render.blurLevel"));
                        } catch (NumberFormatException e) {
    	            	//do nothing
                        }
                }                

	        // Stub and snapshot folders are created if missing; a failed mkdir is not checked
	        // here.
	        File stubs = new File(stubsDir);
	        if(!stubs.exists()) {
	        	stubs.mkdir();
	        }

	        File snapshots = new File(snapshotsDir);
	        if(!snapshots.exists()) {
	        	snapshots.mkdir();
	        }

	        // The log header uses the full Application.version text, unlike the shortened version
	        // field.
	        String apptitle = "SolvaZo "+messages.getString("Application.version");
	        String javaInfoText = "Java version: " + System.getProperty("java.version") + " (" + System.getProperty("sun.arch.data.model") + "bit) from " + System.getProperty("java.vendor");

	        SolvaZoApp.log.info(apptitle);
	        SolvaZoApp.log.info("(c) " + Calendar.getInstance().get(Calendar.YEAR) + " Example Author");
	        SolvaZoApp.log.info("http://vendor.example");
                SolvaZoApp.log.info(javaInfoText);
	        SolvaZoApp.log.info("Running on: " + System.getProperty("os.name") + " locale: "+Locale.getDefault());
                SolvaZoApp.log.info((is64Bit) ? "64 bit" : "32 bit");
	        SolvaZoApp.log.info("------------------------------------");

                JFrame.setDefaultLookAndFeelDecorated(true);

                // Built with masterApp as its LicenseSource; it must exist before the window,
                // because the status label and the expiry check below read it.
                license = new LicenseChecker(masterApp, log);

                String licenseText;
                // The license line is only logged; decoded fragments frame the licensee, company,
                // details and expiry.
                if (license.isLicensed()) {
                    String company = license.isBusinessLicense() ? license.getCompanyName() + ", " : "";
                    licenseText = new StringDecoder(new long[]{2493151045713149976L, -6068894184498781646L, 4619715900692421405L}).toString()
                            + license.getLicensee() + ", " + company + license.getLicenseDetails() + " - "
                            + de.schlichtherle.license.Utils.capitalize(license.getExpiry()) + " "
                            + new StringDecoder(new long[]{6402743946970856090L, 8156892255662704205L}).toString() + ".";
                } else {
                    licenseText = new StringDecoder(new long[]{-5331640389145633315L, -7984344854636092734L, -6553912031446055089L,
                            341959386493355300L, -6806571643826229788L, -833479725131963306L, 2023766731991470927L,
                            -4933870441268925956L, 3652340027942779901L, -5692842589234498301L}).toString();
                }
                log.info(licenseText);

	        // Show a migration message unless the stored version equals the current one
	        if (SolvaZoApp.iniVersion.isEmpty() || !SolvaZoApp.iniVersion.equals(SolvaZoApp.messages.getString("Application.version"))) {
	        	setSplashStatus(Messages.get("MIGRATING.FROM.OLD.VERSION"));
	        }

	        setSplashStatus(Messages.get("LAUNCHING.APPLICATION"));

	        try {
	            // Runs InterfaceSetupTask on the Swing thread and waits for it; interruption and
	            // task exceptions are swallowed.
	            SwingUtilities.invokeAndWait(new InterfaceSetupTask());
	        } catch (InterruptedException e) {
	        } catch (InvocationTargetException e) {
	        }
                
            // Registers TIFF reader and writer plugins in the default registry so ImageIO can read
            // and write TIFF files.
            IIORegistry reg = IIORegistry.getDefaultInstance();
            reg.registerServiceProvider(new TIFFImageWriterSpi());
            reg.registerServiceProvider(new TIFFImageReaderSpi());

            mainWindow = new MainFrame(masterApp);
            mainWindow.statusLabel.setText("<html><strong>SolvaZo</strong> "+SolvaZoApp.version+
                            ((SolvaZoApp.license.isBusinessLicense())?" <em>"+
                            new StringDecoder(new long[]{-2003864010381383082L, 4961699354060278702L}).toString()+
                            "</em>":"")+"</html>");
            // The mode label shows LR3 when lrProcessVersion's integer part is 5, otherwise
            // LR5/LR4.
            mainWindow.infoLabel.setText("<html>[ "+(((int)lrProcessVersion == 5)?"<b>LR3</b>":"<b>LR5/LR4</b>")+"&ndash;"+Messages.get("MODE")+" ]</html>");
            // Each availability check runs twice per label, but only the first call probes; the
            // second returns the cached status.
            mainWindow.exifLabel.setBackground(isExifToolAvailable()?MainFrame.activeColor:MainFrame.inactiveColor);
            mainWindow.exifLabel.setToolTipText(isExifToolAvailable()?Messages.get("MODULE.FOUND"):Messages.get("MODULE.NOTFOUND"));
            mainWindow.dngLabel.setBackground(isDngConverterAvailable()?MainFrame.activeColor:MainFrame.inactiveColor);
            mainWindow.dngLabel.setToolTipText(isDngConverterAvailable()?Messages.get("MODULE.FOUND"):Messages.get("MODULE.NOTFOUND"));
            mainWindow.ffmpegBadge.setBackground(isMpegEncoderAvailable()?MainFrame.activeColor:MainFrame.inactiveColor);
            mainWindow.ffmpegBadge.setToolTipText(isMpegEncoderAvailable()?Messages.get("MODULE.FOUND"):Messages.get("MODULE.NOTFOUND"));

            mainWindow.setStatus(HelpText.getHtml("choose_folder"));

            // set settings controller
            snapshotManager = new BrowserSettings(masterApp, mainWindow);

            // get screen size
            Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

            SolvaZoApp.log.info("Detected Screen size: "+dim.width+" x "+dim.height);

            // Restores the stored corners as x, y, width and height; otherwise a 1920x1080 screen
            // gives bounds 50, 50, 1820, 980.
            if (screenPosX1 != -1 && screenPosY1 != -1 && screenPosX2 != -1 && screenPosY2 != -1) {
                mainWindow.setBounds(screenPosX1, screenPosY1, screenPosX2 - screenPosX1, screenPosY2 - screenPosY1);
            } else {
                mainWindow.setBounds(50, 50, dim.width-100, dim.height-100);
            }

            mainWindow.setExtendedState(screenState);
            // Divider positions below 250, including the -1 default, are ignored.
            if (dividerLocation != -1 && dividerLocation >= 250) {
                mainWindow.setSplitPosition(dividerLocation);
            }

            // unlicensed copies expire after the fixed date
            if (cal.after(cal2) && !license.isLicensed()) {
                JOptionPane.showMessageDialog(null, Messages.get("SOLVAZO.EXPIRED"));
                mainWindow.showRegistrationDialog();

                if(!license.isLicensed()) {
                    System.exit(-1);
                }                    
            }

            // The update check starts before the window is shown.
            mainWindow.startUpdateCheck();
            mainWindow.setVisible(true);
            mainWindow.toFront();
            
            if(taskbarSupported) {
		// Any failure to create the taskbar button, including errors, is printed and the program
		// continues without it.
		try {
                    taskbarButton = new TaskbarButton(mainWindow);
		} catch (Throwable t) {
                    t.printStackTrace();
		}
            }
                            
            mainWindow.prepareImportDialog();
            
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }    
}
