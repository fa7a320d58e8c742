/*
 * Forwards each slider change, event included, to the owning AdjustDialog's keyframesSliderChanged
 * and keeps no other state.
 */
package app.brivoria;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class KeyframesSliderListener implements ChangeListener {

    private AdjustDialog owner;

    KeyframesSliderListener(AdjustDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void stateChanged(final ChangeEvent ce) {
        owner.keyframesSliderChanged(ce);
    }
}
