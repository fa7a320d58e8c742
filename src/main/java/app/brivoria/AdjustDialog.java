/*
 * Builds a modeless dialog owned by the main frame, with three bordered panels stacked top to
 * bottom (setup buttons, offset/stretch/rotate sliders, keyframe and transition controls) and a
 * Done button at the bottom. Every control hands its work to the main frame, either directly or
 * through a small listener object that receives this dialog. The three slider listeners write
 * offsetValue, stretchValue and rotateValue, which are package-private so that those listeners can
 * read and write them. Any listener that fires then passes all three values to the main frame's
 * exposure ramp. The owner constructor must be used, because every action dereferences mainFrame.
 */
package app.brivoria;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;

import solvazo.SolvaZoApp;
import solvazo.MainFrame;
import solvazo.Messages;

public final class AdjustDialog extends JDialog
{
	/**
	 * Set only by the owner constructor, and every button, slider and helper method below goes
	 * through it, so it must be non-null before any control is used.
	 */
	MainFrame mainFrame = null;
	
	/**
	 * Offset, stretch and rotate slider positions divided by 100: the sliders run from -100 to
	 * JSlider's default maximum of 100, so each value lies in -1..1 (a position of -35 gives
	 * -0.35).
	 */
	float offsetValue = 0;
	float stretchValue = 0;
	float rotateValue = 0;

    /**
     * Leaves mainFrame null and calls no initComponents, so every component field stays null and
     * no helper here can run on such an instance.
     */
    public AdjustDialog()
    {
    }

    /**
     * Passing the frame to super makes it the dialog's owner, and the dialog is modeless. The
     * frame is stored before initComponents runs so that the listeners built there can reach it
     * later.
     */
    public AdjustDialog(MainFrame mainFrame)
    {
        super(mainFrame);
        this.mainFrame = mainFrame;
        initComponents();
    }

