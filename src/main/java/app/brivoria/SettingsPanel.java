/*
 * Builds a five-tab settings form (general, preview, import, external applications, advanced) with
 * OK and Cancel buttons, and fills every input control from static fields of SolvaZoApp. The
 * constructor works in one fixed pass. It creates all components, sets their localized texts
 * through Messages and lays out each tab with GroupLayout, and it loads the current settings last
 * so they replace any placeholder text. The static applySettings parses the controls in a fixed
 * order and writes them into SolvaZoApp fields. It stops at the first input it rejects, shows a
 * message and leaves the dialog open. closeDialog hides and disposes the dialog without writing
 * anything.
 */
package app.brivoria;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import solvazo.SolvaZoApp;
import solvazo.Messages;

/**
 * Content of the settings dialog. The constructor reads the current values from the static fields
 * of SolvaZoApp, and applySettings writes them back. The panel must sit directly in a JDialog,
 * because both closing paths cast its top-level ancestor to JDialog.
 */
public final class SettingsPanel extends javax.swing.JPanel {
    /**
     * Labels kept as fields only so the layout code can place them. No other method reads them.
     */
    private JLabel memoryNoteLabel;
    private JLabel pathnamesNoteLabel;
    private JLabel evThresholdLabel;
    private JLabel defaultValueLabel;
    private JButton cancelButton;
    private JButton okButton;
    /**
     * Input controls are package-private, so the static applySettings can read them through the
     * panel reference it receives. Every one of them is loaded from a SolvaZoApp field at the end
     * of the constructor.
     */
    JCheckBox autoFixOffBox;
    JCheckBox startAtOneBox;
    JCheckBox deflickerBox;
    JCheckBox dontCheckPathsBox;
    JCheckBox opticalDetectionBox;
    JCheckBox importProxiesBox;

    JCheckBox defaultCropBox;
    JCheckBox showCaptureTimeBox;
    JCheckBox showDurationBox;
    JCheckBox showPreviewReminderBox;

    /**
     * Both combo boxes hold fixed string items. The constructor selects an item by its text, and
     * applySettings compares the selected item with a literal. Renaming an item therefore means
     * changing the model, the selection code and the comparison together.
     */
    JComboBox languageBox;
    JComboBox versionBox;
    private JLabel referenceAreaLabel;
    private JLabel fpsLabel;
    private JLabel lr3ExplainLabel;
    private JLabel noEffectLabel;



    private JLabel dngPathLabel;
    private JLabel exiftoolPathLabel;
    private JLabel mpegPathLabel;
    private JLabel previewQualityLabel;
    private JLabel x1Label;
    private JLabel x2Label;
    private JLabel y1Label;
    private JLabel y2Label;
    private JPanel advancedPanel;
    private JPanel externalAppsPanel;
    private JPanel generalPanel;
    private JPanel importPanel;

    private JPanel previewPanel;
    /**
     * applySettings accepts only an integer from 5 to 60 here. Any other text blocks saving with a
     * message.
     */
    JTextField fpsField;
    /**
     * The three path fields are stored verbatim by applySettings, including empty text, with no
     * check that the file exists.
     */
    JTextField dngPathField;

    JTextField exiftoolPathField;
    JTextField mpegPathField;
    /**
     * Parsed with Integer.parseInt without a range check, so a value such as 0 or -5 is stored as
     * given.
     */
    JTextField previewQualityField;

    /**
     * Width and height are parsed and stored one after the other. A bad height leaves an already
     * parsed width stored.
     */
    JTextField previewWidthField;

    JTextField previewHeightField;

    /**
     * Accepts a value from 0 to 1. Anything else, including unparsable text, is replaced with 0.5
     * instead of blocking the save.
     */
    JTextField evThresholdField;
    /**
     * The four reference coordinates are each checked against the inclusive range 0 to 1. An
     * out-of-range value falls back to the full-frame edge, 0 for x1 and y1 and 1 for x2 and y2.
     */
    JTextField x1Field;
    JTextField x2Field;
    JTextField y1Field;
    JTextField y2Field;
    /**
     * Holds the five tab panels. The tab order is the order of the addTab calls below.
     */
    private JTabbedPane tabbedPane;

