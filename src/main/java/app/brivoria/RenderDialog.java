/*
 * Builds a modal dialog whose controls mirror the static render fields of SolvaZoApp: showSettings
 * copies those fields into the controls, and settingsChanged copies every control back, whichever
 * one changed. Each choice is kept in two parallel structures, a constant array and the radio
 * buttons or combo box built from it in the same order, so an index in one names the entry in the
 * other. The frame folder lives in sequence and is shown in sequenceField; the choose, edit,
 * last-folder and current-folder paths all go through setSequence, and render reads the field once
 * more before handing the folder on.
 */
package app.brivoria;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import solvazo.MainFrame;
import solvazo.Messages;
import solvazo.SolvaZoApp;

/**
 * Render settings for a folder of LRT_00001.jpg (or .tif) frames. Every change of a control is
 * stored in the render settings of SolvaZoApp at once; Render hands the folder to
 * MainFrame.startRender, which names the video after the settings and calls renderVideo.
 */
public final class RenderDialog extends JDialog {
    /**
     * encoderButtons[i] shows ENCODERS[i]; the constructor attaches listeners to indexes 0 and 1
     * by hand, so a third encoder needs its own registration line.
     */
    private static final String[] ENCODERS = {"h264", "ProRes"};
    /**
     * Parallel to WIDTH_NAMES: renderResolution holds the width and the button shows the name, so
     * 1920 selects "1080p". The constructor indexes WIDTH_NAMES up to WIDTHS.length, so both
     * arrays need the same length.
     */
    private static final int[] WIDTHS = {1280, 1920, 3072, 4096, 5120, 6144};
    private static final String[] WIDTH_NAMES = {"720p", "1080p", "3K", "4K", "5K", "6K"};
    /**
     * renderQuality stores the index into this array, not the name: 2 means "HQ".
     */
    private static final String[] QUALITIES = {"LQ", "MQ", "HQ", "VHQ", "UHQ"};
    /**
     * Frame rates are kept as strings and setSelectedItem matches renderFrameRate by equals, so a
     * stored rate such as "29.97" must match an entry exactly; an unmatched value leaves a
     * non-editable box on its current item.
     */
    private static final String[] FRAME_RATES = {"23.976", "24", "25", "29.97", "30", "50", "60"};
    private static final String[] COLOR_SPACES = {"i420", "422", "444"};
    /**
     * Boxed so that speedBox hands back a Float that settingsChanged can cast; 1/16f through 16f
     * are powers of two, exact in float, so a stored speed matches its entry by equals.
     */
    private static final Float[] SPEEDS = {1 / 16f, 1 / 8f, 1 / 4f, 1 / 2f, 1f, 2f, 4f, 8f, 16f};
    /**
     * Boxed as well: blurLevelBox returns an Integer, which settingsChanged casts back.
     */
    private static final Integer[] BLUR_LEVELS = {3, 5, 10};

    private final MainFrame mainFrame;
    /**
     * Frame folder to render; null until one is set, and render passes it on even while still
     * null.
     */
    private File sequence = null;

    final JTextField sequenceField = new JTextField(40);
    private final JButton chooseButton = new JButton(Messages.getString("CHOOSE"));
    private final JButton lastFolderButton = new JButton(Messages.getString("RENDER.LAST.FOLDER"));
    private final JButton currentFolderButton = new JButton(Messages.getString("RENDER.CURRENT.FOLDER"));
    private final JRadioButton[] encoderButtons = new JRadioButton[ENCODERS.length];
    private final JRadioButton[] resolutionButtons = new JRadioButton[WIDTHS.length];
    private final JComboBox qualityBox = new JComboBox(QUALITIES);
    private final JComboBox frameRateBox = new JComboBox(FRAME_RATES);
    private final JComboBox colorSpaceBox = new JComboBox(COLOR_SPACES);
    private final JComboBox speedBox = new JComboBox(SPEEDS);
    private final JComboBox blurLevelBox = new JComboBox(BLUR_LEVELS);
    private final JCheckBox deleteTempBox = new JCheckBox(Messages.getString("RENDER.DELETE.TEMP"));
    private final JCheckBox constrainBox = new JCheckBox(Messages.getString("RENDER.CONSTRAIN.16TO9"));
    private final JCheckBox motionBlurBox = new JCheckBox(Messages.getString("RENDER.MOTION.BLUR"));
    private final JCheckBox stabilizationBox = new JCheckBox(Messages.getString("RENDER.STABILIZATION"));
    private final JCheckBox tripodBox = new JCheckBox(Messages.getString("RENDER.TRIPOD"));
    private final JCheckBox sharpenBox = new JCheckBox(Messages.getString("RENDER.SHARPEN"));

