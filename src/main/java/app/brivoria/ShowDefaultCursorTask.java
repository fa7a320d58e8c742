/*
 * A Runnable that sets the owning RenderDialog's cursor back to the default arrow, so a caller can
 * schedule it instead of calling it inline.
 */
package app.brivoria;

import java.awt.Cursor;

final class ShowDefaultCursorTask implements Runnable {

    private RenderDialog owner;

    ShowDefaultCursorTask(RenderDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
}