    /**
     * Creates every component, wires its listener, lays out the three panels and the content pane
     * with GroupLayout, and then packs. The components must exist before the layout groups refer
     * to them.
     */
    @SuppressWarnings("unchecked")
    private void initComponents()
    {
        doneButton = new JButton();
        adjustPanel = new JPanel();
        stretchSlider = new JSlider();
        offsetSlider = new JSlider();
        stretchLabel = new JLabel();
        offsetLabel = new JLabel();
        matchRightButton = new JButton();
        rotateSlider = new JSlider();
        rotateLabel = new JLabel();
        saveAdjustButton = new JButton();
        adjustLabel = new JLabel();
        adjustLabel1 = new JLabel();
        adjustLabel2 = new JLabel();
        adjustLabel3 = new JLabel();
        independentPanel = new JPanel();
        autoTransButton4 = new JButton();
        autoTransitionButton5 = new JButton();
        keyframesSlider = new JSlider();
        createKeyframesLabel = new JLabel();
        independentTransitionsLabel = new JLabel();
        saveIndependentButton = new JButton();
        independentTransLabel1 = new JLabel();
        independentTransLabel2 = new JLabel();
        reloadButton = new JButton();
        saveTransitionButton = new JButton();
        wizardPanel = new JPanel();
        wizardButton = new JButton();
        prepareLabel = new JLabel();
        initializeButton = new JButton();
        initializeHgButton = new JButton();

        // Closing the window or pressing Done frees the dialog, so the caller has to build a new
        // one to show it again.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(Messages.getString("ADJUST.HOLY.GRAIL"));
        doneButton.setText(Messages.getString("DONE"));
        doneButton.addActionListener(e -> dispose());

        // A one-pixel dark bottom line that separates this panel from the one below it. The two
        // other panels reuse the same Border object.
        adjustPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(50, 50, 50)));
        // deriveFont with a float sets the size, so the tick font is three points smaller than the
        // slider's default font.
        stretchSlider.setFont(stretchSlider.getFont().deriveFont(stretchSlider.getFont().getSize() - 3.0f));
        stretchSlider.setMajorTickSpacing(10);
        // Only the minimum is changed, so the range is -100..100. With snapping on minor ticks of
        // 1, every integer in that range is reachable.
        stretchSlider.setMinimum(-100);
        stretchSlider.setMinorTickSpacing(1);
        stretchSlider.setPaintTicks(true);
        stretchSlider.setSnapToTicks(true);
        stretchSlider.setToolTipText("");
        stretchSlider.setValue(0);
        // The listener is added after the range and value are set, so building the dialog fires no
        // exposure-ramp call. Registering it earlier would push values to the main frame during
        // construction.
        stretchSlider.addChangeListener(new StretchSliderListener(this));

        offsetSlider.setFont(offsetSlider.getFont().deriveFont(offsetSlider.getFont().getSize() - 3.0f));
        offsetSlider.setMajorTickSpacing(10);
        // offsetSlider never gets setValue, so it keeps JSlider's default of 50 after the minimum
        // moves to -100.
        offsetSlider.setMinimum(-100);
        offsetSlider.setMinorTickSpacing(1);
        offsetSlider.setPaintTicks(true);
        offsetSlider.setSnapToTicks(true);
        offsetSlider.addChangeListener(new OffsetSliderListener(this));

        stretchLabel.setText(Messages.getString("STRETCH"));

        offsetLabel.setText(Messages.getString("OFFSET"));

        matchRightButton.setText(Messages.getString("MATCH.RIGHT.HG.KF"));
        matchRightButton.addActionListener(new MatchRightListener(this));

        rotateSlider.setFont(rotateSlider.getFont().deriveFont(rotateSlider.getFont().getSize() - 3.0f));
        rotateSlider.setMajorTickSpacing(10);
        rotateSlider.setMinimum(-100);
        rotateSlider.setMinorTickSpacing(1);
        rotateSlider.setPaintTicks(true);
        rotateSlider.setSnapToTicks(true);
        rotateSlider.setValue(0);
        rotateSlider.addChangeListener(new RotateSliderListener(this));

        rotateLabel.setText(Messages.getString("ROTATE"));

        saveAdjustButton.setText(Messages.getString("SAVE"));
        saveAdjustButton.addActionListener(new SaveAdjustListener(this));

        adjustLabel.setForeground(SolvaZoApp.colorGreen);
        adjustLabel.setText(Messages.getString("HG.ADJUST"));

        adjustLabel1.setText(Messages.getString("HG.ADJUST.1"));

        adjustLabel2.setText(Messages.getString("HG.ADJUST.2"));

        adjustLabel3.setText(Messages.getString("HG.ADJUST.3"));

        GroupLayout adjustLayout = new GroupLayout(adjustPanel);
        adjustPanel.setLayout(adjustLayout);
        // Horizontally, the labels form one column on the left and the sliders stretch to fill the
        // rest. The heading, the Save button, the three text labels and the match button hang from
        // the same leading edge.
        adjustLayout.setHorizontalGroup(
            adjustLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(adjustLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(adjustLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(adjustLabel, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addGroup(adjustLayout.createSequentialGroup()
                        .addGroup(adjustLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(rotateLabel, GroupLayout.Alignment.TRAILING)
                            .addGroup(GroupLayout.Alignment.TRAILING, adjustLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(stretchLabel)
                                .addComponent(offsetLabel)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(adjustLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(stretchSlider, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                            .addComponent(rotateSlider, -1, -1, Short.MAX_VALUE)
                            .addComponent(offsetSlider, GroupLayout.Alignment.TRAILING, -1, -1, Short.MAX_VALUE)))
                    .addComponent(saveAdjustButton, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                    .addComponent(adjustLabel1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(adjustLabel2, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(adjustLabel3, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(matchRightButton))
                .addContainerGap())
        );
        // All three labels get the width of the widest, so the sliders beside them start at the
        // same x position.
        adjustLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {offsetLabel, rotateLabel, stretchLabel});
        adjustLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {matchRightButton, saveAdjustButton});
        // Vertically, the order is heading, offset, stretch, rotate, Save, and the three text
        // lines. A stretchable gap pushes the match button to the bottom of the panel.
        adjustLayout.setVerticalGroup(
            adjustLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(adjustLayout.createSequentialGroup()
                .addComponent(adjustLabel, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(adjustLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(offsetSlider, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(offsetLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(adjustLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(stretchLabel)
                    .addComponent(stretchSlider, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(adjustLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(rotateLabel)
                    .addComponent(rotateSlider, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(saveAdjustButton, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(adjustLabel1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(adjustLabel2, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(adjustLabel3, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, Short.MAX_VALUE)
                .addComponent(matchRightButton)
                .addContainerGap())
        );

        // Shares the adjust panel's Border object, so both panels draw the same bottom line.
        independentPanel.setBorder(adjustPanel.getBorder());
        autoTransButton4.setText(Messages.getString("AUTO.TRANS.4"));
        autoTransButton4.setHorizontalTextPosition(SwingConstants.CENTER);
        autoTransButton4.addActionListener(new AutoTransition4Listener(this));

        autoTransitionButton5.setText(Messages.getString("AUTO.TRANSITION.5"));
        // Starts disabled, so its listener cannot fire until something enables the button. Nothing
        // in this class does that.
        autoTransitionButton5.setEnabled(false);
        autoTransitionButton5.setHorizontalTextPosition(SwingConstants.CENTER);
        autoTransitionButton5.addActionListener(new AutoTransition5Listener(this));

        keyframesSlider.setFont(keyframesSlider.getFont().deriveFont(keyframesSlider.getFont().getSize() - 3.0f));
        keyframesSlider.setMajorTickSpacing(5);
        // Range 0..20 with labels every 5. The value is set to 0 before the listener is attached,
        // so construction fires no keyframes call.
        keyframesSlider.setMaximum(20);
        keyframesSlider.setMinorTickSpacing(1);
        keyframesSlider.setPaintLabels(true);
        keyframesSlider.setPaintTicks(true);
        keyframesSlider.setSnapToTicks(true);
        keyframesSlider.setValue(0);
        keyframesSlider.addChangeListener(new KeyframesSliderListener(this));

        createKeyframesLabel.setText(Messages.getString("CREATE.KEYFRAMES.4"));

        independentTransitionsLabel.setForeground(SolvaZoApp.colorGreen);
        independentTransitionsLabel.setText(Messages.getString("HG.INDEPENDENT.TRANSITIONS"));

        saveIndependentButton.setText(Messages.getString("SAVE"));
        saveIndependentButton.addActionListener(new SaveIndependentListener(this));

        independentTransLabel1.setText(Messages.getString("HG.INDEPENDENT.TRANS.1"));

        independentTransLabel2.setText(Messages.getString("HG.INDEPENDENT.TRANS.2"));

        reloadButton.setText(Messages.getString("RELOAD"));
        reloadButton.addActionListener(new ReloadListener(this));

        saveTransitionButton.setText(Messages.getString("SAVE"));
        saveTransitionButton.addActionListener(new SaveTransitionListener(this));

        GroupLayout independentLayout = new GroupLayout(independentPanel);
        independentPanel.setLayout(independentLayout);
        // Horizontally, the buttons share a left edge. Reload and the first auto-transition button
        // sit in one column, and a stretchable gap pushes the second auto-transition button to the
        // right.
        independentLayout.setHorizontalGroup(
            independentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(independentLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(independentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(independentTransitionsLabel, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addGroup(independentLayout.createSequentialGroup()
                        .addGroup(independentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(independentLayout.createSequentialGroup()
                                .addComponent(independentTransLabel1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addGroup(independentLayout.createSequentialGroup()
                                .addComponent(independentTransLabel2, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addComponent(saveIndependentButton, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                            .addGroup(independentLayout.createSequentialGroup()
                                .addGroup(independentLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                    .addComponent(autoTransButton4, -1, -1, Short.MAX_VALUE)
                                    .addComponent(reloadButton, -1, 169, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, Short.MAX_VALUE)
                                .addComponent(autoTransitionButton5, GroupLayout.PREFERRED_SIZE, 169, GroupLayout.PREFERRED_SIZE))
                            .addGroup(independentLayout.createSequentialGroup()
                                .addComponent(createKeyframesLabel)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(keyframesSlider, -1, -1, Short.MAX_VALUE))
                            .addGroup(independentLayout.createSequentialGroup()
                                .addComponent(saveTransitionButton, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE)))
                        .addContainerGap())))
        );

        // The five buttons are forced to one common width, the widest preferred width among them.
        independentLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {reloadButton, autoTransButton4, autoTransitionButton5, saveIndependentButton, saveTransitionButton});
        // Vertically, the order is heading, keyframes row, Save, two text lines, Reload, the two
        // auto-transition buttons on a shared baseline, and the last Save.
        independentLayout.setVerticalGroup(
            independentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(independentLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(independentTransitionsLabel, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(independentLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(createKeyframesLabel)
                    .addComponent(keyframesSlider, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(saveIndependentButton, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(independentTransLabel1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(independentTransLabel2, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(reloadButton, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(independentLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(autoTransButton4)
                    .addComponent(autoTransitionButton5))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(saveTransitionButton, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        wizardPanel.setBorder(adjustPanel.getBorder());
        wizardButton.setText(Messages.getString("HG.KEYFRAMES.WIZARD"));
        wizardButton.addActionListener(new KeyframesWizardListener(this));

        prepareLabel.setForeground(SolvaZoApp.colorGreen);
        prepareLabel.setText(Messages.getString("HG.PREPARE"));
        prepareLabel.setToolTipText("");

        initializeButton.setText(Messages.getString("INITIALIZE"));
        initializeButton.addActionListener(new InitializeListener(this));

        initializeHgButton.setText(Messages.getString("INITIALIZE.HG"));
        initializeHgButton.addActionListener(new InitializeHgListener(this));

        GroupLayout wizardLayout = new GroupLayout(wizardPanel);
        wizardPanel.setLayout(wizardLayout);
        // The three setup buttons sit in one column inside container gaps. The heading label is
        // placed with a fixed 10-pixel indent instead.
        wizardLayout.setHorizontalGroup(
            wizardLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(wizardLayout.createSequentialGroup()
                .addGroup(wizardLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(wizardLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(wizardLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(initializeHgButton, GroupLayout.PREFERRED_SIZE, 169, GroupLayout.PREFERRED_SIZE)
                            .addComponent(wizardButton, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                            .addComponent(initializeButton, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(wizardLayout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addComponent(prepareLabel, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(-1, Short.MAX_VALUE))
        );

        // The three setup buttons are given one common width.
        wizardLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {initializeButton, wizardButton, initializeHgButton});

        wizardLayout.setVerticalGroup(
            wizardLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(wizardLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(prepareLabel, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(initializeButton, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(wizardButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(initializeHgButton)
                .addContainerGap())
        );

        // The content pane stacks the panels at full width. The Done button is right-aligned below
        // them.
        GroupLayout contentLayout = new GroupLayout(getContentPane());
        getContentPane().setLayout(contentLayout);
        contentLayout.setHorizontalGroup(
            contentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(contentLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(contentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(independentPanel, GroupLayout.Alignment.TRAILING, -1, -1, Short.MAX_VALUE)
                    .addComponent(wizardPanel, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                    .addComponent(adjustPanel, -1, -1, Short.MAX_VALUE)
                    .addComponent(doneButton, GroupLayout.Alignment.TRAILING))
                .addContainerGap())
        );
        // Vertically, the order is setup, adjust, independent, then a stretchable gap, so extra
        // height goes above the Done button.
        contentLayout.setVerticalGroup(
            contentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(contentLayout.createSequentialGroup()
                .addComponent(wizardPanel, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(adjustPanel, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(independentPanel, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, Short.MAX_VALUE)
                .addComponent(doneButton)
                .addContainerGap())
        );

        // Sizes the dialog to the preferred sizes that the layouts above work out, so it has to
        // follow them.
        pack();
        
        // Take the initial values from the sliders
        stretchValue = stretchSlider.getValue() / 100f;
        // With the offset slider left at 50, offsetValue starts at 0.5 while stretchValue is 0.
        // rotateValue is not read here and stays at its field default of 0, which matches its
        // slider.
        offsetValue = offsetSlider.getValue() / 100f;
    }

    // Called by the listeners of the save, auto transition and keyframes controls
    void saveAdjustment()
    {
        // Starts the main frame's save worker. saveIndependentTransitions and
        // SaveTransitionListener make the same call.
        mainFrame.startSaveWorker();
    }

    void applyAutoTransition4()
    {
        // Reads the photo list from the application's static main window and applies the
        // transition with the argument 4. applyAutoTransition5 differs only by passing 5.
        mainFrame.applyTransitionFrom(SolvaZoApp.mainWindow.getPhotos(), 4);
    }

    void applyAutoTransition5()
    {
        mainFrame.applyTransitionFrom(SolvaZoApp.mainWindow.getPhotos(), 5);
    }

    void keyframesSliderChanged(ChangeEvent event)
    {
        // Takes the value from the event's source, so this only works for events from a JSlider.
        // For keyframesSlider, the value is in 0..20.
        int value = ((JSlider) event.getSource()).getValue();
        // Each slider step re-runs applyKeyframes, including intermediate steps while dragging,
        // always with the fixed arguments 4 and false.
        mainFrame.applyKeyframes(value, 4, false);
    }

    void saveIndependentTransitions()
    {
        mainFrame.startSaveWorker();
    }

    // Variables declaration - do not modify
    private JButton reloadButton;
    private JLabel independentTransLabel2;
    private JLabel createKeyframesLabel;
    private JLabel prepareLabel;
    private JLabel adjustLabel;
    private JLabel adjustLabel1;
    private JLabel independentTransitionsLabel;
    private JLabel adjustLabel2;
    private JLabel adjustLabel3;
    private JLabel independentTransLabel1;
    private JPanel adjustPanel;
    private JPanel wizardPanel;
    private JPanel independentPanel;
    private JButton autoTransButton4;
    private JButton autoTransitionButton5;
    private JButton initializeButton;
    private JButton wizardButton;
    private JButton matchRightButton;
    private JButton doneButton;
    private JButton initializeHgButton;
    private JButton saveAdjustButton;
    private JButton saveIndependentButton;
    private JButton saveTransitionButton;
    private JLabel offsetLabel;
    private JLabel rotateLabel;
    private JLabel stretchLabel;
    private JSlider keyframesSlider;
    /**
     * These three sliders are package-private so that their listeners can read the current
     * position from the dialog.
     */
    JSlider offsetSlider;
    JSlider rotateSlider;
    JSlider stretchSlider;
    // End of variables declaration
}
