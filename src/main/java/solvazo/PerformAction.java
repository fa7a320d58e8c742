/*
 * A Swing action with the given name that asks the frame to select the next valid entry each time
 * it fires.
 */
package solvazo;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PerformAction extends AbstractAction {
    private MainFrame frame;

    PerformAction(MainFrame frame, String name) {
        super(name);
        this.frame = frame;
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        frame.selectNextValid();
    }
}
