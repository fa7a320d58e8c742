/*
 * Calls repaint on the given preview panel each time it is run.
 */
package solvazo.photo;

final class RepaintTask implements Runnable
{
    private PreviewPanel panel;

    RepaintTask(final PreviewPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        this.panel.repaint();
    }
}
