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
    // getURL() is null for a link that does not form a valid URL; such a link opens nothing.
    if(e.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED) && e.getURL() != null)
      task.window.openLink(e.getURL().toString());
  }
}
