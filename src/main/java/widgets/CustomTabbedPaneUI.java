package widgets;

import java.awt.Insets;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * Tabs of the tool area: the basic tabs without the border around the content.
 */
public class CustomTabbedPaneUI extends BasicTabbedPaneUI {

    @Override
    protected Insets getContentBorderInsets(int tabPlacement) {
        // Zero insets drop the content border. A new Insets each call means a caller can change it
        // freely.
        return new Insets(0, 0, 0, 0);
    }
}
