/*
 * Sets up a dark theme by putting grey colours and a small sans-serif font into UIManager, then
 * selecting Nimbus, which builds its palette from those keys. The colours are stored before the
 * look and feel is set so that Nimbus picks them up when it initialises. If setting Nimbus throws,
 * it falls back to the system look and feel, and a fatal error is logged only if that also fails.
 * If Nimbus is not installed, the loop ends without changing the look and feel.
 */
package solvazo;

import java.awt.Color;
import java.awt.Font;

import javax.swing.UIManager;

final class InterfaceSetupTask implements Runnable {

    @Override
    public final void run() {

        // setup a dark Nimbus L&F
        UIManager.put("text", new Color(200, 200, 200));
        UIManager.put("textHighlight", new Color(240, 240, 240));
        UIManager.put("textHighlightText", new Color(60, 60, 60));
        UIManager.put("textInactiveText", new Color(100, 100, 100));
        UIManager.put("control", new Color(70, 70, 70));
        UIManager.put("nimbusBase", new Color(30, 30, 30));
        UIManager.put("nimbusBlueGrey", new Color(50, 50, 50));
        // This colour carries an alpha component, so it is drawn partly transparent.
        UIManager.put("nimbusOrange", new Color(20, 100, 150, 80));
        UIManager.put("nimbusAlertYellow", new Color(200, 170, 30));
        UIManager.put("nimbusBorder", new Color(40, 40, 40));
        UIManager.put("nimbusSelection", new Color(80, 80, 80));
        UIManager.put("nimbusInfoBlue", new Color(20, 100, 150));
        UIManager.put("nimbusFocus", new Color(120, 120, 120, 120));
        UIManager.put("nimbusSelectionBackground", new Color(90, 90, 90));
        UIManager.put("nimbusDisabledText", new Color(100, 100, 100));
        UIManager.put("nimbusLightBackground", new Color(60, 60, 60));
        UIManager.put("TableHeader.background", new Color(50, 50, 50));
        UIManager.put("Font", new Font("Sans-Serif", Font.PLAIN, 10));
        UIManager.put("TextArea.font", new Font("Sans-Serif", Font.PLAIN, 10));
        // Turns on table grid lines for every table.
        UIManager.put("Table.showGrid", true);

        UIManager.put("info", new Color(60, 60, 60));

        try {
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }

        } catch (Exception ex) {
            try {
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            } catch (Exception ex1) {
                // Logs the exception from the first Nimbus attempt.
                SolvaZoApp.log.fatal("UI-Manager failed to initialize", ex);
            }
        }
    }
}
