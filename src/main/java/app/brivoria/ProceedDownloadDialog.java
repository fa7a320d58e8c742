/*
 * Modal dialog that shows a version label and an HTML description of changes, then asks whether to
 * go to the download page. YesListener and NoListener set the package-private choice to 1 or 0 and
 * hide the dialog, and the caller reads getChoice after setVisible returns. Closing the window
 * from its title bar disposes it without touching choice, so choice keeps its initial 0, the same
 * value No sets.
 */
package app.brivoria;

import java.awt.Component;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.LayoutStyle;

import solvazo.Messages;

public final class ProceedDownloadDialog extends JDialog {
	int choice = 0;

	public ProceedDownloadDialog(JFrame pParent, String pVersion, String pChanges, String pTitle) {
		super(pParent, pTitle, true);
		this.initComponents();
		// The window size is computed here, before the real version and changes text are set
		// below.
		this.pack();
		this.versionLabel.setText(pVersion);
		this.messagePane.setText(pChanges);
		// Moves the caret to the start so the scroll pane shows the top of the changes text.
		this.messagePane.setCaretPosition(0);
		this.setLocationRelativeTo(pParent);
	}

	private void initComponents() {
		this.scrollPane = new JScrollPane();
		this.messagePane = new JTextPane();
		this.yesButton = new JButton();
		this.noButton = new JButton();
		this.questionLabel = new JLabel();
		this.versionLabel = new JLabel();
		// 2 is WindowConstants.DISPOSE_ON_CLOSE.
		this.setDefaultCloseOperation(2);
		this.messagePane.setContentType("text/html");
		this.scrollPane.setViewportView(this.messagePane);
		this.yesButton.setText(Messages.getString("YES"));
		this.yesButton.addActionListener(new YesListener(this));
		this.noButton.setText(Messages.getString("NO"));
		this.noButton.addActionListener(new NoListener(this));
		// 0 is SwingConstants.CENTER.
		this.questionLabel.setHorizontalAlignment(0);
		this.questionLabel.setText(Messages.getString("PROCEED.TO") + " " + Messages.getString("THE.DOWNLOAD-PAGE") + "?");
		this.versionLabel.setText("Version");
		GroupLayout layout = new GroupLayout(this.getContentPane());
		this.getContentPane().setLayout(layout);
		// A gap that prefers 266 pixels and can grow pushes the yes and no buttons to the right,
		// and yes prefers a width of 80 pixels.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout
						.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.questionLabel, -1, -1,
								32767)
						.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addGap(0, 266, 32767)
								.addComponent(this.yesButton, -2, 80, -2)
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(this.noButton))
						.addComponent(this.versionLabel, -1, -1, 32767).addComponent(this.scrollPane))
						.addContainerGap()));
		// Axis 0 is SwingConstants.HORIZONTAL, so both buttons get the same width, taken from the
		// larger of the two.
		layout.linkSize(0, new Component[] { this.noButton, this.yesButton });
		// The scroll pane prefers a height of 227 pixels and can grow, so it takes any extra
		// height when the dialog is resized.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup().addGap(20, 20, 20).addComponent(this.versionLabel)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(this.scrollPane, -1, 227, 32767)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.questionLabel)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(this.yesButton).addComponent(this.noButton))
						.addContainerGap()));
	}

	public final int getChoice() {
		return this.choice;
	}

	private JButton noButton;
	private JButton yesButton;
	private JLabel questionLabel;
	private JLabel versionLabel;
	private JTextPane messagePane;

	private JScrollPane scrollPane;
}
