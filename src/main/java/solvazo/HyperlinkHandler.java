package solvazo;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Forwards only activated link events to the owning task's window. Hover enter and exit events are
 * ignored.
 */
final class HyperlinkHandler implements HyperlinkListener {
  private HtmlDialogTask task;

  HyperlinkHandler(HtmlDialogTask task) {
    this.task=task;
  }

  public final void hyperlinkUpdate(HyperlinkEvent e) {
    // getURL() can be null for a link that does not form a valid URL, and calling toString() on it
    // would then throw.
    if(e.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED))
      task.window.openLink(e.getURL().toString());
  }
}
