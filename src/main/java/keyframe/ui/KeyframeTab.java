/*
 * Builds the three-row keyframe toolbar tab. Each row holds action buttons, a toggle that opens a
 * collapsible section registered under a string key, a save button and a label. The toggles drive
 * their sections through item listeners that call showSection or hideSection with those keys, and
 * the BrivoRia listener also passes the offset panel's values to the frame. The save buttons in
 * the second and third rows carry listeners that deselect toggles, which in turn hides their
 * sections. Each section is added before the toggle that refers to it.
 */
package keyframe.ui;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import solvazo.MainFrame;
import solvazo.Messages;
import solvazo.tools.StyledLabel;

public final class KeyframeTab extends ToolbarPanel {
	/**
	 * Set once in the constructor, before the BrivoRia toggle that reads it is created.
	 */
	OffsetRotationPanel offsetPanel = null;
	
	public KeyframeTab(final MainFrame frame) {
		super(frame, 3);
		
		SizedButton btn = new SizedButton(frame.initializeAction,Messages.get("MENU.INITIALIZE.METADATA"));
		getButtonRow(0).add(btn);
		getButtonRow(0).add(new JLabel(iconSeparator));
		
		btn = new SizedButton(frame.autoKfAction,Messages.get("CREATE.AUTO.KEYFRAMES"));
		getButtonRow(0).add(btn);
		getButtonRow(0).add(new JLabel(iconSeparator));

		KeyframeTab me = this;
		{
			JPanel content = new JPanel();
			content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
			content.setOpaque(false);
			// Assigned to the field so BrivoRiaItemListener can read offset, midpoint and
			// rotation when the toggle is selected.
			me.offsetPanel = new OffsetRotationPanel(me.frame);
			content.add(me.offsetPanel);			
			// Section key must stay identical to the strings used in BrivoRiaItemListener.
			addSection("BRIVORIA",content,0);
		}
		
		{
			SizedToggleButton button = new SizedToggleButton(frame.prepareBrivoRiaAction,Messages.get("BUTTON.PREPARE.HOLY.GRAIL.TT"));
			// The listener gets the frame, so selecting the toggle applies the current offset,
			// midpoint and rotation at once.
			button.addItemListener(new BrivoRiaItemListener(this, frame));
			getButtonRow(0).add(button);
			getButtonRow(0).add(new JLabel(iconSeparator));
			
			btn = new SizedButton(frame.saveAction,Messages.get("SAVE.TT"));
			// This button's extra listener does nothing, so saving from the first row deselects no
			// toggle, unlike the save buttons in the other two rows.
			btn.addActionListener(new EmptyActionListener());
			getButtonRow(0).add(btn);
			getButtonRow(0).add(new JLabel(iconSeparator));

			StyledLabel lbl = new StyledLabel(Messages.get("EDIT.KEYFRAMES.HG"),iconEdit);
			lbl.setToolTipText(Messages.get("EDIT.KEYFRAMES.HG.TT"));
			getButtonRow(0).add(lbl); 

			// The glue pushes the 24 pixel strut and the match button to the right end of the
			// first row.
			getButtonRow(0).add(Box.createHorizontalGlue());

			getButtonRow(0).add(Box.createHorizontalStrut(24));
			
			btn = new SizedButton(frame.matchBrivoRiaAction,Messages.get("BUTTON.MATCH.HOLY.GRAIL.TT"));
			getButtonRow(0).add(btn);
			
			// The second and third rows each start with a 20 pixel indent and two icon labels
			// before their own controls.
			getButtonRow(1).add(Box.createHorizontalStrut(20));
			getButtonRow(1).add(new JLabel(iconLabel));			
			getButtonRow(1).add(new JLabel(iconSeparator));
			
			
			JPanel content = new JPanel();
			content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
			content.setOpaque(false);
			content.add(new KeyframeHelperPanel(me.frame));
			addSection("EQUIDISTANT.KF", content, 1);
			
			SizedToggleButton equidistantButton = new SizedToggleButton(frame.equidistantKfAction,Messages.get("BUTTON.CREATE.KEYFRAMES.EQUIDISTANT.TT"));			
			// The listener receives the BrivoRia toggle so that selecting the equidistant toggle
			// deselects it.
			equidistantButton.addItemListener(new EquidistantItemListener(this, button));
			getButtonRow(1).add(equidistantButton);
			getButtonRow(1).add(new JLabel(iconSeparator));

			
			btn = new SizedButton(frame.saveAction,Messages.get("SAVE.TT"));
			// Saving from the second row clears the BrivoRia and equidistant toggles, which closes
			// their sections through their item listeners. The auto transition toggle is not
			// touched.
			btn.addActionListener(new ClearSelectionListener(button,equidistantButton));
			getButtonRow(1).add(btn);
			getButtonRow(1).add(new JLabel(iconSeparator));

			lbl = new StyledLabel(Messages.get("EDIT.KEYFRAMES.FOUR"),iconEdit);
			lbl.setToolTipText(Messages.get("EDIT.KEYFRAMES.FOUR.TT"));
			getButtonRow(1).add(lbl); 

			getButtonRow(1).add(Box.createHorizontalGlue());
			
			
			getButtonRow(2).add(Box.createHorizontalStrut(20));
			getButtonRow(2).add(new JLabel(iconLabel));			
			getButtonRow(2).add(new JLabel(iconSeparator));
			
			btn = new SizedButton(frame.reloadAction,Messages.get("RELOAD.TT"));
			getButtonRow(2).add(btn);
			getButtonRow(2).add(new JLabel(iconSeparator));
			
			content = new JPanel();
			content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
			content.setOpaque(false);
			content.add(new TransitionPanel(me.frame));
			addSection("AUTO.TRANSITION.SPECIAL", content, 2);
			
			SizedToggleButton autoTransitionButton = new SizedToggleButton(frame.autoTransitionSpecialKfAction,Messages.get("BUTTON.AUTO.TRANSITION.SPECIAL.KF.TT"));
			autoTransitionButton.addItemListener(new AutoTransitionItemListener(this));
			getButtonRow(2).add(autoTransitionButton);
			getButtonRow(2).add(new JLabel(iconSeparator));
			
			btn = new SizedButton(frame.saveAction,Messages.get("SAVE.TT"));
			// Saving from the third row clears all three toggles, so every open section of this
			// tab closes.
			btn.addActionListener(new ClearAllSelectionListener(button,equidistantButton,autoTransitionButton));
			getButtonRow(2).add(btn);
			getButtonRow(2).add(new JLabel(iconSeparator));

			lbl = new StyledLabel(Messages.get("RENDER.VIDEO"),iconRender);
			lbl.setToolTipText(Messages.get("RENDER.VIDEO.TT"));
			getButtonRow(2).add(lbl);

			getButtonRow(2).add(Box.createHorizontalGlue());
			
			
		}

	}
}
