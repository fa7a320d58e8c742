/*
 * On a change from a tabbed pane, has MainFrame.updateTabTitles recompute that pane's titles;
 * events from other sources are ignored.
 */
package solvazo;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class TabChangeListener implements ChangeListener {
  private MainFrame owner;

  TabChangeListener(MainFrame owner) {
    this.owner=owner;
  }

  public final void stateChanged(ChangeEvent e) {
    if(e.getSource() instanceof JTabbedPane)
      MainFrame.updateTabTitles((JTabbedPane)e.getSource());
  }
}
