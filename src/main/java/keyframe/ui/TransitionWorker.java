/*
 * Runs a star-based transition set in the background as a SwingWorker. doInBackground applies the
 * frame settings' transition set for the chosen style to the frame's photos, off the event thread.
 * Any Throwable is logged rather than thrown, and done then clears the "TRANSITIONS" status on the
 * event thread.
 */
package keyframe.ui;

import javax.swing.SwingWorker;

import solvazo.MainFrame;

final class TransitionWorker
        extends SwingWorker
{
    /**
     * Holds the style passed from the listener, 4 or 5, which picks the star-based transition set.
     */
    private int style;
    private TransitionPanel panel;

    TransitionWorker( TransitionPanel panel, int style )
    {
        super();
        this.panel = panel;
        this.style = style;
    }

    private String runTransitions()
    {
        try
        {
            // The third argument is passed as -1, unlike the keyframe path in the listener, which
            // passes the deflicker index.
            panel.frame.settings.applyTransitionSet( panel.frame.getPhotos(), style, -1 );
        }
        catch( Throwable t )
        {
            // Catching Throwable keeps failures out of the worker's result, so the returned
            // "done." string is the same whether or not the set was applied.
            MainFrame.log.error( "Couldn't make transitions.", t );
        }
        return "done.";
    }

    @Override
    protected final void done()
    {
        // done runs on the event thread after doInBackground has returned, so the status update is
        // safe from the worker thread.
        MainFrame.updateMainStatus( "TRANSITIONS", "", 0, 0 );
    }

    @Override
    protected final Object doInBackground()
    {
        return runTransitions();
    }
}
