package app.brivoria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MainActionListener1500 implements ActionListener {

    private RenderDialog owner;

    MainActionListener1500(RenderDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent ae) {
        owner.render();
    }
}
