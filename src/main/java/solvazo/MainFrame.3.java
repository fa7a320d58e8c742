package solvazo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ContainerListener;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileFilter;
import java.util.ResourceBundle;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import keyframe.ui.SizedButton;
import chart.ImageProcessor;
import chart.ImageStack;
import codec.StringDecoder;
import controls.ProgressHandler;
import app.brivoria.ProceedDownloadDialog;
import solvazo.photo.MyImageFileFilter;
import solvazo.photo.PhotoList;
import solvazo.photo.PhotoSettings;
import solvazo.photo.PreviewPanel;
import solvazo.tools.WorkerPool;
import solvazo.tools.WorkerQueue;
import solvazo.tools.dirChooser.swing.JDirectoryChooser;
import solvazo.tools.dirChooser.swing.plaf.windows.WindowsDirectoryChooserUI;
import solvazo.table.HtmlStrippingComboBoxModel;
import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public class MainFrame extends JFrame implements ContainerListener, KeyListener {
    public static MainFrame instance = null;
    public static final Logger log = SolvaZoApp.log;

    public SwingWorker worker;
    private SwingWorker worker2;
    public SwingWorker previewWorker;
    public SwingWorker worker3;

    public static WorkerQueue taskQueue = new WorkerQueue();
    public static WorkerQueue backgroundQueue = new WorkerQueue();
    public static WorkerQueue cacheC2 = new WorkerQueue();

    static FileFilter imageFileFilter = new MyImageFileFilter();

    public double baseScale = .125;
    public double exposureFactor = 1;
    public static boolean active = false;
    private String defaultSpeed = "3";

    public static Color highlightColor = new Color(100, 100, 255, 128);
    public static Color lightRedColor = new Color(255, 100, 100, 128);
    public static Color highlightColor2 = new Color(255, 255, 100, 128);
    public static Color greenColor = new Color(100, 255, 100, 128);
    public static Color colorOne;
    public static Color colorTwo;
    public static Color colorThree;
    public static Color colorFour;
    private static Font logFont;
    public static boolean cancelled;
    public PhotoList project;
    public SolvaZoApp app;

    private JTextArea logArea = new JTextArea();
    private JScrollPane logScroll = new JScrollPane(logArea);
    private JButton clearButton = new SizedButton();
    private JButton colorButton = new SizedButton();
    private JPanel panel21 = new JPanel();
    private JPanel controlPanel;
    private JTabbedPane tabs;
    private JPanel panel22 = new JPanel();
    ImageStack chartPanel;
    private JLabel statusLabel2 = new JLabel();
    JDialog dialog;

    JComboBox parameterCombo;
    JToggleButton autoToggle = new ProgressHandler();
    JCheckBox deflickerCheck;
    private HtmlStrippingComboBoxModel fileListModel;
    private static JPanel detailPanel;
    JCheckBox debugCheck;

    JSlider slider;
    JSlider levelSlider2;
    JSlider endAngleSlider;
    JLabel smoothLabel = new JLabel(Messages.getString("AVG.SMOOTH"));

    private JLabel startAngleLabel;

    private JLabel endAngleLabel;

    private JLabel slopeLabel;
    public JSlider averageSlider;
    private JLabel averageLabel;

    String currentFolder = new String();

    JTable table = null;
    JSplitPane splitPane;

    FrameTableModel tableModel;
    PreviewPanel controller;
    JDirectoryChooser dirChooser;
    private PropertyChangeListener chooserListener = null;
    public boolean ready = true;
    public ImageProcessor processor = new ImageProcessor();

    public ProgressHandler handler;
    public JButton actionButton2;

    private ResourceBundle messages = ResourceBundle.getBundle("solvazo/resources/SolvaZoApp");
    private JPanel deflickerInfoPanel;
    private JLabel deflickerAppliedLabel;
    private BufferedImage rematchImage = null;
    private BufferedImage logoImage = null;
    private BufferedImage iconImage = null;
    private BufferedImage overlayImage = null;
    private BufferedImage badgeImage = null;
    private BufferedImage markerImage = null;
    private ActionDispatcher primaryDispatcher;
    private ActionDispatcher secondaryDispatcher;

    JPanel toolPanel = null;
    private JPanel southPanel = null;
    private Font smallFont;

    /**
     * Passing false also disables the progress handler, but passing true does not re-enable it;
     * that is left to code such as cancelRender.
     */
    public final void setControlsEnabled(final boolean state) {
        ActionDispatcher.setEnabledForAll(state);
        autoToggle.setEnabled(state);
        parameterCombo.setEnabled(state);
        deflickerCheck.setEnabled(state);
        averageSlider.setEnabled(state);
        if (!state) {
            handler.setEnabled(false);
        }

    }

    /**
     * Controls stay disabled while there is no project or the project has no photos.
     */
    public final void refreshControlsEnabled() {
        setControlsEnabled(this.project != null && this.project.size() > 0);
    }

    /**
     * Cancels only a preview that is still running; afterwards the handler is re-enabled and the
     * second action button is disabled, so a finished or already cancelled worker leaves the
     * controls as they are.
     */
    public final void cancelRender() {
        if (previewWorker != null && !previewWorker.isDone() && !previewWorker.isCancelled()) {
            previewWorker.cancel(true);
            this.handler.setEnabled(true);
            this.actionButton2.setEnabled(false);
        }

    }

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
                    + de.schlichtherle.license.k_2.c(SolvaZoApp.license.getLicenseClass()) + " "
                    + new StringDecoder(new long[] {-6037018951449380328L, 4982437339809967652L}).toString();
        } else {
            title += new StringDecoder(new long[] {-4260935830315792849L, -1779386393404707131L,
                    272912280428131893L}).toString();
        }

        setTitle(title);
    }

    public static void updateTabTitles(JTabbedPane tabsParam) {
        // A single tab, or none, keeps its own title. Every tab component must be a JLabel or the
        // cast fails.
        if (tabsParam.getTabCount() <= 1) {
            return;
        }
        for (int i = 0; i < tabsParam.getTabCount(); i++) {
            String prefix = "<html><p style=\"color:#606060\">";
            if (i == tabsParam.getSelectedIndex()) {
                prefix = "<html><p style=\"color:#909090;font-weight:bold;\">";
            }
            JLabel comp = (JLabel) tabsParam.getTabComponentAt(i);
            String title = tabsParam.getTitleAt(i);
            // If the title has no ";\">" marker, indexOf returns -1, so the substring starts at 0
            // and the whole title is kept.
            comp.setText(prefix + title.substring(title.indexOf(";\">") + 1));
        }
        tabsParam.doLayout();
    }

    final void selectNextValid() {
        // With no selection the lead index is -1, which is below size, so the search starts at row
        // 0. With the lead on the last row, the loop ends without changing the selection.
        int i = this.table.getSelectionModel().getLeadSelectionIndex();
        if (i < this.project.size()) {
            i++;
        }

        while (i < this.project.size()) {
            if (this.project.getPhoto(i).hasRating()) {
                this.table.getSelectionModel().setSelectionInterval(i, i);
                SwingUtilities.invokeLater(new ScrollToRowTask(this, i));
                break;
            }
            i++;
        }
    }

    final void selectPreviousValid() {
        // With no selection the lead index is -1 and nothing is selected. With the lead on row 0,
        // row 0 itself is tested again.
        int i = this.table.getSelectionModel().getLeadSelectionIndex();
        if (i > 0) {
            i--;
        }
        while (i >= 0) {
            if (this.project.getPhoto(i).hasRating()) {
                this.table.getSelectionModel().setSelectionInterval(i, i);
                SwingUtilities.invokeLater(new ScrollToRowTask(this, i));
                break;
            }
            i--;
        }
    }

    final void extendSelectionPrevious() {
        int first;
        // The lead row stays as the anchor, and the selection grows from it to the nearest rated
        // row before it. Rows without a rating inside that range are still selected.
        int last = first = this.table.getSelectionModel().getLeadSelectionIndex();
        if (first > 0) {
            first--;
        }
        while (first >= 0) {
            if (this.project.getPhoto(first).hasRating()) {
                this.table.getSelectionModel().addSelectionInterval(last, first);
                SwingUtilities.invokeLater(new ScrollToRowTask(this, first));
                break;
            }
            first--;
        }
    }

    final void extendSelectionNext() {
        int first;
        // The selection grows from the lead row to the next rated row. If no rated row follows,
        // the selection is unchanged.
        int last = first = this.table.getSelectionModel().getLeadSelectionIndex();
        if (first < this.project.size()) {
            first++;
        }
        while (first < this.project.size()) {
            if (this.project.getPhoto(first).hasRating()) {
                this.table.getSelectionModel().addSelectionInterval(last, first);
                SwingUtilities.invokeLater(new ScrollToRowTask(this, first));
                break;
            }
            first++;
        }
    }

    public final void showMainLayout() {
        // A Swing component has only one parent, so adding the tool panel and tabs here takes them
        // out of the dialog before the dialog is hidden.
        this.southPanel.add(this.toolPanel, "North");
        this.controlPanel.add(this.tabs, "North");
        this.dialog.setVisible(false);
        SwingUtilities.invokeLater(new DockedLayoutTask(this));
        // The detail panel moves back from panel22 to panel21.
        this.panel21.add(detailPanel, "Center");
    }

    public final void showDialogLayout() {
        this.splitPane.getDividerLocation();
        // This moves the tool panel and tabs out of the main window into the dialog.
        this.dialog.getContentPane().add(this.toolPanel, "Center");
        this.dialog.getContentPane().add(this.tabs, "North");
        this.dialog.setVisible(true);
        this.panel22.add(detailPanel, "Center");
        SwingUtilities.invokeLater(new UndockedLayoutTask(this));
    }

    public final JPanel createTransitionPanel() {
        JPanel outerPanel = new JPanel(new BorderLayout(10, 10));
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
        ButtonGroup group = new ButtonGroup();
        group.add(sShapeButton);
        group.add(inButton);
        group.add(outButton);
        group.add(customButton);
        modePanel.add(sShapeButton);
        modePanel.add(inButton);
        modePanel.add(outButton);
        modePanel.add(customButton);

        this.chartPanel = new ImageStack(this.processor);
        this.chartPanel.setPreferredSize(new Dimension(30, 20));
        this.chartPanel.setBackground(new Color(85, 85, 85));
        this.chartPanel.setBorder(BorderFactory.createLineBorder(new Color(70, 70, 70)));

        // slope, start angle and end angle sliders
        JPanel sliderPanel = new JPanel(new GridLayout(3, 1));
        CurveSliderListener sliderListener = new CurveSliderListener(this);
        // Horizontal slider from 0 to 100, starting at 50.
        this.slider = new JSlider(0, 0, 100, 50);
        this.slider.setFont(this.smallFont);
        this.slider.addChangeListener(sliderListener);
        JPanel slopeRow = new JPanel(new BorderLayout());
        this.slopeLabel = new JLabel(Messages.getString("SLOPE"));
        this.slopeLabel.setFont(this.smallFont);
        // 1 is SwingConstants.TOP.
        this.slopeLabel.setVerticalAlignment(1);
        this.slopeLabel.setPreferredSize(new Dimension(90, 15));
        slopeRow.add(this.slopeLabel, "West");
        slopeRow.add(this.slider, "Center");
        // Horizontal angle slider from 0 to 90 degrees, starting at 0.
        this.levelSlider2 = new JSlider(0, 0, 90, 0);
        this.levelSlider2.setFont(this.smallFont);
        this.levelSlider2.addChangeListener(sliderListener);
        JPanel startAngleRow = new JPanel(new BorderLayout());
        this.startAngleLabel = new JLabel(Messages.getString("START.ANGLE"));
        this.startAngleLabel.setFont(this.smallFont);
        this.startAngleLabel.setVerticalAlignment(1);
        this.startAngleLabel.setPreferredSize(new Dimension(90, 15));
        startAngleRow.add(this.startAngleLabel, "West");
        startAngleRow.add(this.levelSlider2, "Center");
        this.endAngleSlider = new JSlider(0, 0, 90, 0);
        this.endAngleSlider.setFont(this.smallFont);
        this.endAngleSlider.addChangeListener(sliderListener);
        JPanel endAngleRow = new JPanel(new BorderLayout());
        this.endAngleLabel = new JLabel(Messages.getString("END.ANGLE"));
        this.endAngleLabel.setFont(this.smallFont);
        this.endAngleLabel.setVerticalAlignment(1);
        this.endAngleLabel.setPreferredSize(new Dimension(90, 15));
        endAngleRow.add(this.endAngleLabel, "West");
        endAngleRow.add(this.endAngleSlider, "Center");
        // Called only after all three sliders and labels exist, because setSlidersState touches
        // each of them.
        setSlidersState(-1, -1, -1, false);
        sliderPanel.add(slopeRow);
        sliderPanel.add(startAngleRow);
        sliderPanel.add(endAngleRow);

        JPanel curvePanel = new JPanel(new BorderLayout(10, 10));
        JPanel modeWrapper = new JPanel(new BorderLayout());
        modeWrapper.add(modePanel, "West");
        curvePanel.add(modeWrapper, "North");
        JPanel buttonRow = new JPanel();
        // Axis 0 lays the buttons out left to right.
        buttonRow.setLayout(new BoxLayout(buttonRow, 0));
        contentPanel.add(buttonRow, "North");
        this.colorButton.setLayout(new BorderLayout());
        this.colorButton.add(this.chartPanel, "East");
        // 2 is SwingConstants.LEFT, which keeps the text clear of the chart added on the east
        // side.
        this.colorButton.setHorizontalAlignment(2);
        buttonRow.add(this.colorButton);
        buttonRow.add(Box.createHorizontalStrut(5));
        buttonRow.add(this.clearButton);
        buttonRow.add(Box.createHorizontalGlue());
        curvePanel.add(sliderPanel, "Center");
        contentPanel.add(curvePanel, "Center");
        outerPanel.add(contentPanel, "Center");
        // Each transition mode applies its settings through its own listener.
        sShapeButton.addActionListener(new ApplyDefaultSettingsListener(this));
        inButton.addActionListener(new ApplyPresetBListener(this));
        outButton.addActionListener(new ApplyPresetCListener(this));
        customButton.addActionListener(new ApplyAutoSettingsListener(this));
        return outerPanel;
    }

    /**
     * A negative value leaves that slider's position unchanged, e.g. (-1, -1, -1, false) only
     * hides and disables all three sliders. Labels and sliders are shown exactly when they are
     * enabled.
     */
    public final void setSlidersState(final int value1, final int value2, final int value3, final boolean enabled) {
        if (value1 >= 0) {
            this.slider.setValue(value1);
        }
        if (value2 >= 0) {
            this.levelSlider2.setValue(value2);
        }
        if (value3 >= 0) {
            this.endAngleSlider.setValue(value3);
        }
        this.slider.setEnabled(enabled);
        this.levelSlider2.setEnabled(enabled);
        this.endAngleSlider.setEnabled(enabled);
        this.slopeLabel.setEnabled(enabled);
        this.startAngleLabel.setEnabled(enabled);
        this.endAngleLabel.setEnabled(enabled);
        this.slider.setVisible(enabled);
        this.levelSlider2.setVisible(enabled);
        this.endAngleSlider.setVisible(enabled);
        this.slopeLabel.setVisible(enabled);
        this.startAngleLabel.setVisible(enabled);
        this.endAngleLabel.setVisible(enabled);
    }

    public final void updateDeflickerLabel() {

        // Applied deflicker data takes priority. Otherwise the label is shown only while the debug
        // check is selected.
        if (this.project.hasAnyE()) {
            this.deflickerAppliedLabel.setText(Messages.getString("DEFLICKER.APPLIED"));
            this.deflickerAppliedLabel.setToolTipText(Messages.getString("DEFLICKER.APPLIED.TT"));
            this.deflickerInfoPanel.setVisible(this.project.hasAnyE());
        } else { // no own E info
            if (this.debugCheck.isSelected()) {
                this.deflickerAppliedLabel.setText(Messages.getString("DEFLICKER.ON"));
                this.deflickerAppliedLabel.setToolTipText(Messages.getString("DEFLICKER.ON.TT"));
                this.deflickerInfoPanel.setVisible(this.debugCheck.isSelected());
            } else {
                this.deflickerInfoPanel.setVisible(false);
            }
        }
    }

    /**
     * An empty path opens the chooser with no preselected folder.
     */
    private void openDirectoryChooser(String s) {
        if (s.length() > 0) {
            setupDirectoryChooser(new File(s));
        } else {
            setupDirectoryChooser((File) null);
        }
    }

    private void setupDirectoryChooser(File selectedFile) {
        log.debug("Initializing directory chooser.");
        this.dirChooser = new JDirectoryChooser();

        // process components recursively and apply the font
        Component[] comps = this.dirChooser.getComponents();
        // The font is applied to the chooser's whole component tree so that nested parts match.
        applyFontRecursively(comps);

        this.dirChooser.setMultiSelectionEnabled(false);
        if (selectedFile != null) {
            this.dirChooser.setSelectedFile(selectedFile);
            this.dirChooser.getUI().ensureFileIsVisible(this.dirChooser, selectedFile);
        }
        // The cast expects the chooser to use the Windows directory chooser UI. The menu items
        // below are appended to its existing popup.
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
        // The listener is attached to each new chooser because a new chooser is created on every
        // call.
        this.dirChooser.addPropertyChangeListener(this.chooserListener);

        // The layout refresh is deferred until the event queue has processed the current changes.
        SwingUtilities.invokeLater(new ChooserLayoutRefresh(this));

    }

    public final void refreshLater() {
        SwingUtilities.invokeLater(new RefreshTask(this));
    }

    private void applyFontRecursively(Component[] comps) {
        // Children are handled before their container. A failure on one component is printed and
        // the loop goes on to the rest.
        for (int i = 0; i < comps.length; i++) {
            if (comps[i] instanceof Container) {
                Component[] subComps = ((Container) comps[i]).getComponents();
                applyFontRecursively(subComps);
            }
            try {
                comps[i].setFont(logFont);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void startListening() {
        // A new worker replaces the field on each call. The previous one is not cancelled here.
        worker = new ProcessWorker(this);
        WorkerPool.getInstance().submitTask(worker);
    }

    public final void checkForUpdates() {
        UpdateInfo result = SolvaZoApp.checkForUpdates();
        String version = result.getVersion();

        String ccv = this.messages.getString("Application.version");
        log.info("Newest version: " + (version.equals("") ? "<not available>" : version) + ", current Version: " + ccv);
        // compare only the part of the version strings that starts with '('
        String currentNumber = ccv.substring(ccv.indexOf('('), ccv.indexOf(')'));
        String newestNumber = "";
        // A '(' at index 0, or no '(' at all, leaves newestNumber empty. An empty string never
        // compares greater, so no dialog is shown.
        if (version.indexOf('(') > 0) {
            newestNumber = version.substring(version.indexOf('('), version.indexOf(')'));
        }
        // The numbers are compared as strings, character by character, not numerically.
        if (newestNumber.compareTo(currentNumber) > 0) {
            ProceedDownloadDialog dlg = new ProceedDownloadDialog(this, "<html>Version <b style=\"color:#14A9FF;\">" + version + "</b> " + Messages.getString("OF.SOLVAZO.IS.AVAILABLE"),
                    "<html>" + result.getDescription() + "</html>", Messages.getString("NEW.VERSION.FOUND"));

            dlg.setVisible(true);
            // A choice of 1 is the only answer that opens the download page.
            if (dlg.getChoice() == 1) {
                openLink("http://downloads.example/download");
            }
        }
    }

    public final void refreshPhotoList() {
        if (this.parameterCombo == null) {
            return;
        }
        Object selected = null;
        if (this.fileListModel != null) {
            selected = this.fileListModel.getSelectedItem();
        }
        this.fileListModel = new HtmlStrippingComboBoxModel(XmpFieldTable.getTable());
        // drop entries whose values are all the same or all empty
        for (int i = this.fileListModel.getSize() - 1; i >= FrameTableModel.editableColumnCount + 1
                && !Thread.currentThread().isInterrupted()
                && !WorkerPool.getInstance().isShuttingDown(); i--) {
            // && binds tighter than ||, so an all-empty entry is always dropped, while an all-same
            // entry is dropped only while ready is true.
            if (ready && this.project.allSameValue2(i) || this.project.allEmpty2(i)) {
                // If the removed entry was the selected one, the old selection is forgotten so it
                // is not restored below.
                if (this.fileListModel.getElementAt(i).equals(selected)) {
                    selected = null;
                }
                this.fileListModel.removeElementAt(i);
            }
        }
        // The first editableColumnCount entries are removed from the front; each removal shifts
        // the rest down, so index 0 is used every time.
        for (int i = 0; i < FrameTableModel.editableColumnCount; i++) {
            this.fileListModel.removeElementAt(0);
        }

        // The first remaining entry is selected by default, then replaced by the previous
        // selection if it survived.
        this.fileListModel.setSelectedItem(this.fileListModel.getElementAt(0));
        if (selected != null) {
            this.fileListModel.setSelectedItem(selected);
        }
        this.parameterCombo.setModel(this.fileListModel);
    }

    public final String getDirectory() {
        return this.currentFolder;
    }

    public final JTable getTable() {
        return this.table;
    }

    public final Object[] getSelectedItemData() {
        return ((HtmlStrippingComboBoxModel) this.parameterCombo.getModel())
                .getRawElementAt(this.parameterCombo.getSelectedIndex());
    }

    public final HtmlStrippingComboBoxModel getPhotoModel() {
        return (HtmlStrippingComboBoxModel) this.parameterCombo.getModel();
    }

    public final int getSelectedPhotoSize() {
        // The first raw element of the selected combo entry must be a String name known to
        // PhotoSettings.
        return PhotoSettings.indexOfName((String) getSelectedItemData()[0]);
    }

    public final void setStatus(String s) {
        this.statusLabel2.setText(s);
    }

    public final FrameTableModel getProject() {
        return this.tableModel;
    }

    public final void reset() {
        this.table.clearSelection();
        // The table selection is cleared before the project is emptied, so the selection never
        // points at removed rows.
        this.project.clear();
        this.controller.reset();

    }

    public final JTextArea getLogArea() {
        return this.logArea;
    }

    public final JScrollPane getLogScroll() {
        return this.logScroll;
    }
}
