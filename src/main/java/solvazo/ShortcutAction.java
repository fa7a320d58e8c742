/*
 * A Swing action, labelled with the given text, that shuts the application down through the main
 * window's settings object when triggered.
 */
package solvazo;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ShortcutAction extends AbstractAction {
    private MainFrame mainWindow;
    
    ShortcutAction(MainFrame window, String text) {
        super(text);
        this.mainWindow = window;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        this.mainWindow.settings.shutdownApp();
    }
}
