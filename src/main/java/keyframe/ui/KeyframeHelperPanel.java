/*
 * Builds the panel inside the equidistant keyframe section: a row of three mutually exclusive star
 * radio buttons above a slider running from 0 to 20. The controller, the button group and the
 * one-star and five-star buttons are package-visible so that HelperSliderListener can read the
 * star choice and call the controller. Choosing a radio button by itself sends nothing. Only a
 * slider change triggers a keyframe request, and it uses whichever star button is selected at that
 * moment.
 */
package keyframe.ui;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;

import solvazo.MainFrame;
import solvazo.Messages;

public final class KeyframeHelperPanel extends JPanel {
	/**
	 * Receives the applyKeyframes calls made by HelperSliderListener.
	 */
	MainFrame controller;

	public KeyframeHelperPanel (MainFrame controller) {
		super();
		this.controller = controller;
		initComponents();
	}

	private void initComponents() {
		group = new ButtonGroup();
		starRow = new JPanel();
		// Fixed 10 pixel gaps go before the first star button and between the first two.
		leftSpacer = new Box.Filler(new Dimension(10, 0), new Dimension(10, 0), new Dimension(10, 0));
		fourStarButton = new JRadioButton();
		middleSpacer = new Box.Filler(new Dimension(10, 0), new Dimension(10, 0), new Dimension(10, 0));
		fiveStarButton = new JRadioButton();
		// With zero minimum width and 32767 maximum width, this filler takes all spare space and
		// pushes the one-star button to the right end of the row.
		rightSpacer = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
		oneStarButton = new JRadioButton();
		sliderRow = new JPanel();
		helperSlider = new JSlider();

		setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		setAlignmentX(0.2F);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		starRow.setBorder(BorderFactory.createEmptyBorder(1,1,10,1));
		starRow.setAlignmentX(0.0F);
		starRow.setLayout(new BoxLayout(starRow, BoxLayout.X_AXIS));
		starRow.add(leftSpacer);

		group.add(fourStarButton);
		fourStarButton.setFont(fourStarButton.getFont().deriveFont(fourStarButton.getFont().getSize()-2.0F));
		// Preselected, so the group starts with a selection and the first slider change asks for
		// four stars.
		fourStarButton.setSelected(true);
		fourStarButton.setText(Messages.get("KEYFRAME.HELPER.FOURSTAR"));
		starRow.add(fourStarButton);

		starRow.add(middleSpacer);

		group.add(fiveStarButton);
		fiveStarButton.setFont(fiveStarButton.getFont().deriveFont(fiveStarButton.getFont().getSize()-2.0F));
		fiveStarButton.setText(Messages.get("KEYFRAME.HELPER.FIVESTAR"));
		starRow.add(fiveStarButton);

		starRow.add(rightSpacer);

		group.add(oneStarButton);
		oneStarButton.setFont(oneStarButton.getFont().deriveFont(oneStarButton.getFont().getSize()-2.0F));
		oneStarButton.setText(Messages.get("KEYFRAME.HELPER.ONESTAR"));
		// The listener registered here has an empty body, so the one-star choice takes effect only
		// at the next slider change.
		oneStarButton.addActionListener(new OneStarActionListener(this));
		starRow.add(oneStarButton);

		add(starRow);

		sliderRow.setAlignmentX(0.0F);
		sliderRow.setLayout(new BoxLayout(sliderRow, BoxLayout.X_AXIS));

		helperSlider.setFont(helperSlider.getFont().deriveFont(helperSlider.getFont().getSize()-3.0F));
		helperSlider.setMajorTickSpacing(5);
		// A range of 0 to 20 with snapping to the minor spacing of 1 keeps values whole, and
		// labels appear at 0, 5, 10, 15 and 20.
		helperSlider.setMaximum(20);
		helperSlider.setMinorTickSpacing(1);
		helperSlider.setPaintLabels(true);
		helperSlider.setPaintTicks(true);
		helperSlider.setSnapToTicks(true);
		helperSlider.setValue(0);
		helperSlider.setMaximumSize(new Dimension(450, 41));
		helperSlider.setMinimumSize(new Dimension(450, 41));
		helperSlider.setPreferredSize(new Dimension(450, 41));
		// The listener is registered after the initial value is set, so configuring the slider
		// does not call applyKeyframes during construction.
		helperSlider.addChangeListener(new HelperSliderListener(this));
		sliderRow.add(helperSlider);

		add(sliderRow);

	}

	/**
	 * Package-visible so HelperSliderListener can compare its selection with the models of the
	 * star buttons.
	 */
	ButtonGroup group;
	private JPanel starRow;
	private javax.swing.Box.Filler leftSpacer;
	JRadioButton fiveStarButton;
	private javax.swing.Box.Filler middleSpacer;
	private JRadioButton fourStarButton;
	JRadioButton oneStarButton;
	private javax.swing.Box.Filler rightSpacer;
	private JPanel sliderRow;
	private JSlider helperSlider;

}
