/*
 * Shows a dialog where the user picks a source folder or video files and a destination folder,
 * sets import options, and hands the job to the owning MainFrame. On the copy tab,
 * collectImportFiles walks the source tree and the resulting list goes to owner.startImport. On
 * the video tab, prepareImport passes a single selectedFile to owner.startImportFile. Static
 * handlers take the dialog as an argument and read and write its package-private form fields
 * directly. The constructor must run initComponents before creating the choosers, because it puts
 * them into panels that method builds. Each import's returned SwingWorker is kept in worker.
 */
package browser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import solvazo.SolvaZoApp;
import solvazo.MainFrame;
import solvazo.Messages;
import solvazo.photo.PhotoSettings;
import solvazo.tools.dirChooser.swing.JDirectoryChooser;
import solvazo.tools.dirChooser.swing.plaf.windows.WindowsDirectoryChooserUI;
import strings.StringDecoder;

/**
 * Holds the form state the handlers share: fileCount from the last source count, selectedFile for
 * the video tab, and worker for the import most recently started.
 */
public final class ImportDialog extends JDialog {
    
    /**
     * Supplies the cancel icon, the import entry points and the upgrade prompt; it stays null when
     * the private constructor is used.
     */
    MainFrame owner;
    /**
     * Drawn by paintPreview when set; null makes it fall back to the placeholder.
     */
    BufferedImage preview;
    /**
     * Loaded on the first paint that has no preview, then reused on later paints.
     */
    private BufferedImage placeholder = null;
    /**
     * Video chosen or typed on the video tab; startImport sets it back to null after every run.
     */
    File selectedFile = null;
    /**
     * Count of importable files under the source folder, from countFiles; it also becomes the
     * progress bar maximum.
     */
    int fileCount = 0;
    
    /**
     * Import job returned by the owner; each new import overwrites it.
     */
    SwingWorker worker = null;
    
    /**
     * Copy-tab chooser; its selected file is what onTabChanged shows on tab 0.
     */
    JDirectoryChooser sourceChooser;
    /**
     * Destination chooser; it is rescanned after a subfolder is created, and its popup menu gains
     * a create-folder item.
     */
    JDirectoryChooser destChooser;
    
    private JPanel previewPanel = new JPanel(new BorderLayout());
    /**
     * Sits in the hidden status row next to the cancel button; onSourceFolderSelected sets its
     * maximum from fileCount.
     */
    JProgressBar progressBar = new JProgressBar();
    private JButton cancelButton;
    
    /**
     * Builds only the form, without an owner, choosers, license settings or status row.
     */
    private ImportDialog(){
        initComponents();
    }
    
    /**
     * Starts a new FolderLoadTask on every call, after the visibility change, whether the dialog
     * is being shown or hidden.
     */
    @Override
    public final void setVisible(boolean visible){
        super.setVisible(visible);
        new FolderLoadTask(this).execute();
    }
    
    /**
     * Stores the image, then repaints the canvas so the new preview appears.
     */
    public final void setPreview(BufferedImage preview){
        this.preview = preview;
        previewCanvas.repaint();
    }
    
    public final void showVideoTab(){
        // Index 1 is the video tab, the second tab added in initComponents.
        tabbedPane.setSelectedIndex(1);
    }
    
    public final void showCopyTab(){
        tabbedPane.setSelectedIndex(0);
    }
    
    /** Creates new form ImportDialog */
    public ImportDialog(MainFrame owner){
        super(owner);
        this.owner = owner;
        
        initComponents();
        
        // Proxy creation, DNG conversion and their label are usable only with a commercial
        // license; for other licenses the notice label is shown instead.
        proxyBox.setEnabled(SolvaZoApp.license.isCommercial());
        proxyWidthField.setEnabled(SolvaZoApp.license.isCommercial());
        convertToDngBox.setEnabled(SolvaZoApp.license.isCommercial());
        proxyPxLabel.setEnabled(SolvaZoApp.license.isCommercial());
        
        licenseLabel.setVisible(!SolvaZoApp.license.isCommercial());
        
        // The cancel button sits to the right of the progress bar in the status row built below.
        cancelButton = new JButton(owner.cancelIcon);
        cancelButton.setBorder(null);
        cancelButton.addActionListener(new SelectionActionListener());
        
        progressBar.setStringPainted(true);
        // An empty string stops the bar from showing a percentage until other code sets text.
        progressBar.setString("");
        progressBar.setFont(progressBar.getFont().deriveFont((float) 9));
        
        // Glue above and below the progress row centers it vertically in the status strip.
        Box vBox = Box.createVerticalBox();
        vBox.setBorder(BorderFactory.createEmptyBorder(0, 5, 10, 5));
        vBox.add(Box.createVerticalGlue());
        vBox.add(Box.createVerticalStrut(5));
        
        Box cancelBar = Box.createHorizontalBox();
        cancelBar.add(progressBar);
        cancelBar.add(cancelButton);
        
        vBox.add(cancelBar);
        vBox.add(Box.createVerticalGlue());
        
        // Holds the progress row and starts hidden; getPreviewPanel lets other code show it while
        // an import runs.
        previewPanel = new JPanel(new BorderLayout());
        previewPanel.setVisible(false);
        previewPanel.add(vBox, BorderLayout.CENTER);
        statusPanel.add(previewPanel, BorderLayout.CENTER);
        
        // This fixed size replaces the size packed in initComponents; the dialog is then centered
        // on the owner.
        setSize(1200, 725);
        this.setLocationRelativeTo(owner);
        
        // Each chooser opens at the last stored path, and the read-only field shows the directory
        // the chooser actually selected.
        sourceChooser = new JDirectoryChooser(SolvaZoApp.importerSourcePath);
        File def = sourceChooser.selectDirectory(new File(SolvaZoApp.importerSourcePath));
        sourceField.setText(def.getPath());
        
        destChooser = new JDirectoryChooser(SolvaZoApp.importerDestPath);
        def = destChooser.selectDirectory(new File(SolvaZoApp.importerDestPath));
        destinationField.setText(def.getPath());   
        
        // The cast requires the destination chooser to use WindowsDirectoryChooserUI; any other UI
        // class would throw ClassCastException here.
        JPopupMenu popupMenu = ((WindowsDirectoryChooserUI) destChooser.getUI()).getPopupMenu();
        JMenuItem newFolderItem = new JMenuItem(Messages.getString("IMPORT.CREATE.FOLDER"));
        newFolderItem.addActionListener(new NewFolderActionListener(this));
        popupMenu.add(newFolderItem);
        
        // Both listeners are attached only after the initial selections above have been made.
        sourceChooser.addPropertyChangeListener(new SelectedFilesListener(this));
        destChooser.addPropertyChangeListener(new FolderChangeListener(this));
        
        // This BorderLayout replaces the GroupLayout set in initComponents, so the chooser fills
        // the whole panel.
        cardChooserPanel.setLayout(new BorderLayout());
        cardChooserPanel.add(sourceChooser, BorderLayout.CENTER);
        
        destChooserPanel.setLayout(new BorderLayout());
        destChooserPanel.add(destChooser, BorderLayout.CENTER);
        
    }
    
