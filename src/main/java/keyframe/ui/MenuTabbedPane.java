/*
 * Sizes a tabbed pane whose tabs are toolbar panels, so the pane's height follows the selected
 * toolbar's button rows and any sections it is currently showing.
 */
package keyframe.ui;

import java.awt.Dimension;

import javax.swing.JTabbedPane;

public final class MenuTabbedPane
        extends JTabbedPane
{

    public MenuTabbedPane()
    {
        super();
    }

    @Override
    public final Dimension getPreferredSize()
    {
        // The cast requires every tab to be a ToolbarPanel, and at least one tab must be selected.
        // With no tabs, getSelectedComponent returns null.
        ToolbarPanel panel = (ToolbarPanel)getSelectedComponent();
        int cph = panel.getVisibleSectionsHeight();
        int bh = panel.getButtonRowsHeight();
        // Example: button rows totalling 98 with one visible 60-high section give 27 + 98 + 60 =
        // 185. The width stays at the pane's current width.
        int height = 27 + bh;
        if (cph > 0)
        {
            height += cph;
        }

        return new Dimension( getSize().width, height );
    }
}
