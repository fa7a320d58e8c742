/*
 * Runs when the transition button is clicked and chooses one of three paths from the
 * TransitionPanel's radio buttons. The default mode applies transitions directly. The keyframe
 * mode recomputes EV values at a temporary strength of 95 and applies a transition set with the
 * deflicker index. The four-star and five-star modes queue a TransitionWorker on the main frame's
 * task queue instead of working on the event thread.
 */
package keyframe.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import solvazo.SolvaZoApp;
import solvazo.MainFrame;
import solvazo.photo.PhotoSettings;

final class TransitionButtonListener
        implements ActionListener
{
    private TransitionPanel panel;

    TransitionButtonListener( TransitionPanel panel )
    {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed( ActionEvent e )
    {

        // style stays 0 only when neither star radio is selected; otherwise it becomes 4 or 5.
        int style = 0;
        if( panel.defaultRadio.isSelected() )
        {
            // This runs on the event thread, so the interface is blocked until the call returns.
            panel.frame.applyTransitionFrom( panel.frame.getPhotos(), 0 );

        }
        else if( panel.keyframeRadio.isSelected() )
        {
            // The user's strength is saved so it can be restored once the keyframe-based
            // transitions have been computed at 95.
            int strength = panel.frame.getStrength();
            panel.frame.setStrength( 95 );
            panel.frame.computeEvValues();
            SolvaZoApp.applyTransitionSet( panel.frame.getPhotos(), 0, PhotoSettings.deflickerIndex );
            panel.frame.setStrength( strength );


        }
        else
        {
            if( panel.fourStarRadio.isSelected() )
            {
                style = 4;
            }
            else if( panel.fiveStarRadio.isSelected() )
            {
                style = 5;
            }

            // run star-based transitions in the background queue
            panel.frame.worker = new TransitionWorker( panel, style );
            // The worker is only added to the pending queue here, and the reference in
            // frame.worker replaces any earlier one.
            MainFrame.taskQueue.pending.add( panel.frame.worker );

        }

    }
}
