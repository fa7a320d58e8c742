/*
 * Cancels the current job of MainFrame's cache queue on every action event received.
 */
package browser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import solvazo.MainFrame;

final class SelectionActionListener implements ActionListener {

    @Override
    public final void actionPerformed(ActionEvent event) {
        MainFrame.cacheQueue.cancelCurrent();
    }
}
