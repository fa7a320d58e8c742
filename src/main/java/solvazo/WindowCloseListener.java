package solvazo;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Calls the application's shutdown handler when the main window is closing
 */
final class WindowCloseListener extends WindowAdapter {
  private MainFrame owner;

  WindowCloseListener(MainFrame owner) {
    super();
    this.owner=owner;
  }

  /**
   * Shutdown runs on windowClosing, before the window is disposed.
   */
  public final void windowClosing(WindowEvent e) {owner.settings.shutdownApp();}
}
