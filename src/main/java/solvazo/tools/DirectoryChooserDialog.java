/*
 * Shows a JDirectoryChooser in a dialog with OK and Cancel buttons and records the outcome in
 * result. After OK the result is 0; after Cancel, after closing the window or with no action it is
 * -1. The button and window listeners in this package write result and close the dialog, and
 * callers then read getResult and the chooser's selection through getSelectedFile or
 * getSelectedFiles. Construction is bracketed by a wait cursor and a default cursor, both posted
 * to the event thread.
 */
package solvazo.tools;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import solvazo.tools.dirChooser.swing.JDirectoryChooser;

public final class DirectoryChooserDialog extends JDialog {
    /**
     * Left package-visible, together with result, so the listener classes in this package can
     * reach them.
     */
    JDirectoryChooser chooser = null;
    /**
     * Starts at -1 and only OkListener sets it to 0, so a dialog dismissed in any other way reads
     * as cancelled.
     */
    int result = -1;
    private JButton cancelButton;
    private JPanel chooserPanel;
    private JButton okButton;
           
    public DirectoryChooserDialog(String title, JDialog parent, File startDir) {
        super(parent);
        
        // Tasks posted with invokeLater run in posting order on the event thread, so this wait
        // cursor always comes before the DefaultCursorTask posted at the end.
        SwingUtilities.invokeLater(new WaitCursorTask(this));
        
        {
            chooserPanel = new JPanel();
            cancelButton = new JButton();
            okButton = new JButton();

            this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

            // The panel starts empty with a preferred size of 602×352 (minimum 0, no maximum);
            // further down it is refilled with a BorderLayout that holds the chooser.
            javax.swing.GroupLayout chooserPanelLayout = new javax.swing.GroupLayout(chooserPanel);
            chooserPanel.setLayout(chooserPanelLayout);
            chooserPanelLayout.setHorizontalGroup(
                chooserPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 602, Short.MAX_VALUE)
            );
            chooserPanelLayout.setVerticalGroup(
                chooserPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 352, Short.MAX_VALUE)
            );

            cancelButton.setText("Cancel");
            cancelButton.addActionListener(new CancelListener(this));

            okButton.setText("OK");
            okButton.addActionListener(new OkListener(this));

            javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
            this.getContentPane().setLayout(layout);
            // The panel spans the full width, and OK then Cancel sit at the bottom right,
            // separated by the platform's unrelated-component gap; vertically there are 18 pixels
            // between the panel and the buttons.
            layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                            .addContainerGap()
                            .addComponent(chooserPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                            .addComponent(okButton)
                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                            .addComponent(cancelButton)))
                    .addContainerGap())
            );
            layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                    .addComponent(chooserPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGap(18, 18, 18)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(cancelButton)
                        .addComponent(okButton))
                    .addContainerGap())
            );

            // pack runs before the chooser is added, so the window size comes from the placeholder
            // panel's 602×352 plus the buttons, not from the chooser.
            this.pack();
        }
        
        this.setTitle(title);
        // The chooser exists only from here on, so getSelectedFile and getSelectedFiles depend on
        // the constructor having finished.
        this.chooser = new JDirectoryChooser(startDir);

        // This replaces the GroupLayout set on the panel above; the empty border adds 8 pixels
        // above the chooser and none on the other sides.
        chooserPanel.setLayout(new BorderLayout(0, 0));
        chooserPanel.setBorder(BorderFactory.createEmptyBorder(8, 0, 0, 0));
        chooserPanel.add(chooser, BorderLayout.CENTER);
                
        SwingUtilities.invokeLater(new DefaultCursorTask(this));
        
        // Closing the window counts as a cancel.
        this.addWindowListener(new DialogCloseListener(this));
    }

    public final int getResult() {
        return this.result;
    }

    /**
     * Both getters pass through whatever is selected in the chooser, whatever result holds,
     * including after a Cancel.
     */
    public final File getSelectedFile() {
        return chooser.getSelectedFile();
    }

    public final File[] getSelectedFiles() {
        return chooser.getSelectedFiles();
    }
}
