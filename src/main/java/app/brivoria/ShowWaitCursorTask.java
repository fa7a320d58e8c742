/*
 * A Runnable that sets the owning RenderDialog's cursor to the wait cursor, so a caller can
 * schedule it instead of calling it inline.
 */
package app.brivoria;

import java.awt.Cursor;

final class ShowWaitCursorTask implements Runnable {

    private RenderDialog owner;

    ShowWaitCursorTask(RenderDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }
}
