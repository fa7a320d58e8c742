/*
 * Builds the panel inside the BRIVORIA section, with a labelled slider for offset and another for
 * rotation. Slider positions are hundredths: the getters and the slider listeners divide by 100 to
 * get the float values passed to the controller's applyExposureRamp. The change listeners update
 * the offset and rotation fields and call the controller. Double clicks on the labels reset the
 * sliders through the mouse listeners. The fields are package-visible so these listeners can read
 * and write them directly.
 */
package keyframe.ui;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

import solvazo.MainFrame;
import solvazo.Messages;

public final class OffsetRotationPanel extends JPanel {
	MainFrame controller = null;
	/**
	 * OffsetSliderListener keeps this field in step with the offset slider. RotateSliderListener
	 * sends this field, not the slider position, as the offset.
	 */
	float offset = 0;
	/**
	 * Sent as the midpoint with every ramp call. Nothing in this panel or its listeners changes it
	 * after the initializer.
	 */
	float midpoint = .5f;
	/**
	 * Updated by RotateSliderListener. It starts at 0, matching the initial position of the
	 * rotation slider.
	 */
	float rotation = 0;
	
	public OffsetRotationPanel(MainFrame controller) {
		super();
		this.controller = controller;
		initComponents();
		// Syncs the field with the slider, which initComponents set to 0, so the offset starts at
		// 0.
		offset = (float) offsetSlider.getValue() / 100.0f;
	}

	public OffsetRotationPanel() {
		super();
		initComponents();
	}


	public final float getOffset() {
		// Reads the slider directly rather than the field. The range of -150 to 150 gives -1.5 to
		// 1.5; for example, position 25 returns 0.25.
		return (float) offsetSlider.getValue() / 100.0f;
	}

	public final float getRotation() {
		// The slider keeps JSlider's default maximum of 100 and has a minimum of -100, so this
		// returns -1.0 to 1.0; for example, position -40 gives -0.4.
		return (float) rotationSlider.getValue() / 100.0f;
	}

	public final float getMidpoint() {
		// Returns the field, which is initialised to 0.5.
		return midpoint;
	}

	private void initComponents() {
		offsetRow = new JPanel();
		offsetLabel = new JLabel();
		offsetSlider = new JSlider();
		rotationRow = new JPanel();
		rotationLabel = new JLabel();
		rotationSlider = new JSlider();

		setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		setRequestFocusEnabled(false);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		offsetRow.setAlignmentX(0.0F);
		offsetRow.setMaximumSize(new Dimension(445, 23));
		offsetRow.setPreferredSize(new Dimension(445, 23));
		offsetRow.setLayout(new BoxLayout(offsetRow, BoxLayout.X_AXIS));

		offsetLabel.setFont(offsetLabel.getFont().deriveFont(offsetLabel.getFont().getSize()-2.0F));
		offsetLabel.setText(Messages.get("OFFSET"));
		offsetLabel.setBorder(BorderFactory.createEmptyBorder(1,1,1,10));
		offsetLabel.setMinimumSize(new Dimension(60, 13));
		offsetLabel.setName("");
		offsetLabel.setPreferredSize(new Dimension(60, 13));
		// A double click on the label resets the offset to 0.
		offsetLabel.addMouseListener(new OffsetLabelMouseListener(this));
		offsetRow.add(offsetLabel);

		offsetSlider.setFont(offsetSlider.getFont().deriveFont(offsetSlider.getFont().getSize()-3.0F));
		offsetSlider.setMajorTickSpacing(10);
		offsetSlider.setMaximum(150);
		offsetSlider.setMinimum(-150);
		offsetSlider.setMinorTickSpacing(1);
		offsetSlider.setSnapToTicks(true);
		// The value is set before the listener is added below, so construction does not call
		// applyExposureRamp.
		offsetSlider.setValue(0);
		offsetSlider.setMaximumSize(new Dimension(350, 23));
		offsetSlider.setMinimumSize(new Dimension(350, 23));
		offsetSlider.setPreferredSize(new Dimension(400, 23));
		offsetSlider.addChangeListener(new OffsetSliderListener(this));
		offsetRow.add(offsetSlider);

		add(offsetRow);

		rotationRow.setAlignmentX(0.0F);
		// The rotation row copies the sizes of the offset row so the two rows line up, and its
		// label and slider copy their offset counterparts too.
		rotationRow.setMaximumSize(offsetRow.getMaximumSize());
		rotationRow.setMinimumSize(offsetRow.getMinimumSize());
		rotationRow.setPreferredSize(offsetRow.getPreferredSize());
		rotationRow.setLayout(new BoxLayout(rotationRow, BoxLayout.LINE_AXIS));

		rotationLabel.setFont(rotationLabel.getFont().deriveFont(rotationLabel.getFont().getSize()-2.0F));
		rotationLabel.setText(Messages.get("ROTATE"));
		rotationLabel.setBorder(offsetLabel.getBorder());
		rotationLabel.setMaximumSize(offsetLabel.getMaximumSize());
		rotationLabel.setMinimumSize(offsetLabel.getMinimumSize());
		rotationLabel.setPreferredSize(offsetLabel.getPreferredSize());
		rotationLabel.addMouseListener(new RotateLabelMouseListener(this));
		rotationRow.add(rotationLabel);

		rotationSlider.setFont(rotationSlider.getFont().deriveFont(rotationSlider.getFont().getSize()-3.0F));
		rotationSlider.setMajorTickSpacing(10);
		rotationSlider.setMinimum(-100);
		rotationSlider.setMinorTickSpacing(1);
		rotationSlider.setSnapToTicks(true);
		rotationSlider.setValue(0);
		rotationSlider.setMaximumSize(offsetSlider.getMaximumSize());
		rotationSlider.setMinimumSize(offsetSlider.getMinimumSize());
		rotationSlider.setPreferredSize(offsetSlider.getPreferredSize());
		// Added after setValue(0) for the same reason as on the offset slider.
		rotationSlider.addChangeListener(new RotateSliderListener(this));
		rotationRow.add(rotationSlider);

		add(rotationRow);

	}

	private JPanel offsetRow;
	private JLabel offsetLabel;
	JSlider offsetSlider;
	private JPanel rotationRow;
	private JLabel rotationLabel;
	JSlider rotationSlider;

}