    /**
     * Creates every component before any layout, because the GroupLayout calls refer to all of
     * them. It then sets texts, builds one layout per tab and the outer layout, and finally copies
     * the current SolvaZoApp values into the controls. Loading last overwrites the placeholder
     * texts set earlier, such as "0.0" in the coordinate fields.
     */
    public SettingsPanel() {

        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        // Local labels such as this one appear only in the layouts and are never read again, so
        // they need no field.
        JLabel restartLabel = new javax.swing.JLabel();
        tabbedPane = new javax.swing.JTabbedPane();
        generalPanel = new javax.swing.JPanel();
        JLabel processVersionLabel = new javax.swing.JLabel();
        versionBox = new javax.swing.JComboBox();
        languageBox = new javax.swing.JComboBox();
        JLabel languageLabel = new javax.swing.JLabel();
        lr3ExplainLabel = new javax.swing.JLabel();
        defaultCropBox = new javax.swing.JCheckBox();
        noEffectLabel = new javax.swing.JLabel();
        fpsField = new javax.swing.JTextField();
        fpsLabel = new javax.swing.JLabel();
        showCaptureTimeBox = new javax.swing.JCheckBox();
        showDurationBox = new javax.swing.JCheckBox();
        startAtOneBox = new javax.swing.JCheckBox();
        showPreviewReminderBox = new javax.swing.JCheckBox();
        previewPanel = new javax.swing.JPanel();
        previewHeightField = new javax.swing.JTextField();
        previewQualityField = new javax.swing.JTextField();
        previewQualityLabel = new javax.swing.JLabel();
        previewWidthField = new javax.swing.JTextField();
        JLabel xSeparatorLabel = new javax.swing.JLabel();
        JLabel previewSizeLabel = new javax.swing.JLabel();
        memoryNoteLabel = new javax.swing.JLabel();
        importPanel = new javax.swing.JPanel();
        importProxiesBox = new javax.swing.JCheckBox();
        externalAppsPanel = new javax.swing.JPanel();
        exiftoolPathLabel = new javax.swing.JLabel();
        dngPathLabel = new javax.swing.JLabel();
        mpegPathLabel = new javax.swing.JLabel();
        exiftoolPathField = new javax.swing.JTextField();
        dngPathField = new javax.swing.JTextField();
        mpegPathField = new javax.swing.JTextField();
        advancedPanel = new javax.swing.JPanel();
        referenceAreaLabel = new javax.swing.JLabel();
        x1Field = new javax.swing.JTextField();
        y1Field = new javax.swing.JTextField();
        x2Field = new javax.swing.JTextField();
        y2Field = new javax.swing.JTextField();
        x1Label = new javax.swing.JLabel();
        y1Label = new javax.swing.JLabel();
        x2Label = new javax.swing.JLabel();
        y2Label = new javax.swing.JLabel();
        autoFixOffBox = new javax.swing.JCheckBox();
        deflickerBox = new javax.swing.JCheckBox();
        dontCheckPathsBox = new javax.swing.JCheckBox();
        pathnamesNoteLabel = new javax.swing.JLabel();
        evThresholdLabel = new javax.swing.JLabel();
        evThresholdField = new javax.swing.JTextField();
        defaultValueLabel = new javax.swing.JLabel();
        opticalDetectionBox = new javax.swing.JCheckBox();

        // A 10-pixel empty border on every side keeps the tabs and buttons away from the dialog
        // edge.
        setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // The 800 by 400 preferred size is what a dialog that packs this panel would start from.
        setPreferredSize(new java.awt.Dimension(800, 400));

        okButton.setText(Messages.getString("OK")); // NOI18N
        okButton.setMaximumSize(new java.awt.Dimension(65, 23));
        okButton.setMinimumSize(new java.awt.Dimension(65, 23));
        // The listener object is given this panel, so it can reach the controls and the static
        // methods that take a panel argument.
        okButton.addActionListener(new ApplyListener(this));

        cancelButton.setText(Messages.getString("CANCEL")); // NOI18N
        cancelButton.addActionListener(new DismissListener(this));

        // ORing ITALIC into the current style keeps any existing bold while adding italics.
        restartLabel.setFont(restartLabel.getFont().deriveFont(restartLabel.getFont().getStyle() | java.awt.Font.ITALIC));
        restartLabel.setForeground(new java.awt.Color(153, 255, 51));
        restartLabel.setText(Messages.getString("CHANGES.REQUIRE.RESTART")); // NOI18N

        // setName sets the component name, which is not shown on screen. The visible tab titles
        // come from the addTab calls.
        tabbedPane.setName(Messages.getString("PREVIEW.SETTINGS")); // NOI18N

        processVersionLabel.setText(Messages.getString("SETTINGS.PROCESS.VERSION")); // NOI18N

        // The version combo has two items. The constructor picks one from a numeric threshold, and
        // applySettings maps each item to a number.
        versionBox.setModel(new javax.swing.DefaultComboBoxModel(new String[]{"LR3", "LR5/LR4"}));

        // Only "DE" maps to the German locale in applySettings. Every other selection maps to the
        // English one.
        languageBox.setModel(new javax.swing.DefaultComboBoxModel(new String[]{"EN", "DE"}));

        languageLabel.setText(Messages.getString("SETTINGS.PREFERRED.LANGUAGE")); // NOI18N

        lr3ExplainLabel.setText(Messages.getString("LR3VSLR4.EXPLAIN")); // NOI18N

        defaultCropBox.setText(Messages.getString("SET.DEFAULT.CROP")); // NOI18N

        noEffectLabel.setText(Messages.getString("HAS.NO.EFFECT.ON.OUTPUT.VIDEO")); // NOI18N

        fpsLabel.setText(Messages.getString("FPS_FOR_PLAYBACK_REFERENCE")); // NOI18N

        showCaptureTimeBox.setText(Messages.getString("SHOW.CAPTURE.TIME.IN.PREVIEW")); // NOI18N

        showDurationBox.setText(Messages.getString("SETTINGS.SHOW.DURATION")); // NOI18N

        startAtOneBox.setText(Messages.getString("START.COUNTING.AT.ONE")); // NOI18N

        showPreviewReminderBox.setText(Messages.getString("SETTINGS.SHOW.PREVIEW.REMINDER")); // NOI18N

        // General tab. The horizontal group only sets columns and widths, while the vertical group
        // below sets the on-screen order, so the two list the check boxes in different orders.
        javax.swing.GroupLayout generalLayout = new javax.swing.GroupLayout(generalPanel);
        generalPanel.setLayout(generalLayout);
        // The labels share one column and the combos another, so both combos line up. The language
        // combo is fixed at 130 pixels and the fps field at 49, with the explanatory labels placed
        // 18 pixels to their right.
        generalLayout.setHorizontalGroup(
                generalLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(generalLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(generalLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addComponent(showPreviewReminderBox)
                                        .addComponent(startAtOneBox)
                                        .addComponent(showDurationBox)
                                        .addComponent(showCaptureTimeBox)
                                        .addGroup(generalLayout.createSequentialGroup()
                                                .addGroup(generalLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                        .addComponent(languageLabel)
                                                        .addComponent(processVersionLabel))
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addGroup(generalLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                        .addComponent(languageBox, javax.swing.GroupLayout.PREFERRED_SIZE, 130, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addGroup(generalLayout.createSequentialGroup()
                                                                .addComponent(versionBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                .addGap(18, 18, 18)
                                                                .addComponent(lr3ExplainLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))))
                                        .addComponent(defaultCropBox)
                                        .addGroup(generalLayout.createSequentialGroup()
                                                .addComponent(fpsLabel)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(fpsField, javax.swing.GroupLayout.PREFERRED_SIZE, 49, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addGap(18, 18, 18)
                                                .addComponent(noEffectLabel)))
                                .addContainerGap())
        );
        // Top to bottom: version row, language row, default crop, start at one, capture time,
        // duration, the fps row, then the preview reminder. The 60-pixel gap at the end keeps the
        // reminder off the tab's bottom edge.
        generalLayout.setVerticalGroup(
                generalLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, generalLayout.createSequentialGroup()
                                .addGap(20, 20, 20)
                                .addGroup(generalLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(processVersionLabel)
                                        .addComponent(versionBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lr3ExplainLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(generalLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(languageLabel)
                                        .addComponent(languageBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(defaultCropBox)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(startAtOneBox)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(showCaptureTimeBox)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(showDurationBox)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(generalLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(fpsLabel)
                                        .addComponent(fpsField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(noEffectLabel))
                                .addGap(18, 18, 18)
                                .addComponent(showPreviewReminderBox)
                                .addGap(60, 60, 60))
        );

        // Added first, so the general tab is the one selected when the dialog opens.
        tabbedPane.addTab(Messages.getString("GENERAL.SETTINGS"), generalPanel); // NOI18N

        previewQualityLabel.setText(Messages.getString("PREVIEW.QUALITY")); // NOI18N

        // Alignment 0 is SwingConstants.CENTER, which centres the "x" that sits between the width
        // and height fields.
        xSeparatorLabel.setHorizontalAlignment(0);
        xSeparatorLabel.setText("x");
        xSeparatorLabel.setToolTipText("");
        xSeparatorLabel.setHorizontalTextPosition(0);

        previewSizeLabel.setText(Messages.getString("SETTINGS.PREVIEW.DIMENSIONS")); // NOI18N

        memoryNoteLabel.setText(Messages.getString("SETTINGS.AFFECT.MEMORY")); // NOI18N

        // Preview tab. It has a size row with width, "x" and height, a quality row and a memory
        // note.
        javax.swing.GroupLayout previewLayout = new javax.swing.GroupLayout(previewPanel);
        previewPanel.setLayout(previewLayout);
        // Fixed widths: 65 for the width field, 27 for the separator, 67 for the height field and
        // 59 for the quality field. The PREFERRED_SIZE bounds keep these widths from stretching.
        previewLayout.setHorizontalGroup(
                previewLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(previewLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(previewLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addGroup(previewLayout.createSequentialGroup()
                                                .addComponent(previewQualityLabel)
                                                .addGap(18, 18, 18)
                                                .addComponent(previewQualityField, javax.swing.GroupLayout.PREFERRED_SIZE, 59, javax.swing.GroupLayout.PREFERRED_SIZE))
                                        .addGroup(previewLayout.createSequentialGroup()
                                                .addComponent(previewSizeLabel)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(previewWidthField, javax.swing.GroupLayout.PREFERRED_SIZE, 65, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(xSeparatorLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(previewHeightField, javax.swing.GroupLayout.PREFERRED_SIZE, 67, javax.swing.GroupLayout.PREFERRED_SIZE))
                                        .addComponent(memoryNoteLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addContainerGap())
        );
        // Vertically the memory note comes first, then the size row, then the quality row. Each
        // row is baseline-aligned so the labels line up with the field text.
        previewLayout.setVerticalGroup(
                previewLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(previewLayout.createSequentialGroup()
                                .addGap(20, 20, 20)
                                .addComponent(memoryNoteLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addGroup(previewLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(previewSizeLabel)
                                        .addComponent(previewWidthField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(xSeparatorLabel)
                                        .addComponent(previewHeightField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(previewLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(previewQualityLabel)
                                        .addComponent(previewQualityField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addContainerGap())
        );

        tabbedPane.addTab(Messages.getString("PREVIEW.SETTINGS"), previewPanel); // NOI18N
        // Sets the accessible name to an empty string for the preview panel only.
        previewPanel.getAccessibleContext().setAccessibleName("");

        importProxiesBox.setText(Messages.getString("SETTINGS.IMPORT.PROXIES.AS.SUBFOLDERS")); // NOI18N

        // Import tab with a single check box, indented by the container gaps and 20 pixels from
        // the top.
        javax.swing.GroupLayout importLayout = new javax.swing.GroupLayout(importPanel);
        importPanel.setLayout(importLayout);
        importLayout.setHorizontalGroup(
                importLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(importLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(importProxiesBox)
                                .addContainerGap())
        );
        importLayout.setVerticalGroup(
                importLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(importLayout.createSequentialGroup()
                                .addGap(20, 20, 20)
                                .addComponent(importProxiesBox)
                                .addContainerGap())
        );

        tabbedPane.addTab(Messages.getString("IMPORT.SETTINGS"), importPanel); // NOI18N

        exiftoolPathLabel.setText(Messages.getString("PATH.TO.EXIFTOOL")); // NOI18N

        dngPathLabel.setText(Messages.getString("PATH.TO.DNGCONVERTER")); // NOI18N

        mpegPathLabel.setText(Messages.getString("PATH.TO.MPEG")); // NOI18N

        // External applications tab. There are three label and path-field rows, with the labels in
        // one column and the fields in a second.
        javax.swing.GroupLayout externalAppsLayout = new javax.swing.GroupLayout(externalAppsPanel);
        externalAppsPanel.setLayout(externalAppsLayout);
        // The field group is non-resizable, and mpegPathField is fixed at 381 pixels, so the other
        // two fields fill the same column width. The trailing gap of 245 pixels absorbs extra
        // width, so the fields do not grow with the dialog.
        externalAppsLayout.setHorizontalGroup(
                externalAppsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(externalAppsLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(externalAppsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addComponent(exiftoolPathLabel)
                                        .addComponent(dngPathLabel)
                                        .addComponent(mpegPathLabel))
                                .addGap(18, 18, 18)
                                .addGroup(externalAppsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                        .addComponent(exiftoolPathField)
                                        .addComponent(dngPathField)
                                        .addComponent(mpegPathField, javax.swing.GroupLayout.PREFERRED_SIZE, 381, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(245, Short.MAX_VALUE))
        );
        // The trailing gap of 225 pixels, which can grow without limit, keeps the three rows
        // packed at the top.
        externalAppsLayout.setVerticalGroup(
                externalAppsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(externalAppsLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(externalAppsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(exiftoolPathLabel)
                                        .addComponent(exiftoolPathField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(externalAppsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(dngPathLabel)
                                        .addComponent(dngPathField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(externalAppsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(mpegPathLabel)
                                        .addComponent(mpegPathField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(225, Short.MAX_VALUE))
        );

        // Tab order so far is general, preview, import and external applications. Advanced is
        // added last.
        tabbedPane.addTab(Messages.getString("SETTINGS.EXTERNAL.APPLICATIONS"), externalAppsPanel); // NOI18N

        referenceAreaLabel.setText(Messages.getString("DEFAULT_REFERENCE_AREA")); // NOI18N
        referenceAreaLabel.setToolTipText("");

        // Placeholder texts for the full frame. The constructor replaces them at its end with the
        // stored settings.
        x1Field.setText("0.0");

        y1Field.setText("0.0");

        x2Field.setText("1.0");

        y2Field.setText("1.0");

        x1Label.setText("x1:");

        y1Label.setText("y1:");

        x2Label.setText("x2:");

        y2Label.setText("y2:");

        autoFixOffBox.setText(Messages.getString("AUTO.FIX.OFF")); // NOI18N

        deflickerBox.setText(Messages.getString("DEFLICKER.MAY.CHANGE.KF")); // NOI18N

        dontCheckPathsBox.setText(Messages.getString("DONT.CHECK.PATHNAMES")); // NOI18N

        // Italic and one point smaller than the default font, which marks the text as an
        // explanation under the check box.
        pathnamesNoteLabel.setFont(pathnamesNoteLabel.getFont().deriveFont(pathnamesNoteLabel.getFont().getStyle() | java.awt.Font.ITALIC, pathnamesNoteLabel.getFont().getSize() - 1));
        pathnamesNoteLabel.setText(Messages.getString("DONT.CHECK.PATHNAMES.EXPLAIN")); // NOI18N

        evThresholdLabel.setText(Messages.getString("SETTINGS.EV.SKIP.THRESHOLD")); // NOI18N
        evThresholdLabel.setToolTipText(Messages.getString("SETTINGS.EV.SKIP.THRESHOLD.TT")); // NOI18N

        // Two points smaller and italic. The text shown matches the 0.5 fallback that
        // applySettings uses for the threshold field.
        defaultValueLabel.setFont(defaultValueLabel.getFont().deriveFont(defaultValueLabel.getFont().getStyle() | java.awt.Font.ITALIC, defaultValueLabel.getFont().getSize() - 2));
        defaultValueLabel.setText("Default: 0.5");

        opticalDetectionBox.setText(Messages.getString("OPTICAL.KEYFRAMES.DETECTION")); // NOI18N
        // This is the one check box given a listener, built with this panel. Its selected state is
        // still written to SolvaZoApp only by applySettings.
        opticalDetectionBox.addActionListener(new BrowseListener(this));

        // Advanced tab, holding the reference area row, the threshold row and four check boxes.
        // The path note is indented 21 pixels under its check box.
        javax.swing.GroupLayout advancedLayout = new javax.swing.GroupLayout(advancedPanel);
        advancedPanel.setLayout(advancedLayout);
        // The reference label and the threshold row share a trailing-aligned column. To their
        // right go the four x/y label-field pairs or the default-value hint, and each coordinate
        // field is declared 35 pixels wide.
        advancedLayout.setHorizontalGroup(
                advancedLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(advancedLayout.createSequentialGroup()
                                .addGap(10, 10, 10)
                                .addGroup(advancedLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addComponent(opticalDetectionBox)
                                        .addGroup(advancedLayout.createSequentialGroup()
                                                .addGap(21, 21, 21)
                                                .addComponent(pathnamesNoteLabel))
                                        .addComponent(dontCheckPathsBox)
                                        .addComponent(deflickerBox)
                                        .addComponent(autoFixOffBox)
                                        .addGroup(advancedLayout.createSequentialGroup()
                                                .addGroup(advancedLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                                        .addGroup(advancedLayout.createSequentialGroup()
                                                                .addComponent(evThresholdLabel)
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(evThresholdField, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                        .addComponent(referenceAreaLabel))
                                                .addGroup(advancedLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                        .addGroup(advancedLayout.createSequentialGroup()
                                                                .addGap(18, 18, 18)
                                                                .addComponent(x1Label)
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(x1Field, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(y1Label)
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(y1Field, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(x2Label)
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(x2Field, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(y2Label)
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(y2Field, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                        .addGroup(advancedLayout.createSequentialGroup()
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                                                .addComponent(defaultValueLabel)))))
                                .addContainerGap(181, Short.MAX_VALUE))
        );

        // linkSize gives the five fields one shared width, the largest of their preferred widths.
        // The 40-pixel threshold field therefore makes all four coordinate fields 40 pixels wide
        // too, not 35.
        advancedLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[]{evThresholdField, x1Field, x2Field, y1Field, y2Field});

        // Top to bottom: the coordinate row, the threshold row with its hint, deflicker, auto fix
        // off, don't check paths, its note, then optical detection. The last gap can grow to take
        // up spare height.
        advancedLayout.setVerticalGroup(
                advancedLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(advancedLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(advancedLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(referenceAreaLabel)
                                        .addComponent(x1Field, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(y1Field, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(x2Field, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(y2Field, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(x1Label)
                                        .addComponent(y1Label)
                                        .addComponent(x2Label)
                                        .addComponent(y2Label))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(advancedLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(evThresholdLabel)
                                        .addComponent(evThresholdField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(defaultValueLabel))
                                .addGap(9, 9, 9)
                                .addComponent(deflickerBox)
                                .addGap(18, 18, 18)
                                .addComponent(autoFixOffBox)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(dontCheckPathsBox)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(pathnamesNoteLabel)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(opticalDetectionBox)
                                .addContainerGap(112, Short.MAX_VALUE))
        );

        // Advanced is the fifth and last tab.
        tabbedPane.addTab(Messages.getString("ADVANCED.SETTINGS"), advancedPanel); // NOI18N

        // Outer layout of the panel itself. It places the tabs above a bottom row that holds the
        // restart note and the two buttons.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        setLayout(layout);
        // A gap that can grow without limit sits between the restart label and the buttons, so OK
        // (83 pixels) and Cancel (92 pixels) stay at the right edge. The tabbed pane has a minimum
        // width of 0 and an unbounded maximum, so it follows the panel width.
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addComponent(restartLabel)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(okButton, javax.swing.GroupLayout.PREFERRED_SIZE, 83, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(cancelButton, javax.swing.GroupLayout.PREFERRED_SIZE, 92, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(tabbedPane, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
        );
        // The tabbed pane is fixed at 346 pixels high. The flexible gap below it pushes the button
        // row to the bottom when the panel is taller.
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(tabbedPane, javax.swing.GroupLayout.PREFERRED_SIZE, 346, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(okButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(cancelButton)
                                        .addComponent(restartLabel)))
        );

        // Loading starts only after the layout is complete. Integers are shown through string
        // concatenation, so a width of 640 appears as "640".
        previewWidthField.setText(SolvaZoApp.previewWidth + "");
        previewHeightField.setText(SolvaZoApp.previewHeight + "");
        previewQualityField.setText(SolvaZoApp.previewQuality + "");

        // Reads lrProcessVersion. For example, 6.6 or more selects "LR5/LR4" and 5.7 selects
        // "LR3".
        if (SolvaZoApp.lrProcessVersion >= 6.6) {
            versionBox.getModel().setSelectedItem("LR5/LR4");
        } else {
            versionBox.getModel().setSelectedItem("LR3");
        }

        // Only the exact text "de_DE" selects DE. Any other locale string, such as "de_AT" or
        // "en_US", selects EN.
        if (SolvaZoApp.locale.equals("de_DE")) {
            languageBox.getModel().setSelectedItem("DE");
        } else languageBox.getModel().setSelectedItem("EN");

        defaultCropBox.setSelected(SolvaZoApp.setDefaultCrop);

        // The fps value appears as decimal text and is checked against the range 5 to 60 again in
        // applySettings.
        fpsField.setText("" + SolvaZoApp.playbackFps);

        // Float values become text through concatenation, for example 0.25 becomes "0.25". This
        // replaces the "0.0" and "1.0" placeholders set earlier.
        x1Field.setText("" + SolvaZoApp.defaultReferenceX1);
        y1Field.setText("" + SolvaZoApp.defaultReferenceY1);
        x2Field.setText("" + SolvaZoApp.defaultReferenceX2);
        y2Field.setText("" + SolvaZoApp.defaultReferenceY2);

        // Each check box takes its state straight from the matching boolean setting.
        autoFixOffBox.setSelected(SolvaZoApp.noAutoFix);

        dontCheckPathsBox.setSelected(SolvaZoApp.doNotCheckAsciiPath);

        showPreviewReminderBox.setSelected(SolvaZoApp.showPreviewReminder);
        showCaptureTimeBox.setSelected(SolvaZoApp.showCaptureTime);
        showDurationBox.setSelected(SolvaZoApp.showPlaybackDuration);

        importProxiesBox.setSelected(SolvaZoApp.proxiesAsSubfolder);

        startAtOneBox.setSelected(SolvaZoApp.countFromOne);

        deflickerBox.setSelected(SolvaZoApp.deflickerMayChangeKF);

        // The threshold is shown with float formatting, so 0.5 appears as "0.5".
        evThresholdField.setText("" + SolvaZoApp.evSkipThreshold);

        opticalDetectionBox.setSelected(SolvaZoApp.opticalKeyframes);

        // Path texts are copied straight into the fields and written back unchanged by
        // applySettings.
        exiftoolPathField.setText(SolvaZoApp.exifToolPath);
        dngPathField.setText(SolvaZoApp.dngConverterPath);
        mpegPathField.setText(SolvaZoApp.mpegConverterPath);
    }

    // Validates the input, stores it in the application settings and closes the dialog.
    static void applySettings(SettingsPanel panel) {
        // Each value is parsed and stored immediately. With width "800" and height "abc", width
        // becomes 800 before the height parse fails. Integer.parseInt rejects surrounding spaces,
        // so " 640" also fails. A leading sign is accepted, so "-5" is stored.
        try {
            SolvaZoApp.previewWidth = Integer.parseInt(panel.previewWidthField.getText());
            SolvaZoApp.previewHeight = Integer.parseInt(panel.previewHeightField.getText());
            SolvaZoApp.previewQuality = Integer.parseInt(panel.previewQualityField.getText());
        } catch (NumberFormatException e) {
            // Showing the message and returning leaves the dialog open for correction. Nothing
            // after this point is written.
            JOptionPane.showMessageDialog(panel, Messages.getString("PLEASE.ENTER.A.NUMBER"));
            return;
        }
        // Declared outside the try so the checked value can be stored after the block. It is
        // assigned inside the if condition.
        int fps;
        try {
            // playback rate must lie between 5 and 60
            if ((fps = Integer.parseInt(panel.fpsField.getText())) < 5 || fps > 60) {
                // Throwing here sends out-of-range values to the same message as unparsable text.
                // For example "4", "61" and "x" all show it, while "30" passes.
                throw new NumberFormatException();
            }
        } catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(panel, Messages.getString("PLEASE.ENTER.A.NUMBER.FOR.FPS"));
            return;
        }
        // Stored only after the range check passes, so a rejected fps leaves the previous rate
        // unchanged.
        SolvaZoApp.playbackFps = fps;
        // The selected item is compared with the literal item text. "LR5/LR4" writes 6.6 and the
        // other item writes 5.7, both into lr4ProcessVersion.
        if (panel.versionBox.getModel().getSelectedItem().equals("LR5/LR4")) {
            SolvaZoApp.lr4ProcessVersion = 6.6;
        } else {
            SolvaZoApp.lr4ProcessVersion = 5.7;
        }
        // DE writes "de_DE". Every other selection writes "en_US".
        if (panel.languageBox.getModel().getSelectedItem().equals("DE")) {
            SolvaZoApp.locale = "de_DE";
        } else {
            SolvaZoApp.locale = "en_US";
        }
        // Stored before the coordinates are parsed. An unparsable coordinate later returns early,
        // but the values written up to here stay written.
        SolvaZoApp.setDefaultCrop = panel.defaultCropBox.isSelected();
        try {
            // reference area coordinates outside 0..1 fall back to the full frame
            float x1;
            // Each coordinate is range-checked on its own, with inclusive bounds. For example, x1
            // of -0.1 becomes 0.0 and x1 of 1.0 is kept. Float.parseFloat ignores surrounding
            // whitespace, and "NaN" fails both comparisons, so it falls back too. The coordinates
            // are not compared with each other, so x1 0.8 and x2 0.2 are both stored as entered.
            if ((x1 = Float.parseFloat(panel.x1Field.getText())) >= 0.0F && x1 <= 1.0F) {
                SolvaZoApp.defaultReferenceX1 = x1;
            } else {
                SolvaZoApp.defaultReferenceX1 = 0.0F;
            }
            float y1;
            if ((y1 = Float.parseFloat(panel.y1Field.getText())) >= 0.0F && y1 <= 1.0F) {
                SolvaZoApp.defaultReferenceY1 = y1;
            } else {
                SolvaZoApp.defaultReferenceY1 = 0.0F;
            }
            float x2;
            // The far-edge coordinates fall back to 1.0, not 0.0. For example, x2 of 1.5 becomes
            // 1.0, which keeps the full-frame default.
            if ((x2 = Float.parseFloat(panel.x2Field.getText())) >= 0.0F && x2 <= 1.0F) {
                SolvaZoApp.defaultReferenceX2 = x2;
            } else {
                SolvaZoApp.defaultReferenceX2 = 1.0F;
            }
            float y2;
            if ((y2 = Float.parseFloat(panel.y2Field.getText())) >= 0.0F && y2 <= 1.0F) {
                SolvaZoApp.defaultReferenceY2 = y2;
            } else {
                SolvaZoApp.defaultReferenceY2 = 1.0F;
            }
        } catch (NumberFormatException e) {
            // Coordinates parsed before the failing one are already stored. For example, a bad y2
            // leaves the new x1, y1 and x2 in place.
            JOptionPane.showMessageDialog(panel, Messages.getString("PLEASE.ENTER.A.NUMBER"));
            return;
        }
        // Check box states are written directly and never block the save.
        SolvaZoApp.noAutoFix = panel.autoFixOffBox.isSelected();
        SolvaZoApp.doNotCheckAsciiPath = panel.dontCheckPathsBox.isSelected();
        // The threshold never blocks saving. "0.3" is stored as 0.3, while "2" and "" (an empty
        // string fails to parse) both become 0.5.
        try {
            Float threshold;
            // Inclusive range of 0 to 1, so both 0 and 1 are accepted as entered. NaN fails both
            // comparisons and gets 0.5.
            if ((threshold = Float.parseFloat(panel.evThresholdField.getText())) >= 0.0F && threshold <= 1.0F) {
                SolvaZoApp.evSkipThreshold = threshold;
            } else {
                SolvaZoApp.evSkipThreshold = 0.5F;
            }
        } catch (NumberFormatException e) {
            SolvaZoApp.evSkipThreshold = 0.5F;
        }
        SolvaZoApp.opticalKeyframes = panel.opticalDetectionBox.isSelected();
        SolvaZoApp.showPreviewReminder = panel.showPreviewReminderBox.isSelected();
        SolvaZoApp.showCaptureTime = panel.showCaptureTimeBox.isSelected();
        SolvaZoApp.showPlaybackDuration = panel.showDurationBox.isSelected();
        SolvaZoApp.proxiesAsSubfolder = panel.importProxiesBox.isSelected();
        SolvaZoApp.countFromOne = panel.startAtOneBox.isSelected();
        // Paths are stored exactly as typed, so surrounding spaces and empty text are kept.
        SolvaZoApp.exifToolPath = panel.exiftoolPathField.getText();
        SolvaZoApp.dngConverterPath = panel.dngPathField.getText();
        SolvaZoApp.mpegConverterPath = panel.mpegPathField.getText();
        SolvaZoApp.deflickerMayChangeKF = panel.deflickerBox.isSelected();
        // Reached only after the fps, preview and coordinate checks have all passed. The dialog is
        // hidden first and then disposed through the JDialog cast.
        panel.getTopLevelAncestor().setVisible(false);
        ((JDialog) panel.getTopLevelAncestor()).dispose();
    }

    // Closes the dialog without storing anything.
    static void closeDialog(SettingsPanel panel) {
        // Nothing from the controls is written, so all edits are dropped. A newly constructed
        // panel reloads the values from SolvaZoApp.
        SettingsPanel current = panel;
        // Hides and disposes the same top-level dialog that applySettings closes.
        panel.getTopLevelAncestor().setVisible(false);
        ((JDialog) current.getTopLevelAncestor()).dispose();
    }

    // Toggling the optical detection option needs no immediate action.
    static void opticalDetectionToggled() {}
}
