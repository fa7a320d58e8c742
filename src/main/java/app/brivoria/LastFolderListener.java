/*
 * Forwards each action event to the owning RenderDialog's useLastFolder, ignoring the event itself
 * and keeping no other state.
 */
package app.brivoria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LastFolderListener implements ActionListener {

    private RenderDialog owner;

    LastFolderListener(RenderDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent ae) {
        owner.useLastFolder();
    }
}
