/*
 * Builds the panel that chooses how transitions are generated and starts them. One row holds four
 * radio buttons in a single group, with keyframe-based, four-star and five-star visible and a
 * hidden default option. A second row holds the button whose TransitionButtonListener reads these
 * package-visible radios and the frame to decide what to run. The fillers give fixed horizontal
 * spacing, and both rows are left-aligned inside a vertical BoxLayout.
 */
package keyframe.ui;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import solvazo.MainFrame;
import solvazo.Messages;

public final class TransitionPanel
        extends JPanel
{

    /**
     * This field is package-visible so that TransitionButtonListener and TransitionWorker can
     * reach the frame's photos and settings through the panel.
     */
    MainFrame frame;

    private ButtonGroup modeGroup;

    private Box.Filler indentKeyframe;

    private Box.Filler indentFiveStar;

    private Box.Filler indentAuto;

    private Box.Filler indentFourStar;

    private Box.Filler indentDefault;

    private JPanel modePanel;

    private JPanel autoPanel;

    private JButton autoTransitionButton;

    /**
     * The radio buttons are package-visible because the listener checks which one is selected.
     */
    JRadioButton defaultRadio;

    JRadioButton fiveStarRadio;

    JRadioButton fourStarRadio;

    JRadioButton keyframeRadio;

    /**
     * Creates the panel for building transitions.
     *
     * @param frame main frame
     */
    public TransitionPanel( MainFrame frame )
    {
        this.frame = frame;

        modeGroup = new ButtonGroup();
        new Box.Filler( new Dimension( 0, 0 ), new Dimension( 0, 0 ), new Dimension( 0, 0 ) );
        modePanel = new JPanel();
        // Each filler has equal minimum, preferred and maximum sizes, so the gap is exactly 10
        // pixels wide and never stretches.
        indentKeyframe = new Box.Filler( new Dimension( 10, 0 ), new Dimension( 10, 0 ), new Dimension( 10, 0 ) );
        keyframeRadio = new JRadioButton();
        indentFourStar = new Box.Filler( new Dimension( 10, 0 ), new Dimension( 10, 0 ), new Dimension( 10, 0 ) );
        fourStarRadio = new JRadioButton();
        indentFiveStar = new Box.Filler( new Dimension( 10, 0 ), new Dimension( 10, 0 ), new Dimension( 10, 0 ) );
        fiveStarRadio = new JRadioButton();
        // The default option gets a wider 50-pixel gap before it.
        indentDefault = new Box.Filler( new Dimension( 50, 0 ), new Dimension( 50, 0 ), new Dimension( 50, 0 ) );
        defaultRadio = new JRadioButton();
        autoPanel = new JPanel();
        // A 130-pixel filler indents the transition button within its row.
        indentAuto = new Box.Filler( new Dimension( 130, 0 ), new Dimension( 130, 0 ), new Dimension( 130, 0 ) );
        autoTransitionButton = new JButton();

        setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
        setLayout( new BoxLayout( this, BoxLayout.Y_AXIS ) );

        modePanel.setBorder( BorderFactory.createEmptyBorder( 1, 1, 15, 1 ) );
        // Both rows use an X alignment of 0, so the vertical BoxLayout lines up their left edges;
        // mixed alignments would shift them.
        modePanel.setAlignmentX( 0.0F );
        modePanel.setLayout( new BoxLayout( modePanel, BoxLayout.X_AXIS ) );

        modePanel.add( indentKeyframe );

        // Joining the group makes the four radios mutually exclusive.
        modeGroup.add( keyframeRadio );
        // Each radio's font is derived 2 points smaller than its default.
        keyframeRadio.setFont( keyframeRadio.getFont().deriveFont( keyframeRadio.getFont().getSize()-2.f ) );
        keyframeRadio.setText( Messages.getMessage( "KEYFRAME.HELPER.HG" ) );

        modePanel.add( keyframeRadio );

        modePanel.add( indentFourStar );

        modeGroup.add( fourStarRadio );
        fourStarRadio.setFont( fourStarRadio.getFont().deriveFont( fourStarRadio.getFont().getSize()-2.f ) );
        // Four-star is selected at the start, so a click before any choice runs the four-star
        // worker with style 4.
        fourStarRadio.setSelected( true );
        fourStarRadio.setText( Messages.getMessage( "KEYFRAME.HELPER.FOURSTAR" ) );

        modePanel.add( fourStarRadio );

        modePanel.add( indentFiveStar );

        modeGroup.add( fiveStarRadio );
        fiveStarRadio.setFont( fiveStarRadio.getFont().deriveFont( fiveStarRadio.getFont().getSize()-2.f ) );
        fiveStarRadio.setText( Messages.getMessage( "KEYFRAME.HELPER.FIVESTAR" ) );

        modePanel.add( fiveStarRadio );

        modePanel.add( indentDefault );

        modeGroup.add( defaultRadio );
        defaultRadio.setFont( defaultRadio.getFont().deriveFont( defaultRadio.getFont().getSize()-2.f ) );
        defaultRadio.setText( Messages.getMessage( "KEYFRAME.HELPER.DEFAULT.TRANSITION" ) );

        modePanel.add( defaultRadio );


        add( modePanel );

        autoPanel.setAlignmentX( 0.0F );
        autoPanel.setLayout( new BoxLayout( autoPanel, BoxLayout.LINE_AXIS ) );

        autoPanel.add( indentAuto );

        autoTransitionButton.setText( Messages.getMessage( "TRANSITION.HELPER.MAKE.AUTOTRANSITION" ) );
        // Each click reads the radio selection at that moment, so changing the selection between
        // clicks changes the path taken.
        autoTransitionButton.addActionListener( new TransitionButtonListener( this ) );


        autoPanel.add( autoTransitionButton );


        add( autoPanel );

        // The default radio stays in the group and layout but is hidden. Its direct-apply path
        // runs only if code selects it, and its 50-pixel gap still takes up space.
        defaultRadio.setVisible( false );

    }

}
