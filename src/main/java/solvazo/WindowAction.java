/*
 * A named action; every time it fires, it selects the previous valid photo in the window.
 */
package solvazo;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class WindowAction extends AbstractAction {

    private MainFrame window;

    WindowAction(MainFrame window, String name) {
        super(name);
        this.window = window;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        window.selectPreviousValid();
    }
}
