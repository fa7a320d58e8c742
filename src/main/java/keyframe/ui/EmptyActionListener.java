/*
 * Ignores every action event, since actionPerformed has no statements.
 */
package keyframe.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EmptyActionListener implements ActionListener {
	@Override
	public final void actionPerformed(ActionEvent e) {
		
	}
}
