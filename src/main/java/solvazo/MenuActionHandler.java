/*
 * Acts as the proxy handler for OS X application menu events, dispatching on the called method's
 * name. For About and Preferences it calls target on the event with TRUE before running the
 * window's action; for Quit it passes FALSE and shuts the app down. Other methods are ignored, and
 * every call returns null. It reads args[0], so each call must pass at least one argument.
 */
package solvazo;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * redirects OSX menu actions like quit and about to native swing handlers
 */
final class MenuActionHandler implements InvocationHandler {

    private Method target;
    private MainFrame window;

    MenuActionHandler(MainFrame window, Method target) {
        this.window = window;
        this.target = target;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        Object event = args[0];
        if ("handleAbout".equals(method.getName())) {
            target.invoke(event, Boolean.TRUE);
            window.aboutAction.actionPerformed(null);
        } else if ("handleQuit".equals(method.getName())) {
            target.invoke(event, Boolean.FALSE);
            window.settings.shutdownApp();
        } else if ("handlePreferences".equals(method.getName())) {
            target.invoke(event, Boolean.TRUE);
            window.settingsAction.actionPerformed(null);
        }
        return null;
    }
}
