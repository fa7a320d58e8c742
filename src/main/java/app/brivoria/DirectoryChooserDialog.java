/*
 * Lets the user pick a destination folder for a source file: a JDirectoryChooser fills the centre,
 * above an optional subfolder name, a progress bar and Move and Cancel buttons. The
 * package-private fields are state shared with the listeners. The subfolder listeners switch the
 * checkbox and the text field, DialogMoveListener turns the chooser's selection into targetFile
 * and hands everything to the MainFrame callback, and DialogCancelListener disposes the dialog.
 * initComponents has to run before the constructor touches any component.
 */
package app.brivoria;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import solvazo.MainFrame;
import solvazo.tools.dirChooser.swing.JDirectoryChooser;

public final class DirectoryChooserDialog extends javax.swing.JDialog {
    
    /** Creates new form DirectoryChooserDialog */
    public DirectoryChooserDialog(String title, MainFrame callback, File sourceFile, boolean moveFolder) {
        // This must come first, because it creates the subfolder controls, the panel and the
        // progress bar that the lines below hide or fill.
        initComponents();
        // configure dialog
        setTitle(title);
        this.callback = callback;
        this.moveFolder = moveFolder;
        this.sourceFile = sourceFile;
        // When a whole folder is moved, no subfolder option is offered, so both controls are
        // hidden and the user cannot tick the box or focus the field.
        if (this.moveFolder)
        {
            subfolderBox.setVisible(false);
            subfolderField.setVisible(false);
        }
        // set up the directory chooser
        chooser = new JDirectoryChooser(sourceFile);
        // Swaps the placeholder GroupLayout for a BorderLayout so the chooser fills the panel.
        chooserPanel.setLayout(new BorderLayout());
        chooserPanel.add(chooser,BorderLayout.CENTER);
        // The bar starts hidden, and nothing in this constructor shows it again.
        progressBar.setVisible(false);
    }

    /** Getter */
    public File getTargetFile() {return targetFile;}
    
    private JButton cancelButton;
    private JPanel chooserPanel;
    private JButton moveButton;
    private JProgressBar progressBar;
    /**
     * These are package-private so the subfolder and move listeners can read and change them
     * directly.
     */
    JCheckBox subfolderBox;
    JTextField subfolderField;

    /**
     * Stays null until the constructor builds it, and DialogMoveListener reads its selected file.
     */
    JDirectoryChooser chooser = null;
    MainFrame callback = null;
    boolean moveFolder = false;
    File sourceFile = null;
    /**
     * Stays null until Move is pressed, so getTargetFile returns null if the dialog was only
     * cancelled or closed.
     */
    File targetFile = null;
    
    private void initComponents() {                          

        chooserPanel = new JPanel();
        cancelButton = new JButton();
        moveButton = new JButton();
        subfolderBox = new JCheckBox();
        subfolderField = new JTextField();
        progressBar = new JProgressBar();

        // Closing the window disposes the dialog, the same as the Cancel listener does explicitly.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        GroupLayout chooserPanelLayout = new GroupLayout(chooserPanel);
        chooserPanel.setLayout(chooserPanelLayout);
        // A stretchable empty gap of 602 by 303 pixels that sets the panel's preferred size until
        // the constructor replaces this layout.
        chooserPanelLayout.setHorizontalGroup(
            chooserPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 602, Short.MAX_VALUE)
        );
        chooserPanelLayout.setVerticalGroup(
            chooserPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 303, Short.MAX_VALUE)
        );

        cancelButton.setText("Cancel");
        // Each listener holds a reference back to this dialog and works through its
        // package-private fields.
        cancelButton.addActionListener(new DialogCancelListener(this));

        moveButton.setText("Move");
        moveButton.addActionListener(new DialogMoveListener(this));

        subfolderBox.setText("Create Subfolder");
        subfolderBox.addActionListener(new SubfolderToggleListener(this));

        // The field starts read-only, and either focusing it or ticking the box makes it editable.
        subfolderField.setEditable(false);
        subfolderField.addFocusListener(new SubfolderFocusListener(this));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(chooserPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(moveButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(cancelButton))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addComponent(subfolderBox)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(subfolderField, GroupLayout.DEFAULT_SIZE, 489, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(progressBar, GroupLayout.DEFAULT_SIZE, 602, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(chooserPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(subfolderField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(subfolderBox))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(progressBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(cancelButton)
                    .addComponent(moveButton))
                .addContainerGap())
        );

        // Sizes the dialog from the preferred sizes at this moment, so the 602 by 303 placeholder
        // decides the panel's share, because the chooser is added later in the constructor.
        pack();
    }
}