    public final JProgressBar getProgressBar(){
        return progressBar;
    }
   
    /**
     * Recursively collects every regular file below folder, skipping files whose Utils.extension value is
     * "XMP" or "DSC", compared without regard to case. Returns an empty Vector when folder cannot
     * be listed, for example when it is not a directory.
     */
    private Vector collectImportFiles(File folder){
        Vector result = new Vector();
        File[] files = folder.listFiles();
        if (files == null) return result;
        if (files.length > 0){
            for (int i = 0; i < files.length; i++){
                // This pass takes only plain files; subdirectories come from the second listing
                // below, so each subfolder is visited exactly once.
                if (files[i].isFile()){
                    if (!de.schlichtherle.license.Utils.extension(files[i]).equalsIgnoreCase("XMP") && !de.schlichtherle.license.Utils.extension(files[i]).equalsIgnoreCase("DSC")){
                        result.add(files[i]);
                    }
                }
            }
            
            files = folder.listFiles(new DirectoryOnlyFilter());
            
            for (int i = 0; i < files.length; i++){
                // Results from subfolders are appended after this folder's own files, giving a
                // depth-first order with each folder's files first.
                result.addAll(collectImportFiles(files[i]));
            }
            
            return result;
        }
        return result;
    }
    
    /**
     * Adds to count the files ImportableFileFilter accepts in currentFolder and then, recursively,
     * in each folder that FolderFilter accepts. Each level passes its running total down and takes
     * the new total back.
     */
    private int countFiles(File currentFolder, int count){
        int localCount = count;
        
        // Returns 0 for a path shorter than five characters or when the current thread has been
        // interrupted, so interrupting the thread stops the walk.
        if (currentFolder.getPath().length() < 5 || Thread.currentThread().isInterrupted()) return 0;
        
        // The label is updated with the running total at each folder, so it changes while a long
        // walk is still going.
        filesCountLabel.setText(Messages.getString("IMPORT.FILES.TO.IMPORT") + ": " + localCount);
        File[] files;
        
        files = currentFolder.listFiles(new ImportableFileFilter());
        
        // A folder that cannot be listed adds nothing to the total and is not descended into.
        if (files == null) return localCount;
        
        // Example: 3 importable files here on a running total of 10 give 13 before any subfolder
        // is counted.
        localCount += files.length;
        
        files = currentFolder.listFiles(new FolderFilter());
        for (int i = 0; i < files.length; i++){
            localCount = countFiles(files[i], localCount);
        }
        
        return localCount;
    }
    