    /**
     * selectTemplate decides, through setChooseAllowed near the end, whether the folder field and
     * its three buttons can be used.
     */
    public RenderDialog(MainFrame mainFrame, boolean selectTemplate) {
        super(mainFrame, Messages.getString("RENDER.VIDEO"), true);
        this.mainFrame = mainFrame;
        // The ButtonGroup makes the encoder buttons exclusive; none is selected until showSettings
        // finds a match.
        ButtonGroup encoders = new ButtonGroup();
        for (int i = 0; i < ENCODERS.length; i++) {
            encoderButtons[i] = new JRadioButton(ENCODERS[i]);
            encoders.add(encoderButtons[i]);
        }
        ButtonGroup resolutions = new ButtonGroup();
        for (int i = 0; i < WIDTHS.length; i++) {
            resolutionButtons[i] = new JRadioButton(WIDTH_NAMES[i]);
            resolutions.add(resolutionButtons[i]);
        }
        // showSettings runs before any item listener is attached, so the selection calls in it
        // fire no listener of this dialog and the stored settings are all read before anything can
        // write to them.
        showSettings();

        chooseButton.addActionListener(new ChooseSequenceListener(this));
        sequenceField.addActionListener(new SequenceFieldListener(this));
        lastFolderButton.addActionListener(new LastFolderListener(this));
        currentFolderButton.addActionListener(new CurrentFolderListener(this));
        // Each item-bearing control gets its own ItemStateForwarder built on this dialog; encoder
        // and resolution buttons are listed by index, two and six of them, matching the array
        // lengths.
        encoderButtons[0].addItemListener(new ItemStateForwarder(this));
        encoderButtons[1].addItemListener(new ItemStateForwarder(this));
        resolutionButtons[0].addItemListener(new ItemStateForwarder(this));
        resolutionButtons[1].addItemListener(new ItemStateForwarder(this));
        resolutionButtons[2].addItemListener(new ItemStateForwarder(this));
        resolutionButtons[3].addItemListener(new ItemStateForwarder(this));
        resolutionButtons[4].addItemListener(new ItemStateForwarder(this));
        resolutionButtons[5].addItemListener(new ItemStateForwarder(this));
        qualityBox.addItemListener(new ItemStateForwarder(this));
        frameRateBox.addItemListener(new ItemStateForwarder(this));
        colorSpaceBox.addItemListener(new ItemStateForwarder(this));
        speedBox.addItemListener(new ItemStateForwarder(this));
        blurLevelBox.addItemListener(new ItemStateForwarder(this));
        deleteTempBox.addItemListener(new ItemStateForwarder(this));
        constrainBox.addItemListener(new ItemStateForwarder(this));
        motionBlurBox.addItemListener(new ItemStateForwarder(this));
        stabilizationBox.addItemListener(new ItemStateForwarder(this));
        tripodBox.addItemListener(new ItemStateForwarder(this));
        sharpenBox.addItemListener(new ItemStateForwarder(this));

        JPanel sequencePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        sequencePanel.add(new JLabel(Messages.getString("RENDER.SEQUENCE")));
        sequencePanel.add(sequenceField);
        sequencePanel.add(chooseButton);
        sequencePanel.add(lastFolderButton);
        sequencePanel.add(currentFolderButton);

        JPanel encoderPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        encoderPanel.add(new JLabel(Messages.getString("RENDER.ENCODER")));
        for (JRadioButton b : encoderButtons) {
            encoderPanel.add(b);
        }
        JPanel resolutionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        resolutionPanel.add(new JLabel(Messages.getString("RENDER.RESOLUTION")));
        for (JRadioButton b : resolutionButtons) {
            resolutionPanel.add(b);
        }
        // With four columns the five label-and-box pairs take ten cells; the two empty labels fill
        // the third row up to twelve.
        JPanel valuesPanel = new JPanel(new GridLayout(0, 4, 10, 5));
        valuesPanel.add(new JLabel(Messages.getString("RENDER.QUALITY")));
        valuesPanel.add(qualityBox);
        valuesPanel.add(new JLabel(Messages.getString("RENDER.FRAME.RATE")));
        valuesPanel.add(frameRateBox);
        valuesPanel.add(new JLabel(Messages.getString("RENDER.COLOR.SPACE")));
        valuesPanel.add(colorSpaceBox);
        valuesPanel.add(new JLabel(Messages.getString("RENDER.SPEED")));
        valuesPanel.add(speedBox);
        valuesPanel.add(new JLabel(Messages.getString("RENDER.BLUR.LEVEL")));
        valuesPanel.add(blurLevelBox);
        valuesPanel.add(new JLabel());
        valuesPanel.add(new JLabel());
        // Three columns put the six check boxes in two rows.
        JPanel optionsPanel = new JPanel(new GridLayout(0, 3, 10, 5));
        optionsPanel.add(deleteTempBox);
        optionsPanel.add(constrainBox);
        optionsPanel.add(sharpenBox);
        optionsPanel.add(motionBlurBox);
        optionsPanel.add(stabilizationBox);
        optionsPanel.add(tripodBox);

        // One column stacks the five section panels, and GridLayout gives each the same height.
        JPanel settingsPanel = new JPanel(new GridLayout(0, 1, 5, 5));
        settingsPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        settingsPanel.add(sequencePanel);
        settingsPanel.add(encoderPanel);
        settingsPanel.add(resolutionPanel);
        settingsPanel.add(valuesPanel);
        settingsPanel.add(optionsPanel);

        JButton renderButton = new JButton(Messages.getString("RENDER"));
        renderButton.addActionListener(new RenderButtonListener(this));
        JButton cancelButton = new JButton(Messages.getString("CANCEL"));
        cancelButton.addActionListener(new RenderCancelListener(this));
        JButton defaultsButton = new JButton(Messages.getString("RESET"));
        defaultsButton.addActionListener(new RenderDefaultsListener(this));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(defaultsButton);
        buttons.add(renderButton);
        buttons.add(cancelButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(settingsPanel, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setChooseAllowed(selectTemplate);
        pack();
    }

    /** Sets the controls from the render settings. */
    private void showSettings() {
        // A button is selected only when its encoder equals renderEncoder; with no match none is
        // selected and the group stays empty.
        for (int i = 0; i < ENCODERS.length; i++) {
            encoderButtons[i].setSelected(ENCODERS[i].equals(SolvaZoApp.renderEncoder));
        }
        for (int i = 0; i < WIDTHS.length; i++) {
            // Resolution is matched by width with ==, so a stored width outside WIDTHS leaves no
            // resolution button selected.
            resolutionButtons[i].setSelected(WIDTHS[i] == SolvaZoApp.renderResolution);
        }
        // Clamped into the list: a stored quality of 7 shows "UHQ" (index 4) and -1 shows "LQ"
        // (index 0), where an index past the end would make setSelectedIndex throw.
        qualityBox.setSelectedIndex(Math.max(0, Math.min(SolvaZoApp.renderQuality, QUALITIES.length - 1)));
        frameRateBox.setSelectedItem(SolvaZoApp.renderFrameRate);
        colorSpaceBox.setSelectedItem(SolvaZoApp.renderColorSpace);
        speedBox.setSelectedItem(SolvaZoApp.renderSpeed);
        blurLevelBox.setSelectedItem(SolvaZoApp.renderBlurLevel);
        deleteTempBox.setSelected(SolvaZoApp.renderDeleteTemp);
        constrainBox.setSelected(SolvaZoApp.renderConstrain16to9);
        motionBlurBox.setSelected(SolvaZoApp.renderMotionBlur);
        stabilizationBox.setSelected(SolvaZoApp.renderStabilization);
        tripodBox.setSelected(SolvaZoApp.renderTripod);
        sharpenBox.setSelected(SolvaZoApp.renderSharpen);
    }

    /** Stores the controls in the render settings when one of them changes. */
    void settingsChanged(ItemEvent event) {
        for (int i = 0; i < ENCODERS.length; i++) {
            if (encoderButtons[i].isSelected()) {
                SolvaZoApp.renderEncoder = ENCODERS[i];
            }
        }
        for (int i = 0; i < WIDTHS.length; i++) {
            if (resolutionButtons[i].isSelected()) {
                SolvaZoApp.renderResolution = WIDTHS[i];
            }
        }
        // The index, not the name, is stored, matching how showSettings reads it back.
        SolvaZoApp.renderQuality = qualityBox.getSelectedIndex();
        SolvaZoApp.renderFrameRate = (String) frameRateBox.getSelectedItem();
        SolvaZoApp.renderColorSpace = (String) colorSpaceBox.getSelectedItem();
        SolvaZoApp.renderSpeed = (Float) speedBox.getSelectedItem();
        SolvaZoApp.renderBlurLevel = (Integer) blurLevelBox.getSelectedItem();
        SolvaZoApp.renderDeleteTemp = deleteTempBox.isSelected();
        SolvaZoApp.renderConstrain16to9 = constrainBox.isSelected();
        SolvaZoApp.renderMotionBlur = motionBlurBox.isSelected();
        SolvaZoApp.renderStabilization = stabilizationBox.isSelected();
        SolvaZoApp.renderTripod = tripodBox.isSelected();
        SolvaZoApp.renderSharpen = sharpenBox.isSelected();
        // Blur level is editable only with motion blur on, and tripod only with stabilization on;
        // the values of disabled controls are still stored above.
        blurLevelBox.setEnabled(motionBlurBox.isSelected());
        tripodBox.setEnabled(stabilizationBox.isSelected());
    }

    /**
     * Keeps sequence and the field in step; null empties the field.
     */
    public void setSequence(File folder) {
        this.sequence = folder;
        sequenceField.setText(folder == null ? "" : folder.getPath());
    }

    /** Whether the user may pick the frame folder here. */
    public void setChooseAllowed(boolean allowed) {
        sequenceField.setEditable(allowed);
        chooseButton.setEnabled(allowed);
        lastFolderButton.setEnabled(allowed);
        currentFolderButton.setEnabled(allowed);
    }

    void chooseSequence() {
        // Opens at the folder already chosen, else at the last rendered path; a cancelled chooser
        // leaves sequence unchanged.
        JFileChooser chooser = new JFileChooser(sequence != null ? sequence : new File(SolvaZoApp.renderLastPath));
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            setSequence(chooser.getSelectedFile());
        }
    }

    void sequenceEdited(ActionEvent event) {
        // Takes the text of the field that fired, so a typed path replaces sequence once Enter is
        // pressed; the path is not checked for existence.
        setSequence(new File(((JTextField) event.getSource()).getText()));
    }

    void useLastFolder() {
        // Points at the folder of the last render, which render records.
        setSequence(new File(SolvaZoApp.renderLastPath));
    }

    void useCurrentFolder() {
        setSequence(new File(mainFrame.getDirectory()));
    }

    /** Renders the frame folder with the settings shown. */
    void render() {
        // Text in the field wins over an earlier choice, so a path typed without pressing Enter is
        // still used; an empty field keeps sequence, which may be null.
        if (!sequenceField.getText().isEmpty()) {
            setSequence(new File(sequenceField.getText()));
        }
        setVisible(false);
        // The last path is updated only for a real folder, so useLastFolder and the chooser keep
        // the previous one after a render with none.
        if (sequence != null) {
            SolvaZoApp.renderLastPath = sequence.getPath();
        }
        mainFrame.startRender(sequence, true, false);
    }

    void close() {
        setVisible(false);
    }

    /** Back to the usual render settings. */
    void resetDefaults() {
        SolvaZoApp.renderEncoder = "h264";
        SolvaZoApp.renderResolution = 1920;
        SolvaZoApp.renderQuality = 2;
        SolvaZoApp.renderFrameRate = "29.97";
        SolvaZoApp.renderColorSpace = "i420";
        SolvaZoApp.renderSpeed = 1f;
        SolvaZoApp.renderBlurLevel = 5;
        SolvaZoApp.renderDeleteTemp = true;
        SolvaZoApp.renderConstrain16to9 = true;
        SolvaZoApp.renderMotionBlur = false;
        SolvaZoApp.renderStabilization = false;
        SolvaZoApp.renderTripod = false;
        SolvaZoApp.renderSharpen = true;
        showSettings();
    }
}
