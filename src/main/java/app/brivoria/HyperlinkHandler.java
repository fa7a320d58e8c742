package app.brivoria;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import solvazo.SolvaZoApp;

/**
 * Opens an activated link of the licence panel through the main window.
 */
final class HyperlinkHandler implements HyperlinkListener {

    public final void hyperlinkUpdate(HyperlinkEvent e) {
        // Only ACTIVATED, a click, is handled; the ENTERED and EXITED hover events are ignored.
        if (e.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED)) {
            SolvaZoApp.mainWindow.openLink(e.getURL().toString());
        }
    }
}
