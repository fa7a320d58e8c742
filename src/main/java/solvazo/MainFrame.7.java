package solvazo;
import java.awt.Color;
import java.awt.event.ContainerListener;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Vector;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import browser.ImportDialog;
import de.schlichtherle.license.k_2;
import encoding.StringDecoder;
import exposure.ExposureCalc;
import exposure.ExposureValue;
import solvazo.photo.MyImageFileFilter;
import solvazo.photo.PhotoList;
import solvazo.photo.PhotoSettings;
import solvazo.photo.PreviewPanel;
import solvazo.photo.SequenceFileFilter;
import solvazo.photo.VideoFileFilter;
import solvazo.tools.WorkerQueue;
import org.apache.log4j.Logger;
import processing.ImageProcessor;
import table.HeaderRenderer;
import ui.ProgressHandler;

public class MainFrame
    extends JFrame
    implements ContainerListener, KeyListener
{
    public static MainFrame instance = null;
    public static final Logger log = Controller.log;
    public SwingWorker worker;
    public SwingWorker worker2;
    public static WorkerQueue taskQueue = new WorkerQueue();
    public static WorkerQueue backgroundQueue = new WorkerQueue();
    public static WorkerQueue importQueue = new WorkerQueue();
    public double baseScale = 0.125D;
    public double exposureFactor = 1.0D;
    public static boolean active = false;
    public static Color highlightColor2;
    public static Color colorTwo;
    public static Color activeColor;
    public static int counter;
    public PhotoList photos;
    public Controller settings;
    public static boolean busy;
    public static JProgressBar progressBar;
    public static Thread mainThread;
    public static Thread workerThread;
    public JPanel contentPanel = new JPanel();
    static JButton actionButton;
    JDialog dialog;
    JToggleButton autoToggle = new ProgressHandler();
    JCheckBox applyCheckBox;
    JCheckBox hideUnchangedCheck;
    JPanel contentPanel2;
    JCheckBox deflickerCheck;
    JSlider blendSlider;
    JSlider levelSlider;
    JSlider slider;
    public JSlider averageSlider;
    public JPanel mainArea;
    JTable table = null;
    JSplitPane splitPane;
    FrameTableModel tableModel;
    PreviewPanel controller;
    public boolean ready = true;
    public ImageProcessor frameSettings = new ImageProcessor();
    public ProgressHandler handler;
    public JButton actionButton2;
    public JLabel statusLabel;
    public JLabel infoLabel;
    final ArrayList queuedItems = new ArrayList(112);
    public ImageIcon cancelIcon = null;
    public BufferedImage largeImage = null;
    public BufferedImage acrImage = null;
    public BufferedImage aeImage = null;
    public ActionDispatcher initAction;
    public ActionDispatcher settingsAction;
    public ActionDispatcher cacheAction;
    static ImportDialog licenseState;

    public final void deflickerSelectedGroups()
    {
        int[] rows = ((FrameTableModel)table.getModel()).allRowIndices();
        if(rows.length < 2) {
            return;
        }
        // indices at which one deflicker group ends
        ArrayList groupEnds = new ArrayList();
        // Every visited photo first has its exposure bias reset to 0.5 before group boundaries are
        // found, and the last photo is never reset here.
        for(int j = 0; j < rows.length - 1; j++)
        {
            PhotoSettings photoSettings = photos.getPhoto(j);
            photoSettings.setExposureBias(Double.valueOf(0.5D));
            // A photo rated 2 always ends a group; a photo rated 1 ends one only when the next
            // photo is also rated 1.
            if((photoSettings.getRating() == 2) || ((photoSettings.getRating() == 1) && (photos.getPhoto(j + 1).getRating() == 1))) {
                groupEnds.add(Integer.valueOf(j));
            }
            // A photo rated 3 ends a group unless the photo before it is rated 2, so j == 0 never
            // ends a group through this rule.
            if((photoSettings.getRating() == 3) && (j > 0) && (photos.getPhoto(j - 1).getRating() != 2)) {
                groupEnds.add(Integer.valueOf(j));
            }
        }
        // The final group always ends at the last row index, so the photo that the loop above
        // never visits (j stops one short of the end) still closes a group.
        groupEnds.add(Integer.valueOf(rows[(rows.length - 1)]));
        int start = 0;
        for(int n = 0; n < groupEnds.size(); n++)
        {
            int end = (Integer)groupEnds.get(n);
            int[] group = new int[end - start + 1];
            for(int k = start; k <= end; k++) {
                group[(k - start)] = k;
            }
            // A keyframe that ends one group also opens the next one when the following photo is
            // rated too; otherwise the next group restarts at the previous end, so neighbouring
            // groups share that boundary photo.
            if((end + 1 < this.photos.size()) && (this.photos.getPhoto(end + 1).hasRating())) {
                start = end + 1;
            } else {
                start = end;
            }
            // Groups of one or two photos are left alone; applyDeflicker would otherwise widen a
            // group shorter than 2 to every row.
            if(group.length > 2) {
                applyDeflicker(group);
            }
        }
    }

    /**
     * Replaces each photo's exposure bias with a target brightness, then stores the difference
     * between its mean and that target as its source value.
     */
    private void applyDeflicker(int[] index)
    {
    	// Fewer than two indices means "no usable selection", and every row is used instead.
    	if(index.length < 2) {
            index = ((FrameTableModel)table.getModel()).allRowIndices();
        }
        double[] avgs = new double[index.length];
        for(int i = 0; i < index.length; i++)
        {
            // Photos without a mean keep 0 in avgs, which pulls the flat average down and feeds a
            // zero into the smoothing.
            if(this.photos.getPhoto(index[i]).getMean() != null)
            {
                avgs[i] = this.photos.getPhoto(index[i]).getMean();
                ((FrameTableModel)table.getModel()).fireTableRowsUpdated(i, i);
            }
        }
        // While active is set, every photo gets the plain mean of the group; otherwise each target
        // comes from smoothValues, a rolling curve.
        if(active)
        {
            double total = 0.0D;
            for(int i = 0; i < avgs.length; i++) {
                total += avgs[i];
            }
            double avg = total / avgs.length;
            for(int i = 0; i < avgs.length; i++) {
                avgs[i] = avg;
            }
        }
        else
        {
            avgs = smoothValues(index, avgs);
        }
        for(int i = 0; i < index.length; i++)
        {
            this.photos.getPhoto(index[i]).setExposureBias(new Double(avgs[i]));
            ((FrameTableModel)table.getModel()).fireTableCellUpdated(i, 3);
        }
        for(int i = 0; i < index.length; i++)
        {
            PhotoSettings photoSettings = photos.getPhoto(index[i]);
            if((photoSettings.getExposureBias() != null) && (photoSettings.getMean() != null))
            {
                // Rated photos act as keyframes; unless deflickerMayChangeKF is set they get a
                // zero correction so their look stays fixed.
                if((photoSettings.hasRating()) && (!settings.deflickerMayChangeKF)) {
                    photoSettings.setSource(new ExposureValue(0.0D));
                }
                else {
                    // Example: mean 0.62 against a smoothed target of 0.58 stores a source of
                    // about 0.04.
                    photoSettings.setSource(new ExposureValue(photoSettings.getMean().doubleValue() - photoSettings.getExposureBias().doubleValue()));
                }
                ((FrameTableModel)table.getModel()).fireTableCellUpdated(i, 4);
            }
        }
        ((FrameTableModel)table.getModel()).refreshColumn(1);
        ((FrameTableModel)table.getModel()).refreshColumn(2);
        ((FrameTableModel)table.getModel()).refreshColumn(3);
    }

    public final void deflickerSelection() {
        deflickerRows(((FrameTableModel)table.getModel()).allRowIndices());
    }

    /**
     * Group deflicker always runs first over all rows, whatever rows is; rows only selects which
     * photos get their deflicker exposure written afterwards.
     */
    public final void deflickerRows(int[] rows) {
        deflickerSelectedGroups();
        MainFrame mainFrame = this;
        boolean flag;
        if(mainFrame.photos != null && mainFrame.photos.size() != 0){
            flag = true;
            for(int i = 0; i < mainFrame.photos.size(); i++)
            {
                // A null exposure bias means the previews have not finished loading, so there is
                // no brightness data yet and the run stops with a message.
                if(mainFrame.photos.getPhoto(i).getExposureBias() == null) {
                    JOptionPane.showMessageDialog(mainFrame, Messages.get("PLEASE.RELOAD.THE.FOLDER.AND.WAIT"), Messages.get("PREVIEW.LOADING.NOT.COMPLETED"), 1);
                    flag = false;
                    break;
                }
            }
            
            if (flag)
            {
                flag = mainFrame.settings.allPhotosReady(mainFrame.photos);
                if (!flag)
                {
                	JOptionPane.showMessageDialog(mainFrame, "<html><b>" + Messages.get("IMAGES.WITHOUT.METADATA.FOUND") + "</b> <br><br>" + 
                            Messages.get("YOU.MUST.FIX.THESE.ISSUES.FIRST") + 
                            "</html>", Messages.get("ERROR"), 0);
                }
            }
            
        }else {
            JOptionPane.showMessageDialog(mainFrame, Messages.get("PLEASE.LOAD.A.FOLDER.WITH.IMAGES.FIRST"), Messages.get("NO.IMAGES"), 1);
            flag = false;
        }
        if(!flag)
        {
            log.warn("No avgs loaded!");
            return;
        }
        if(rows.length < 2) {
            rows = ((FrameTableModel)table.getModel()).allRowIndices();
        }
        loadPreviews(rows, false);
        // The stored keyframe value at deflickerIndex is the base; the converted source
        // correction, scaled by exposureFactor, is taken off it.
        int i1 = PhotoSettings.deflickerIndex;
        if(photos.isDeflickered())
        {
            int j;
            // Choosing Yes clears old keyframes, No only refreshes the list and view, and closing
            // the dialog (-1) cancels and unticks auto deflicker.
            if((j = JOptionPane.showOptionDialog(this, "<html><b>" + Messages.get("ALREADY.HAS.BEEN.DEFLICKERED") + 
            		"</b> <br><br>" + 
            		Messages.get("REMOVE.OLD.DEFLICKER") + 
            		"</html>", Messages.get("DEFLICKER.ALREADY.APPLIED"), 0, 2, null, new String[] { Messages.get("YES"), Messages.get("NO") }, Messages.get("NO"))) == 0) {
                resetKeyframes();
            }
            if(j == 1) {
                photos.refreshAll();
                Controller.mainWindow.refreshView();
            }
            if(j == -1)
            {
                deflickerCheck.setSelected(false);
                return;
            }
            deflickerCheck.setSelected(true);
        }
        for(int i2 = 0; i2 < rows.length; i2++)
        {
            PhotoSettings photoSettings;
            if((photoSettings = photos.getPhoto(rows[i2])).getSource() != null)
            {
                Double current = (Double)photoSettings.getValue(i1);
                double base = 0.0D;
                if(current != null) {
                    base = current.doubleValue();
                }
                // The 0.5 added here offsets the 0.5 bias set on every photo in
                // deflickerSelectedGroups before the value goes to ExposureCalc.convert.
                photoSettings.setDeflickerExposure(new Double(base - exposureFactor * ExposureCalc.convert(photoSettings.getSource().getValue().doubleValue() + 0.5D)));
                ((FrameTableModel)table.getModel()).fireTableRowsUpdated(rows[i2], rows[i2]);
            }
        }
        updatePreviewFromSelection();
    }

    public final void resetSelectedValues()
    {
        int[] rows = table.getSelectedRows();
        MainFrame mainFrame = this;
        // A single selected row counts as no selection, so every row is reset.
        if(rows.length < 2) {
            rows = ((FrameTableModel)mainFrame.table.getModel()).allRowIndices();
        }
        for(int j = 0; j < rows.length; j++) {
        	mainFrame.photos.getPhoto(rows[j]).setDeflickerExposure((Double)null);
        	((FrameTableModel)mainFrame.table.getModel()).fireTableRowsUpdated(rows[j], rows[j]);
        }
    }

    public final boolean isAutoDeflicker() {
        return deflickerCheck.getModel().isSelected();
    }

    public final void setAutoDeflicker(boolean b) {
        // Turning auto deflicker on while it is already on reruns the deflicker instead of only
        // setting the check box.
        if((deflickerCheck.isSelected()) && (b)) {
            deflickerSelection();
        }
        else
        {
            deflickerCheck.setSelected(b);
        }
    }

    public final void startPreviewWorker() {
        worker = new RecalcDeflickerWorker(this);
        taskQueue.pending.add(worker);
    }

    public final PreviewPanel getSession()
    {
        return controller;
    }

    public final JDialog getDialog() {
        return dialog;
    }

    public final void setRating(int rating) {
        for(int i = 0; i < table.getSelectedRowCount(); i++)
        {
            int[] selectedRows = table.getSelectedRows();
            PhotoSettings photoSettings = photos.getPhoto(selectedRows[i]);
            // the same rating again clears it
            photoSettings.setRating(((rating > 0) && (rating <= 5)) && (photoSettings.getRating() != rating) ? rating : 0);
            tableModel.fireTableCellUpdated(i, 0);
            tableModel.fireTableCellUpdated(i, 1);
        }
        if(deflickerCheck.isSelected()) {
            deflickerSelection();
        }
        table.repaint();
        updatePreviewFromSelection();
    }

    public final void resetDefaults() {
        baseScale = 0.125D;
        exposureFactor = 1.0D;
        deflickerCheck.setSelected(false);
        levelSlider.setValue(10);
        // The cast applies before the multiply, so a factor of 1.5 gives 10, not 15.
        blendSlider.setValue((int)exposureFactor * 10);
    }

    public final void refreshHeaders() {
        for(int i = 0; i < table.getColumnModel().getColumnCount(); i++)
        {
            HeaderRenderer headerRenderer;
            if((headerRenderer = (HeaderRenderer)table.getColumnModel().getColumn(i).getHeaderRenderer()) != null) {
                headerRenderer.refresh();
            }
        }
        table.getTableHeader().repaint();
    }

    public final void scheduleRefresh() {
        SwingUtilities.invokeLater(new ScrollToRowTask(this, 0));
    }

    public final boolean isBusy()
    {
    	// worker has to have been created before this is called, or this throws.
    	if(taskQueue.hasPendingWork() || !worker.isDone())
    	{
    		return true;
    	}
    	else
    	{
    		return false;
    	}
    	
    }


    public final boolean isMultiRowSelected() {
        if((autoToggle.isSelected()) && (table.getSelectedRowCount() > 1)) {
            return true;
        }
        return false;
    }

    public final void cancelWorkers() {
        taskQueue.cancelAll();
        worker.cancel(true);
    }

    public final JSlider getScaleSlider() {
        return averageSlider;
    }

    public final boolean isFirstUnchecked() {
        if(!applyCheckBox.isSelected()) {
            return true;
        }
        return false;
    }

    public final boolean isSecondUnchecked() {
        if(!hideUnchangedCheck.isSelected()) {
            return true;
        }
        return false;
    }

    public final int getSliderValue() {
        return slider.getValue();
    }

    public final void setStrength(int value) {
        slider.setValue(value);
    }

    public final int getSplitPosition() {
        return splitPane.getDividerLocation();
    }

    public final void setSplitPosition(int position) {
        splitPane.setDividerLocation(position);
    }

    public final SwingWorker startLoadWorker() {
        worker = new SelectionSaveWorker(this);
        // Above the decoded photo limit an unlicensed session gets no save worker; callers must
        // handle null.
        if((photos != null) && (photos.size() > Integer.parseInt(new StringDecoder(new long[] { 6283636752072695666L, -82437505510319295L }).toString())) && (!Controller.license.isValid())) {
            return null;
        }
        taskQueue.pending.add(worker);
        return worker;
    }

    public final void setPreviewEnabled(boolean b) {
        if(b)
        {
            photos.sortByName();
        }
        else {
            photos.sortByDate();
        }
        tableModel.fireTableDataChanged();
        table.getSelectionModel().setSelectionInterval(0, 0);
        updatePreviewFromSelection();
    }

    public final void showProgress() {
        if(licenseState == null) {
            initImportDialog();
        }
        licenseState.showCopyTab();
        licenseState.setVisible(true);
    }

    public final void showSummary() {
        if(licenseState == null) {
            initImportDialog();
        }
        licenseState.showVideoTab();
        licenseState.setVisible(true);
    }

    public final SwingWorker startImport(Vector files, String outDirPath, boolean convertDng, boolean addDatePrefix, boolean createProxies, int proxySize, boolean lossyDng, boolean resizeDng, int resizeWidth, boolean skipJpeg, boolean skipRaw) {
        // licenseState must already exist; showProgress or showSummary create it.
        licenseState.setControlsEnabled(true);
        // Both proxies and DNG conversion depend on the external DNG converter, so the import is
        // refused up front when it is missing.
        if((createProxies) || (convertDng)) {
            if(!Controller.isDngConverterAvailable()) {
                JOptionPane.showMessageDialog(this, Messages.get("IMPORT.DNG.CONVERTER.NOT.FOUND"), Messages.get("ERROR"), 0);
                return null;
            }
        }
        File outDir;
        if(!(outDir = new File(outDirPath)).isDirectory())
        {
            log.error(outDir.getPath() + " is not a directory!");
            return null;
        }
        worker2 = new ImportFilesWorker(this, files, outDir, convertDng, addDatePrefix, createProxies, proxySize, lossyDng, resizeDng, resizeWidth, skipRaw, skipJpeg);
        importQueue.pending.add(worker2);
        return worker2;
    }

    public final SwingWorker startImportFile(File videoFile, String outDirPath, boolean convertDng, boolean deleteAfter, boolean skipExisting, boolean extraFlag) {
        if(convertDng) {
            if(!Controller.isDngConverterAvailable()) {
                JOptionPane.showMessageDialog(this, Messages.get("IMPORT.DNG.CONVERTER.NOT.FOUND"), Messages.get("ERROR"), 0);
                return null;
            }
        }
        File outDir;
        if(!(outDir = new File(outDirPath)).isDirectory())
        {
            log.error(outDir.getPath() + " is not a directory!");
            return null;
        }
        worker2 = new ImportVideoWorker(this, videoFile, outDir, convertDng, deleteAfter, skipExisting, extraFlag);
        importQueue.pending.add(worker2);
        return worker2;
    }

    public final void copyImportFiles(Vector sourceFiles, File outDir, boolean convertDng, boolean addDatePrefix, boolean createProxies, int proxySize, boolean lossyDng, boolean resizeDng, int resizeWidth, boolean skipJpeg)
    {
        long startTime = Calendar.getInstance().getTimeInMillis();
        long bytesCopied = 0L;
        int jpegCount = 0;
        int mostlyJpeg = 0;
        for(int i = 0; i < sourceFiles.size(); i++) {
            if((((File)sourceFiles.get(i)).getName().toLowerCase().endsWith("jpg")) || (((File)sourceFiles.get(i)).getName().toLowerCase().endsWith("jpeg"))) {
                jpegCount++;
            }
        }
        // more than two thirds JPEGs: they stay with the other images instead of a separate folder
        if(jpegCount > (sourceFiles.size() / 3) << 1)
        {
        	mostlyJpeg = 1;
            log.debug("Found mostly jpgs in folder.");
        }
        for(int i = 0; i < sourceFiles.size(); i++)
        {
            // Cancelling stops the loop before the next file starts; a file that was already being
            // copied or converted still finishes.
            if((Thread.currentThread().isInterrupted()) || (worker2.isCancelled()))
            {
                log.debug("Worker got cancel, stopping import...");
                return;
            }
            File file = (File)sourceFiles.get(i);
            
            long elapsed = (Calendar.getInstance().getTimeInMillis() - startTime) / 1000L;
            
            long speed = elapsed == 0L ? 0L : bytesCopied / elapsed;
            
            // Until the progress bar has a maximum, the remaining time is shown as unknown
            // (MAX_VALUE).
            float remaining = Float.MAX_VALUE;
            if(licenseState.getProgressBar().getMaximum() > 0) {
                // Remaining time is the projected total (elapsed divided by the done fraction)
                // minus elapsed: 30 s at 25 % leaves 90 s.
                remaining = ((float)elapsed / ((float)licenseState.getProgressBar().getValue() / licenseState.getProgressBar().getMaximum()) - (float)elapsed);
            }
            SwingUtilities.invokeLater(new ImportProgressTask(elapsed, remaining, speed));
            File destFile;
            if(!MyImageFileFilter.getInstance().accept(file))
            {
                // Loose XMP files are skipped here; an image's own sidecar is copied along with
                // that image.
                if(k_2.a(file).toUpperCase().endsWith("XMP"))
                {
                    continue;
                }
                String mediaType = "MISC";
                if(VideoFileFilter.getInstance().accept(file))
                {
                    mediaType = "VIDEO";
                }
                // Files that are not images go to a sibling folder named after the output folder
                // with _VIDEO or _MISC added.
                if(!(destFile = new File(outDir.getParent() + File.separator + outDir.getName() + "_" + mediaType)).exists())
                {
                    destFile.mkdir();
                }
                File target = new File(destFile + File.separator + file.getName());
                try
                {
                    if(target.isDirectory()) {
                        continue;
                    }
                    // Existing targets are never overwritten; the file is only logged and skipped.
                    if(target.exists())
                    {
                        log.error("File exists, skipping: " + target.getPath());
                        continue;
                    }
                    k_2.a(file, target);
                }
                catch (IOException ex) {
                    log.error("Could not copy file: " + file.getPath());
                    continue;
                }
            }
            else
            {
                file = (File)sourceFiles.get(i);
                File xmpFile = new File(file.getParent() + k_2.b(file) + ".xmp");
                destFile = new File(outDir.getPath() + File.separator + file.getName());
                // When JPEGs are only a minority, they go to a separate _JPG sibling folder, or
                // are skipped entirely when skipJpeg is set.
                if((mostlyJpeg == 0) && (SequenceFileFilter.getInstance().accept(file))) {
                    if(skipJpeg) {
                        continue;
                    }
                    if(!(destFile = new File(new StringBuilder().append(outDir.getParent()).append(File.separator).append(outDir.getName()).append("_").append("JPG").toString())).exists()) {
                        destFile.mkdir();
                    }
                    destFile = new File(destFile + File.separator + file.getName());
                }
                String prefix = "";
                // A name already shaped like yyyy-MM-dd_... gets no second prefix. Names shorter
                // than 11 characters make charAt throw.
                if((addDatePrefix) && ((destFile.getName().charAt(4) != '-') || (destFile.getName().charAt(7) != '-') || (destFile.getName().charAt(10) != '_')))
                {
                    Calendar calendar;
                    (calendar = Calendar.getInstance()).setTimeInMillis(file.lastModified());
                    // The prefix comes from the file's modification time, for example
                    // 2021-03-04_153012_, with Calendar months counted from 0.
                    prefix = calendar.get(1) + "-" + k_2.a(calendar.get(2) + 1) + "-" + k_2.a(calendar.get(5)) + "_" + k_2.a(calendar.get(11)) + k_2.a(calendar.get(12)) + k_2.a(calendar.get(13)) + "_";
                    destFile = new File(destFile.getParentFile().getPath() + File.separator + prefix + file.getName());
                }
                File xmpTarget = null;
                if(xmpFile.exists()) {
                    // The sidecar goes into outDir with the same prefix, even when its image was
                    // sent to the _JPG folder.
                    xmpTarget = new File(outDir.getPath() + File.separator + prefix + xmpFile.getName());
                }
                try
                {
                    if(xmpTarget != null) {
                        k_2.a(xmpFile, xmpTarget);
                    }
                    if(destFile.exists())
                    {
                        log.error("File exists, skipping: " + destFile.getPath());
                        continue;
                    }
                    k_2.a(file, destFile);
                }
                catch (IOException ex) {
                    log.error("Could not copy file: " + file.getPath() + " to " + destFile.getPath(), ex);
                    // A partly written copy is removed so a later import does not skip it as
                    // already existing.
                    if (destFile.exists()) {
                    	destFile.delete();
                    }
                    if(JOptionPane.showOptionDialog(this, "<html><p>" + Messages.get("ERROR.COPYING.FILE.2") + 
                            ": " + file.getPath() + "</p><p>" + ex.getMessage() + "</p><br />" + 
                            "<p><strong>" + Messages.get("COPYING.FILE.CONTINUE") + "</strong></p>" + "</html>", 
                            Messages.get("ERROR.COPYING.FILE"), 
                            0, 
                            3, 
                            null, 
                            new String[] { Messages.get("YES"), Messages.get("NO") }, Messages.get("NO")) == 0)
                          continue;
                    // Any answer other than Yes ends the whole import.
                    break;
                }
                if(createProxies)
                {
                    try
                    {
                        log.info("Generating Proxy DNG");
                        String proxyPath;
                        if(Controller.proxiesAsSubfolder) {
                            proxyPath = destFile.getParent() + File.separator + "proxies";
                        } else {
                            proxyPath = destFile.getParentFile().getParent() + File.separator + destFile.getParentFile().getName() + "_proxies";
                        }
                        File proxyDir;
                        if((!(proxyDir = new File(proxyPath)).exists()) && (!proxyDir.mkdir()))
                        {
                            log.error("Could not create proxy path");
                            throw new IOException("Could not create directory");
                        }
                        // Proxies are small lossy DNGs, with proxySize as the long side, written
                        // beside the copied file without changing it.
                        Process process = new ProcessBuilder(new String[] { Controller.dngConverterPath, "-dng1.4", "-cr7.1", "-lossy", "-side", String.valueOf(proxySize), "-p1", "-fl", 
                                    "-d", 
                                    proxyPath, 
                                    destFile.getPath() }).start();
                        int res = 0;
                        try
                        {
                            res = process.waitFor();
                        }
                        catch (InterruptedException ignored){ }
                        if (res != 0) {
                        	log.error("Error creating proxy.");
                        }
                    }
                    catch (IOException ex) {
                    	log.error("Error creating proxy " + file, ex);
                    }
                }
                if(convertDng)
                {
                    try
                    {
                        String filePath = destFile.getPath();
                        log.info("Converting to DNG: " + filePath);
                        Process process;
                        if(lossyDng) {
                            // Resizing only takes effect for widths of 640 or more; anything
                            // smaller converts without resizing.
                            if((resizeDng) && (resizeWidth >= 640))
                            {
                                process = new ProcessBuilder(new String[] { Controller.dngConverterPath, "-dng1.4", "-cr7.1", "-lossy", "-side", String.valueOf(resizeWidth), "-p1", "-fl", 
                                            filePath }).start();
                            }
                            else {
                                process = new ProcessBuilder(new String[] { Controller.dngConverterPath, "-dng1.4", "-cr7.1", "-lossy", "-p1", "-fl", 
                                            filePath }).start();
                            }
                        }
                        else {
                            process = new ProcessBuilder(new String[] { Controller.dngConverterPath, "-dng1.4", "-cr7.1", "-p1", "-fl", 
                                        filePath }).start();
                        }
                        int exitCode = 0;
                        try
                        {
                            exitCode = process.waitFor();
                        }
                        catch (InterruptedException ignored) {
                        }
                        if (exitCode == 0) {
                        	// The copied original is only removed after the converter returns 0;
                        	// destFile then points at the .dng so that file is loaded next.
                        	if (destFile.delete()) {
                                log.info("Temporary file deleted");
                                destFile = new File(k_2.b(destFile) + ".dng");
                            } else {
                            	log.info("Could not delete temporary file");
                            }
                        } else {
                        	log.error("Error converting to DNG, temporary (original) not deleted.");
                        }
                    }
                    catch (IOException ex) {
                    	log.error("Error converting to DNG: " + file, ex);
                    }
                }
                // Only files that actually exist are added to the list, so a failed conversion
                // still shows the copied original.
                if((destFile.exists()) && (destFile.isFile()))
                {
                    PhotoSettings photoSettings = settings.loadPhoto(destFile, null);
                    photoSettings.loadPreview(settings.previewWidth, settings.previewHeight, true);
                    SwingUtilities.invokeLater(new SelectPhotoTask(photoSettings));
                }
            }
            // The speed estimate counts source size after each file, including skipped non-image
            // files.
            bytesCopied += file.length();
        }
    }
    
 
}
