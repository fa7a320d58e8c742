package solvazo;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * A named action that shuts the application down through the settings object, so it can be bound
 * to a shortcut.
 */
final class ShortcutAction extends AbstractAction {
    private MainFrame mainWindow;
    
    ShortcutAction(MainFrame theWindow, String theText) {
        super(theText);
        this.mainWindow = theWindow;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        SolvaZoApp settings = this.mainWindow.settings;
        settings.shutdownApp();
    }
}