    /**
     * Fills a dark background, then draws one of two things: the preview scaled to 450 by 300 at
     * the top-left, or the placeholder fitted within 90% of the panel in each direction and
     * centered. A darker one-pixel frame goes on last.
     */
    public final void paintPreview(Graphics2D g, JPanel panel){
        
        
        int w = panel.getSize().width;
        int h = panel.getSize().height;
        g.setColor(new Color(60,60,60));
        g.fillRect(0, 0, w, h);
        if (preview != null){
            // The preview is scaled again on every paint rather than cached.
            BufferedImage temp = PhotoSettings.scaleImage(preview, 450, 300, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(temp, 0, 0, this.getBackground(), this);
        } else {
            if (placeholder == null){
                placeholder = SolvaZoApp.getPreviewImage();
            }
            
            int width = placeholder.getWidth();
            int height = placeholder.getHeight();
            // Height divided by width; it keeps the placeholder's proportions whenever either side
            // is cut.
            float aspect = (float) placeholder.getHeight() / placeholder.getWidth();
            
            float targetVerticalInset = h * 0.1f;
            float targetHorizontalInset = w * 0.1f;
            
            // Example: a 450x300 panel and a 600x400 placeholder give an aspect of 0.667. Since
            // 600 exceeds 405, the width becomes 405 and the height 270. 270 is not over 270, so
            // the size holds, and the image is drawn at x 24, y 16.
            if (width > w - targetHorizontalInset) {
                width = w - (int) targetHorizontalInset;
                height = (int) (width * aspect);
            }
            
            // The height check runs second and may shrink the width again, so both limits hold
            // when it is done.
            if (height > h - targetVerticalInset) {
                height = h - (int) targetVerticalInset;
                width = (int) (height / aspect);
            }
            
            if (placeholder != null) g.drawImage (placeholder, w / 2 - width / 2 + 1, 
                    h / 2 - height / 2 + 1, width, height, this);
        }
        
        
        // Drawing at w-1 and h-1 keeps the frame's right and bottom edges inside the panel.
        g.setColor(new Color(30,30,30));
        g.drawRect(0, 0, w - 1, h - 1);
    }
    
    /**
     * Video-tab import. Works out the destination, optionally creating a subfolder named from
     * subfolderNameField (with no date prefix), then hands selectedFile and the DNG, rename, lossy
     * and queue choices to the owner.
     */
    final void prepareImport(){
        String dest = destinationField.getText();
        // The subfolder is used only when the box is ticked and a name is given; otherwise the
        // destination folder itself is used.
        if (createSubfolderBox.isSelected() && !subfolderNameField.getText().isEmpty()){
            
            dest = destinationField.getText() + File.separator + 
                    "" + subfolderNameField.getText();
            File destDirectory = new File(dest);
            if (destDirectory.exists()){
                // An existing folder of the same name goes through Utils.delete before mkdir is tried.
                de.schlichtherle.license.Utils.delete(destDirectory);
                }
            // If the folder cannot be created, the user gets an error and no import starts. On
            // success the chooser is rescanned so the new folder shows up.
            if (!destDirectory.mkdir()){
                    JOptionPane.showMessageDialog(this, Messages.getString("COULD.NOT.CREATE.FOLDER") + "\n" + destDirectory.getPath(), Messages.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
                    return;
                } else {
                destChooser.rescanCurrentDirectory();
            }
        }
        // The returned worker replaces any earlier one held in the field.
        worker = owner.startImportFile(selectedFile,    dest, 
                convertToDngBox.isSelected(), 
                renameBox.isSelected(), 
                lossyBox.isSelected(),
                addToQueueBox.isSelected());
        
    }

    /**
     * Queues SetBusyState on the event dispatch thread, so this method may be called from a
     * background thread.
     */
    public final void refreshLater(){
        SwingUtilities.invokeLater(new SetBusyState(this));

    }    
    
    /**
     * Works like refreshLater, but queues ResetBusyState.
     */
    public final void resetLater(){
        SwingUtilities.invokeLater(new ResetBusyState(this));
    }

    public final JPanel getPreviewPanel() {
        return previewPanel;
    }

    public final JButton getCancelButton() {
        return cancelButton;
    }

    public final JDirectoryChooser getDestChooser() {
        return destChooser;
    }

    public final JDirectoryChooser getSourceChooser() {
        return sourceChooser;
    }

    /**
     * Last value stored by onSourceFolderSelected; 0 until a source folder has been counted.
     */
    public final int getFileCount() {
        return fileCount;
    }
    
    /**
     * True disables the import button, both choosers, the tabs and both path fields; false enables
     * them again.
     */
    public final void setControlsEnabled(boolean busy){
        importButton.setEnabled(!busy);
        sourceChooser.setEnabled(!busy);
        destChooser.setEnabled(!busy);
        tabbedPane.setEnabled(!busy);
        sourceField.setEnabled(!busy);
        destinationField.setEnabled(!busy);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        optionsPanel = new javax.swing.JPanel();
        convertToDngBox = new javax.swing.JCheckBox();
        filesCountLabel = new javax.swing.JLabel();
        // Created with a reference to this dialog; setPreview repaints it.
        previewCanvas = new PreviewPanel(this);
        renameBox = new javax.swing.JCheckBox();
        proxyBox = new javax.swing.JCheckBox();
        createSubfolderBox = new javax.swing.JCheckBox();
        subfolderNameField = new javax.swing.JTextField();
        proxyWidthField = new javax.swing.JTextField();
        proxyPxLabel = new javax.swing.JLabel();
        reduceSizeBox = new javax.swing.JCheckBox();
        reduceWidthField = new javax.swing.JTextField();
        reducePxLabel = new javax.swing.JLabel();
        addToQueueBox = new javax.swing.JCheckBox();
        lossyBox = new javax.swing.JCheckBox();
        datePrefixBox = new javax.swing.JCheckBox();
        licenseLabel = new javax.swing.JLabel();
        skipJpgsBox = new javax.swing.JCheckBox();
        statusPanel = new javax.swing.JPanel();
        importButton = new javax.swing.JButton();
        bottomPanel = new javax.swing.JPanel();
        destChooserPanel = new javax.swing.JPanel();
        destinationField = new javax.swing.JTextField();
        destinationLabel = new javax.swing.JLabel();
        topPanel = new javax.swing.JPanel();
        tabbedPane = new javax.swing.JTabbedPane();
        copyCardPanel = new javax.swing.JPanel();
        cardChooserPanel = new javax.swing.JPanel();
        videoPanel = new javax.swing.JPanel();
        selectVideoButton = new javax.swing.JButton();
        videoPathField = new javax.swing.JTextField();
        infoLabel = new javax.swing.JLabel();
        sourceLabel = new javax.swing.JLabel();
        sourceField = new javax.swing.JTextField();
        closeButton = new javax.swing.JButton();

        setTitle("SolvaZo Importer");
        convertToDngBox.setText(Messages.getString("IMPORT.CONVERT.TO.DNG"));
        convertToDngBox.setToolTipText("");
        convertToDngBox.addActionListener(new ConvertToDngListener(this));

        filesCountLabel.setText(Messages.getString("IMPORT.FILES.TO.IMPORT"));

        previewCanvas.setPreferredSize(new java.awt.Dimension(450, 300));

        GroupLayout previewCanvasLayout = new GroupLayout(previewCanvas);
        previewCanvas.setLayout(previewCanvasLayout);
        previewCanvasLayout.setHorizontalGroup(
            previewCanvasLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 450, Short.MAX_VALUE)
        );
        previewCanvasLayout.setVerticalGroup(
            previewCanvasLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 300, Short.MAX_VALUE)
        );

        // Rename and add-to-queue start ticked; every other option box starts clear.
        renameBox.setSelected(true);
        renameBox.setText(Messages.getString("IMPORT.RENAME.TO"));

        proxyBox.setText(Messages.getString("IMPORT.CREATE.DNG.PROXIES.WIDTH"));
        proxyBox.setToolTipText("");
        proxyBox.addActionListener(new ProxyBoxListener(this));

        createSubfolderBox.setText(Messages.getString("IMPORT.CREATE.SUBFOLDER"));
        createSubfolderBox.addActionListener(new ReloadActionListener(this));

        // Proxy width starts at 1920 and read-only; onProxyBoxChanged makes it editable only while
        // the proxy box is ticked.
        proxyWidthField.setEditable(false);
        proxyWidthField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        proxyWidthField.setText("1920");
        proxyWidthField.setToolTipText("");
        proxyWidthField.addFocusListener(new FocusLostHandler(this));

        proxyPxLabel.setText("px");

        reduceSizeBox.setText(Messages.getString("IMPORT.REDUCE.SIZE.WIDTH"));
        // Reduce-size controls start disabled; onConvertToDngChanged and onLossyChanged enable
        // them according to the DNG and lossy boxes.
        reduceSizeBox.setEnabled(false);
        reduceSizeBox.addActionListener(new ApplyActionListener(this));

        reduceWidthField.setEditable(false);
        reduceWidthField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        // Starts at 0, a value validateReduceWidth accepts without an error.
        reduceWidthField.setText("0");
        reduceWidthField.setToolTipText("");
        reduceWidthField.setEnabled(false);
        reduceWidthField.addFocusListener(new SecondFocusLostHandler(this));

        reducePxLabel.setText("px");
        reducePxLabel.setEnabled(false);

        addToQueueBox.setSelected(true);
        addToQueueBox.setText(Messages.getString("IMPORT.ADD.TO.INIT.QUEUE"));

        lossyBox.setText(Messages.getString("IMPORT.LOSSY"));
        // Lossy starts disabled until DNG conversion is ticked, and the date prefix until a
        // subfolder is requested.
        lossyBox.setEnabled(false);
        lossyBox.addActionListener(new ClickHandler(this));

        datePrefixBox.setText(Messages.getString("FOLDER.PREFIX.DATE"));
        datePrefixBox.setEnabled(false);

        licenseLabel.setFont(licenseLabel.getFont().deriveFont(licenseLabel.getFont().getStyle() | java.awt.Font.ITALIC));
        licenseLabel.setText(Messages.getString("COMMERCIAL.LICENSE.REQUIRED"));

        skipJpgsBox.setText(Messages.getString("SKIP.JPGS"));

        GroupLayout optionsPanelLayout = new GroupLayout(optionsPanel);
        optionsPanel.setLayout(optionsPanelLayout);
        optionsPanelLayout.setHorizontalGroup(
            optionsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, optionsPanelLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(optionsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(skipJpgsBox)
                    .addComponent(renameBox)
                    .addComponent(addToQueueBox)
                    .addGroup(optionsPanelLayout.createSequentialGroup()
                        .addComponent(proxyBox)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(proxyWidthField, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(proxyPxLabel))
                    .addGroup(optionsPanelLayout.createSequentialGroup()
                        .addComponent(createSubfolderBox)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(subfolderNameField, GroupLayout.PREFERRED_SIZE, 191, GroupLayout.PREFERRED_SIZE))
                    .addComponent(filesCountLabel)
                    .addComponent(previewCanvas, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(optionsPanelLayout.createSequentialGroup()
                        .addGap(21, 21, 21)
                        .addGroup(optionsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(datePrefixBox)
                            .addComponent(lossyBox)))
                    .addGroup(optionsPanelLayout.createSequentialGroup()
                        .addComponent(convertToDngBox)
                        .addGap(18, 18, 18)
                        .addGroup(optionsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(optionsPanelLayout.createSequentialGroup()
                                .addComponent(reduceSizeBox)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(reduceWidthField, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(reducePxLabel))
                            .addComponent(licenseLabel)))))
        );
        optionsPanelLayout.setVerticalGroup(
            optionsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(optionsPanelLayout.createSequentialGroup()
                .addComponent(previewCanvas, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(filesCountLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(optionsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(createSubfolderBox)
                    .addComponent(subfolderNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(datePrefixBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(skipJpgsBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(renameBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(optionsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(convertToDngBox)
                    .addComponent(licenseLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(optionsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lossyBox)
                    .addComponent(reduceSizeBox)
                    .addComponent(reduceWidthField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(reducePxLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(optionsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(proxyBox)
                    .addComponent(proxyWidthField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(proxyPxLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(addToQueueBox)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // A fixed-height strip that the constructor fills with the hidden progress row.
        statusPanel.setPreferredSize(new java.awt.Dimension(913, 20));
        statusPanel.setLayout(new java.awt.BorderLayout());

        importButton.setText(Messages.getString("IMPORT"));
        importButton.addActionListener(new ImportButtonListener(this));

        destChooserPanel.setPreferredSize(new java.awt.Dimension(400, 400));

        GroupLayout destChooserPanelLayout = new GroupLayout(destChooserPanel);
        destChooserPanel.setLayout(destChooserPanelLayout);
        destChooserPanelLayout.setHorizontalGroup(
            destChooserPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 367, Short.MAX_VALUE)
        );
        destChooserPanelLayout.setVerticalGroup(
            destChooserPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );

        destinationField.setEditable(false);

        destinationLabel.setText(Messages.getString("IMPORT.DESTINATION"));

        GroupLayout bottomPanelLayout = new GroupLayout(bottomPanel);
        bottomPanel.setLayout(bottomPanelLayout);
        bottomPanelLayout.setHorizontalGroup(
            bottomPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(bottomPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(bottomPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(destinationField, GroupLayout.PREFERRED_SIZE, 332, GroupLayout.PREFERRED_SIZE)
                    .addComponent(destinationLabel)
                    .addComponent(destChooserPanel, GroupLayout.DEFAULT_SIZE, 367, Short.MAX_VALUE))
                .addContainerGap())
        );
        bottomPanelLayout.setVerticalGroup(
            bottomPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(bottomPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(destinationLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(destinationField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(destChooserPanel, GroupLayout.DEFAULT_SIZE, 487, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The listener is added before any tab exists, so adding the first tab below can already
        // fire a change event.
        tabbedPane.addChangeListener(new ChangeHandler(this));

        copyCardPanel.setPreferredSize(new java.awt.Dimension(300, 544));

        cardChooserPanel.setPreferredSize(new java.awt.Dimension(300, 400));
        cardChooserPanel.setRequestFocusEnabled(false);

        GroupLayout cardChooserPanelLayout = new GroupLayout(cardChooserPanel);
        cardChooserPanel.setLayout(cardChooserPanelLayout);
        cardChooserPanelLayout.setHorizontalGroup(
            cardChooserPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 338, Short.MAX_VALUE)
        );
        cardChooserPanelLayout.setVerticalGroup(
            cardChooserPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 438, Short.MAX_VALUE)
        );

        GroupLayout copyCardPanelLayout = new GroupLayout(copyCardPanel);
        copyCardPanel.setLayout(copyCardPanelLayout);
        copyCardPanelLayout.setHorizontalGroup(
            copyCardPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(copyCardPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(cardChooserPanel, GroupLayout.DEFAULT_SIZE, 338, Short.MAX_VALUE)
                .addContainerGap())
        );
        copyCardPanelLayout.setVerticalGroup(
            copyCardPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(copyCardPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(cardChooserPanel, GroupLayout.DEFAULT_SIZE, 438, Short.MAX_VALUE)
                .addContainerGap())
        );

        // Tab 0 is the copy tab and tab 1 the video tab; startImport, onTabChanged, showCopyTab
        // and showVideoTab all depend on this order.
        tabbedPane.addTab(Messages.getString("COPY.FOLDER.CARD"), copyCardPanel);

        selectVideoButton.setText(Messages.getString("SELECT.VIDEO"));
        selectVideoButton.addActionListener(new SelectVideoListener(this));

        videoPathField.setToolTipText("");
        videoPathField.addKeyListener(new KeyReleaseHandler(this));

        infoLabel.setText(Messages.getString("OR.PASTE"));
        infoLabel.setToolTipText("");

        GroupLayout videoPanelLayout = new GroupLayout(videoPanel);
        videoPanel.setLayout(videoPanelLayout);
        videoPanelLayout.setHorizontalGroup(
            videoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(videoPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(videoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(videoPathField)
                    .addGroup(videoPanelLayout.createSequentialGroup()
                        .addGroup(videoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(selectVideoButton)
                            .addComponent(infoLabel))
                        .addGap(0, 205, Short.MAX_VALUE)))
                .addContainerGap())
        );
        videoPanelLayout.setVerticalGroup(
            videoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(videoPanelLayout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addComponent(selectVideoButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(infoLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(videoPathField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(371, Short.MAX_VALUE))
        );

        tabbedPane.addTab(Messages.getString("IMPORT.FROM.VIDEO"), videoPanel);

        sourceLabel.setText(Messages.getString("IMPORT.SOURCE"));

        // The source field is read-only; the choosers and the video handlers set its text.
        sourceField.setEditable(false);
        sourceField.setOpaque(false);

        GroupLayout topPanelLayout = new GroupLayout(topPanel);
        topPanel.setLayout(topPanelLayout);
        topPanelLayout.setHorizontalGroup(
            topPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(topPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(topPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(tabbedPane)
                    .addGroup(topPanelLayout.createSequentialGroup()
                        .addGroup(topPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(sourceLabel)
                            .addComponent(sourceField, GroupLayout.PREFERRED_SIZE, 323, GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        topPanelLayout.setVerticalGroup(
            topPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(topPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(sourceLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(sourceField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(tabbedPane, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                .addContainerGap())
        );

        closeButton.setText(Messages.getString("CLOSE"));
        closeButton.addActionListener(new NewFolderTrigger(this));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(topPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(optionsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(bottomPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addComponent(statusPanel, GroupLayout.DEFAULT_SIZE, 1242, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(importButton, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(closeButton)
                        .addContainerGap())))
        );
        // Gives the Import and Close buttons the same width.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new Component[] {closeButton, importButton});

        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(topPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(optionsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addComponent(bottomPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(statusPanel, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(importButton)
                    .addComponent(closeButton))
                .addContainerGap())
        );
        // Packs the dialog to preferred sizes; the constructor later replaces this with a fixed
        // size.
        pack();
    }
    
    /**
     * Shows and stores the new source; the stored importerSourcePath is where the next dialog's
     * source chooser opens.
     */
    static void onSourceFolderSelected(ImportDialog dialog, File folder) {
        dialog.sourceField.setText(folder.getPath());
        SolvaZoApp.importerSourcePath = folder.getPath();
        // Counts on the calling thread, which can take long on a large tree; the result feeds the
        // label, getFileCount and the progress maximum.
        dialog.fileCount = dialog.countFiles(folder, 0);
        dialog.filesCountLabel.setText(Messages.getString("IMPORT.FILES.TO.IMPORT") + ": " + dialog.fileCount);
        dialog.progressBar.setMaximum(dialog.fileCount);
    }
    
    /**
     * The stored importerDestPath is where the next dialog's destination chooser opens.
     */
    static void onDestinationFolderSelected(ImportDialog dialog, File folder) {
        dialog.destinationField.setText(folder.getPath());
        SolvaZoApp.importerDestPath = folder.getPath();
    }
    
    /**
     * Lossy is offered only with DNG conversion, and reduce-size only with both ticked. Unticking
     * DNG also clears lossy and reduce-size. Example: DNG ticked and lossy clear leaves lossy
     * enabled and the reduce controls disabled.
     */
    static void onConvertToDngChanged(ImportDialog dialog) {
        dialog.lossyBox.setEnabled(dialog.convertToDngBox.isSelected());
        dialog.reduceSizeBox.setEnabled(dialog.convertToDngBox.isSelected() && dialog.lossyBox.isSelected());
        dialog.reduceWidthField.setEnabled(dialog.convertToDngBox.isSelected() && dialog.lossyBox.isSelected());
        if (!dialog.convertToDngBox.isSelected()) {
            dialog.lossyBox.setSelected(false);
            dialog.reduceSizeBox.setSelected(false);
            dialog.reducePxLabel.setEnabled(false);
        }
    }
    
    static void onProxyBoxChanged(ImportDialog dialog) {
        // Only editability changes here; whether the field is enabled is still decided by the
        // license check and the tab.
        dialog.proxyWidthField.setEditable(dialog.proxyBox.isSelected());
    }
    
    static void onCreateSubfolderChanged(ImportDialog dialog) {
        // The date prefix is offered only while the subfolder box is ticked.
        dialog.datePrefixBox.setEnabled(dialog.createSubfolderBox.isSelected());
        if (!dialog.createSubfolderBox.isEnabled()) {
            dialog.subfolderNameField.setText("");
        }
    }
    
    /**
     * Focus-lost check for the proxy width. Text that is not a number is reset to 1920 with no
     * message; a number under 640 shows an error and is reset to 1920. Example: 800 stays, 500
     * becomes 1920 after the message, and x12 becomes 1920 silently.
     */
    static void validateProxyWidth(ImportDialog dialog) {
        int width = 1920;
        try {
            width = Integer.parseInt(dialog.proxyWidthField.getText());
        } catch (NumberFormatException e) {
            dialog.proxyWidthField.setText("1920");
        }
        if (width < 640) {
            JOptionPane.showMessageDialog(dialog, Messages.getString("MINIMUM.WIDTH.IS.640"), Messages.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
            dialog.proxyWidthField.setText("1920");
        }
    }
    
    static void onReduceSizeChanged(ImportDialog dialog) {
        dialog.reduceWidthField.setEnabled(dialog.reduceSizeBox.isSelected());
        dialog.reduceWidthField.setEditable(dialog.reduceSizeBox.isSelected());
    }
    
    /**
     * Follows the same rule as validateProxyWidth, except that 0 is accepted. Example: 0 stays,
     * while 300 shows the error and becomes 1920.
     */
    static void validateReduceWidth(ImportDialog dialog) {
        int width = 1920;
        try {
            width = Integer.parseInt(dialog.reduceWidthField.getText());
        } catch (NumberFormatException e) {
            dialog.reduceWidthField.setText("1920");
        }
        // 0 keeps the original size
        if (width < 640 && width != 0) {
            JOptionPane.showMessageDialog(dialog, Messages.getString("MINIMUM.WIDTH.IS.640"), Messages.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
            dialog.reduceWidthField.setText("1920");
        }
    }
    
    /**
     * Toggling lossy always leaves the width field disabled and read-only; it opens again only
     * when reduce-size is toggled, through onReduceSizeChanged.
     */
    static void onLossyChanged(ImportDialog dialog) {
        dialog.reducePxLabel.setEnabled(dialog.lossyBox.isSelected());
        dialog.reduceSizeBox.setEnabled(dialog.lossyBox.isSelected());
        if (!dialog.lossyBox.isSelected()) {
            dialog.reduceSizeBox.setSelected(false);
        }
        dialog.reduceWidthField.setEditable(false);
        dialog.reduceWidthField.setEnabled(false);
    }
    
    /**
     * Runs when Import is pressed. The copy tab collects files, applies the size checks, builds
     * the destination and calls owner.startImport; the video tab goes through prepareImport. Every
     * path, including a refusal or a failed folder creation, ends by resetting the subfolder box,
     * the name, the video path and selectedFile.
     */
    static void startImport(ImportDialog dialog) {
        // The label lets a failed mkdir leave the block with break and still reach the reset steps
        // that follow it.
        importBlock: {
            if (dialog.tabbedPane.getSelectedIndex() == 0) {
                Vector files = dialog.collectImportFiles(new File(dialog.sourceField.getText()));
                // Above the decoded limit, a license that is not registered gets the upgrade
                // prompt and no import. Otherwise, more than 4000 files need a Yes on a
                // confirmation whose default is No, while 4000 or fewer go straight on.
                if (files.size() > Integer.parseInt(new StringDecoder(new long[]{-6567892116040843544L, 3433539276790523832L}).toString())
                        && !SolvaZoApp.license.isRegistered()) {
                    dialog.owner.showUpgradePrompt(Messages.getString(new StringDecoder(new long[]{-477231485640283676L, 8647759599978503252L, -1009921808357587113L,
                            -4133397407621956035L}).toString()), (String) null, false);
                } else if (files.size() <= 4000 || JOptionPane.showOptionDialog(dialog,
                        "<html>" + Messages.getString("YOU.ARE.GOING.TO.IMPORT.A.LARGE.NUMBER.OF.FILES") + ": " + files.size()
                        + "<br><br><em>" + Messages.getString("ARE.YOU.REALLY.SURE") + "</em></html>",
                        Messages.getString("MENU.IMPORT"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                        new String[]{Messages.getString("YES"), Messages.getString("NO")}, Messages.getString("NO")) == JOptionPane.YES_OPTION) {
                    // The destination is the chosen folder, or a subfolder of it when the box is
                    // ticked and a name is given.
                    String dest = dialog.destinationField.getText();
                    if (dialog.createSubfolderBox.isSelected() && !dialog.subfolderNameField.getText().isEmpty()) {
                        String datePrefix = "";
                        if (dialog.datePrefixBox.isSelected()) {
                            // The owner reads the prefix from the collected files; it is joined to
                            // the name with no separator in between.
                            datePrefix = dialog.owner.readExifDatePrefix(files);
                        }
                        dest = dialog.destinationField.getText() + File.separator + datePrefix + dialog.subfolderNameField.getText();
                        File destDirectory = new File(dest);
                        // As in prepareImport, an existing folder of that name goes through
                        // Utils.delete before mkdir is tried.
                        if (destDirectory.exists()) {
                            de.schlichtherle.license.Utils.delete(destDirectory);
                        }
                        if (!destDirectory.mkdir()) {
                            JOptionPane.showMessageDialog(dialog, Messages.getString("COULD.NOT.CREATE.FOLDER") + "\n" + destDirectory.getPath(),
                                    Messages.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
                            break importBlock;
                        }
                        dialog.destChooser.rescanCurrentDirectory();
                    }
                    // Unparsable widths fall back to 1920 for proxies and 0 for reduction, and the
                    // fields are reset to show the value used.
                    int proxyWidth = 1920;
                    try {
                        proxyWidth = Integer.parseInt(dialog.proxyWidthField.getText());
                    } catch (NumberFormatException e) {
                        dialog.proxyWidthField.setText("1920");
                    }
                    int reduceWidth = 0;
                    try {
                        reduceWidth = Integer.parseInt(dialog.reduceWidthField.getText());
                    } catch (NumberFormatException e) {
                        dialog.reduceWidthField.setText("0");
                    }
                    // With reduce-size ticked, the import starts only after a Yes on a second
                    // confirmation whose default is No; otherwise it starts at once.
                    if (!dialog.reduceSizeBox.isSelected() || JOptionPane.showOptionDialog(dialog,
                            "<html>" + Messages.getString("BY.REDUCING.THE.SIZE") + "<br><br><em>"
                            + Messages.getString("REALLY.WANT.TO.RESIZE") + "</em></html>",
                            Messages.getString("RESIZE.IMAGES"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                            new String[]{Messages.getString("YES"), Messages.getString("NO")}, Messages.getString("NO")) == JOptionPane.YES_OPTION) {
                        MainFrame.log.debug("importing to: " + dest);
                        dialog.worker = dialog.owner.startImport(files, dest, dialog.convertToDngBox.isSelected(),
                                dialog.renameBox.isSelected(), dialog.proxyBox.isSelected(), proxyWidth,
                                dialog.lossyBox.isSelected(), dialog.reduceSizeBox.isSelected(), reduceWidth,
                                dialog.addToQueueBox.isSelected(), dialog.skipJpgsBox.isSelected());
                    }
                }
            } else {
                // Video tab: imports selectedFile through prepareImport, which builds its own
                // destination.
                dialog.prepareImport();
            }
        }
        // Because this reset runs after every outcome, the video tab has no selected file
        // afterwards until one is chosen or typed again.
        dialog.createSubfolderBox.setSelected(false);
        dialog.subfolderNameField.setText("");
        dialog.videoPathField.setText("");
        dialog.selectedFile = null;
    }
    
    /**
     * Copy-only options are enabled only on tab 0, where the file count is also shown; the
     * subfolder name is cleared on every switch.
     */
    static void onTabChanged(ImportDialog dialog) {
        int selectedIndex = dialog.tabbedPane.getSelectedIndex();
        dialog.skipJpgsBox.setEnabled(selectedIndex == 0);
        dialog.renameBox.setEnabled(selectedIndex == 0);
        dialog.convertToDngBox.setEnabled(selectedIndex == 0);
        dialog.proxyBox.setEnabled(selectedIndex == 0);
        dialog.filesCountLabel.setText(selectedIndex == 0 ? Messages.getString("IMPORT.FILES.TO.IMPORT") + ": " + dialog.fileCount : " ");
        dialog.subfolderNameField.setText("");
        // The null checks let this run before the constructor has created the choosers. With no
        // chooser selection, the source field keeps its text.
        if (dialog.sourceField != null && dialog.sourceChooser != null && dialog.sourceChooser.getSelectedFile() != null) {
            // Tab 0 shows the chooser's folder; the video tab shows the selected video, or an
            // empty field if there is none.
            if (selectedIndex == 0) {
                dialog.sourceField.setText(dialog.sourceChooser.getSelectedFile().getPath());
                return;
            }
            if (dialog.selectedFile != null) {
                dialog.sourceField.setText(dialog.selectedFile.getPath());
                return;
            }
            dialog.sourceField.setText("");
        }
    }
    
    /**
     * With one file the fields are only filled in, and the Import button starts the import. With
     * several files, after one confirmation, each file is imported at once into a subfolder named
     * from Utils.baseName of that file.
     */
    static void selectVideoFiles(ImportDialog dialog) {
        // Opens at the last stored video path and allows several files to be picked at once.
        JFileChooser chooser = new JFileChooser(SolvaZoApp.importVideoLastPath);
        chooser.setMultiSelectionEnabled(true);
        int result = chooser.showOpenDialog(dialog);
        // No is the default.
        if (result == JFileChooser.APPROVE_OPTION && (chooser.getSelectedFiles().length <= 1 || JOptionPane.showOptionDialog(dialog,
                "<html>" + Messages.getString("SELECTING.MULTIPLE.FILES") + "<br><br>"
                + chooser.getSelectedFiles().length + " " + Messages.getString("VIDEO.FILES.WILL.BE.IMPORTED")
                + "<br><br><strong>" + dialog.destinationField.getText() + "</strong><br><br><em>"
                + Messages.getString("ARE.YOU.SURE") + "</em></html>", Messages.getString("MENU.IMPORT"),
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                new String[]{Messages.getString("YES"), Messages.getString("NO")}, Messages.getString("NO")) == JOptionPane.YES_OPTION)) {
            // Each pass points selectedFile at one file, fills both path fields and sets the
            // subfolder name. The stored last path becomes the file's own path, not its folder.
            for (int i = 0; i < chooser.getSelectedFiles().length; i++) {
                dialog.selectedFile = chooser.getSelectedFiles()[i];
                SolvaZoApp.importVideoLastPath = dialog.selectedFile.getPath();
                if (dialog.selectedFile != null) {
                    dialog.videoPathField.setText(dialog.selectedFile.getPath());
                    dialog.sourceField.setText(dialog.selectedFile.getPath());
                } else {
                    dialog.sourceField.setText("");
                }
                dialog.createSubfolderBox.setSelected(true);
                dialog.subfolderNameField.setText(de.schlichtherle.license.Utils.baseName(dialog.selectedFile));
                // several videos are imported one after another right away
                if (chooser.getSelectedFiles().length > 1) {
                    dialog.prepareImport();
                }
            }
            // After a multi-file run the fields are cleared; a single file stays filled in so the
            // Import button can start it.
            if (chooser.getSelectedFiles().length > 1) {
                dialog.createSubfolderBox.setSelected(false);
                dialog.subfolderNameField.setText("");
                dialog.videoPathField.setText("");
                dialog.sourceField.setText("");
                dialog.selectedFile = null;
            }
        }
    }
    
    /**
     * Removes one leading and one trailing double quote, so a pasted "D:\clips\a.mp4" becomes
     * D:\clips\a.mp4. Each edit replaces selectedFile and sets a subfolder name from Utils.baseName.
     */
    static void onVideoPathEdited(ImportDialog dialog) {
        // Runs on each key release, so the file, source field and subfolder name follow the text
        // as it is typed.
        String text = dialog.videoPathField.getText();
        if (text.startsWith("\"")) {
            text = text.substring(1, text.length());
            dialog.videoPathField.setText(text);
        }
        if (text.endsWith("\"")) {
            text = text.substring(0, text.length() - 1);
            dialog.videoPathField.setText(text);
        }
        dialog.selectedFile = new File(text);
        dialog.sourceField.setText(dialog.selectedFile.getPath());
        // A bare name such as a.mp4 has no parent, so the stored last path keeps its previous
        // value.
        if (dialog.selectedFile.getParent() != null) {
            SolvaZoApp.importVideoLastPath = dialog.selectedFile.getParentFile().getPath();
        }
        // Any edit ticks the subfolder box again, even if the user had unticked it.
        dialog.createSubfolderBox.setSelected(true);
        dialog.subfolderNameField.setText(de.schlichtherle.license.Utils.baseName(dialog.selectedFile));
    }
    
    static void closeDialog(ImportDialog dialog) {
        // Because of the setVisible override, hiding the dialog also starts a FolderLoadTask.
        dialog.setVisible(false);
    }
    
    // Form components
    javax.swing.JCheckBox addToQueueBox;
    private javax.swing.JPanel bottomPanel;
    /**
     * Package-private form fields like this one are read and written directly by the static
     * handlers.
     */
    javax.swing.JPanel cardChooserPanel;
    javax.swing.JCheckBox convertToDngBox;
    private javax.swing.JPanel copyCardPanel;
    javax.swing.JCheckBox createSubfolderBox;
    javax.swing.JCheckBox datePrefixBox;
    private javax.swing.JPanel destChooserPanel;
    private javax.swing.JLabel destinationLabel;
    javax.swing.JLabel filesCountLabel;
    javax.swing.JButton importButton;
    private javax.swing.JLabel infoLabel;
    private javax.swing.JLabel licenseLabel;
    javax.swing.JCheckBox lossyBox;
    private javax.swing.JPanel optionsPanel;
    /**
     * Declared as JPanel but holds the PreviewPanel created in initComponents.
     */
    javax.swing.JPanel previewCanvas;
    private javax.swing.JLabel proxyPxLabel;
    javax.swing.JCheckBox proxyBox;
    javax.swing.JCheckBox reduceSizeBox;
    javax.swing.JTextField reduceWidthField;
    javax.swing.JLabel reducePxLabel;
    javax.swing.JCheckBox renameBox;
    private javax.swing.JButton selectVideoButton;
    javax.swing.JCheckBox skipJpgsBox;
    private javax.swing.JPanel statusPanel;
    private javax.swing.JLabel sourceLabel;
    javax.swing.JTabbedPane tabbedPane;
    private javax.swing.JPanel topPanel;
    javax.swing.JTextField destinationField;
    private javax.swing.JButton closeButton;
    javax.swing.JTextField proxyWidthField;
    javax.swing.JTextField subfolderNameField;
    javax.swing.JTextField sourceField;
    private javax.swing.JPanel videoPanel;

    /**
     * Filled by selectVideoFiles or typed by hand; onVideoPathEdited strips quotes and reads it.
     */
    javax.swing.JTextField videoPathField;
    
}
