/*
 * Copies the whole text of the given text area to the system clipboard whenever an action fires,
 * by selecting all and then copying.
 */
package solvazo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextArea;

final class CopyTextListener implements ActionListener {
	private JTextArea textArea;
	
	CopyTextListener(JTextArea textArea) {
		this.textArea = textArea;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		this.textArea.selectAll();
		this.textArea.copy();
	}
}
