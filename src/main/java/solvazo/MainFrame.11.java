package solvazo;

import com.adobe.xmp.XMPException;
import com.adobe.xmp.XMPMeta;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import controls.ProgressHandler;
import solvazo.photo.MyImageFileFilter;
import solvazo.photo.Photo;
import solvazo.photo.PhotoList;
import solvazo.photo.PreviewPanel;
import solvazo.tools.StyledLabel;
import solvazo.tools.WorkerQueue;
import org.apache.log4j.Logger;
import xmp.XmpWriter;

public class MainFrame extends JFrame implements ContainerListener, KeyListener {

    public static MainFrame instance = null;

    public static final Logger log = SolvaZoApp.log;



    private SwingWorker batchTask;
    public SwingWorker worker2;
    public static WorkerQueue cacheC2 = new WorkerQueue();

    static FileFilter imageFileFilter=new MyImageFileFilter();

    public double baseScale  = 0.125;
    private String defaultSpeed = "3";
    public static Color darkRedColor = new Color( 200,50,50,128 );
    public static Color highlightColor = new Color( 255,255,100,128 );
    public static Color highlightColor2;
    public static Color colorTwo;
    public static Color activeColor;
    public static Color colorFour;
    private static Font logFont;

    public static boolean cancelled;
    public static int counter;
    public SolvaZoApp settings;
    public static JProgressBar progressBar;
    private JButton browseButton;

    JDialog previewDialog;


    public KeyframeButton arithmeticAction;
    public KeyframeButton reloadAction;
    private KeyframeButton selectAllAction;


    JLabel exifLabel = new StyledLabel( " ExifTool " );

    JLabel strengthLabel = new JLabel( Messages.getString("STRENGTH"));
    public JSlider averageSlider;

    JTable table=null;


    PreviewPanel controller;
    public ProgressHandler handler;

    public BufferedImage image=null;







    public final void showLog() {
        JTextArea textarea;
        String newline = "\n";

        textarea=new JTextArea();
        textarea.setFont(new Font(Font.MONOSPACED, Font.PLAIN,11));
        textarea.setEditable(false);
        textarea.selectAll();

        textarea.append(Messages.getString("PLEASE.SEND.LOGFILE")+newline+newline);

        // Read or open failures are written into the text area rather than thrown, so the dialog
        // opens even when the log cannot be read.
        File file=new File(settings.logFile);
        BufferedReader br;
        try {
            br = new BufferedReader(new FileReader(file));
            String text;
            while((text=br.readLine())!=null) {
                textarea.append(text+newline);
            }
        } catch (FileNotFoundException ex) {
            textarea.append(ex.getMessage());
        } catch (IOException ex) {
            textarea.append(ex.getMessage());
        }
        // Moves the caret back to the start so the view opens at the top instead of scrolled to
        // the end of the appended text.
        textarea.setCaretPosition(0);

        JScrollPane scrollpane=new JScrollPane(textarea);
        scrollpane.setPreferredSize(new Dimension(1000, 600));

        JPanel panel1=new JPanel();
        panel1.setLayout(new BorderLayout(15, 15));
        panel1.add(scrollpane,BorderLayout.CENTER);

        JButton button;
        button=new JButton(Messages.getString("COPY.TO.CLIPBOARD"));
        button.addActionListener(new CopyTextListener(textarea));

        JPanel panel2=new JPanel();
        panel2.setLayout(new BoxLayout(panel2, BoxLayout.X_AXIS));
        panel2.add(Box.createHorizontalGlue());
        panel2.add(button);
        panel2.add(Box.createHorizontalGlue());

        panel1.add(panel2,BorderLayout.SOUTH);

        JOptionPane.showMessageDialog(this, panel1, Messages.getString("SHOW.LOG"), JOptionPane.PLAIN_MESSAGE);

    }


    public final void setCount(int c) {
        // A count of zero or less clears the button text and disables the button instead of
        // showing "0".
        if(c>0) {
            browseButton.setText(String.valueOf(c));
            browseButton.setEnabled(true);
        }
        else {
            browseButton.setText("");
            browseButton.setEnabled(false);
        }

    }

    public final void postMessage(String header,String msg) {
        // Queued onto the event thread so that worker threads can call this; the dialog opens
        // after the current event finishes.
        SwingUtilities.invokeLater(new HtmlDialogTask(this,msg,header,JOptionPane.ERROR_MESSAGE));
    }

    public final void postWarning(String header,String msg) {
        SwingUtilities.invokeLater(new HtmlDialogTask(this,msg,header,JOptionPane.WARNING_MESSAGE));
    }


    public final void openLink(String url) {
        if (!Desktop.isDesktopSupported()) {
            // This message shows the URL as a link so the user can open it by hand when no desktop
            // browser integration exists.
            JOptionPane.showMessageDialog(this,"<html>"+Messages.getString("COULDNT.LAUNCH.YOUR.BROWSER")+"<br>"+Messages.getString("COULDNT.LAUNCH.YOUR.BROWSER2")+" <a style=\"color:#C0FF6A;\" href=\""+url+"\">"+url+"</a></html>",Messages.getString("ERROR"),JOptionPane.ERROR_MESSAGE);
            return;
        }

        Desktop desktop = Desktop.getDesktop();
        try {
            desktop.browse(URI.create(url));
        } catch (IOException e1) {
            JOptionPane.showMessageDialog(this,"<html>"+Messages.getString("COULDNT.LAUNCH.YOUR.BROWSER")+"<br>"+Messages.getString("COULDNT.LAUNCH.YOUR.BROWSER2")+" <a style=\"color:#C0FF6A;\" href=\""+url+"\">"+url+"</a></html>",Messages.getString("ERROR"),JOptionPane.ERROR_MESSAGE);
            log.error("Couldn't open link: "+url,e1);
        }
    }

    /**
     * Walks the whole tree under c so that key presses reach this frame whichever child has focus;
     * the container listener adds components that arrive later.
     */
    private void attachListeners(Component c) {
        // Removing the listener before adding it keeps a component from receiving the same key
        // event twice when it is visited again, for example when a container is added after its
        // children were already wired.
        c.removeKeyListener(this);
        c.addKeyListener(this);
        if(c instanceof Container) {
            Container container=(Container)c;
            container.removeContainerListener(this);
            container.addContainerListener(this);
            Component[] children=container.getComponents();
            for(int i=0; i<children.length; i++) {
                attachListeners(children[i]);
            }
        }
    }

    /**
     * Mirrors attachListeners for a removed subtree so its components no longer send key events or
     * container events to this frame.
     */
    private void detachListeners(Component c) {
        c.removeKeyListener(this);
        if(c instanceof Container) {
            Container container=(Container)c;
            container.removeContainerListener(this);
            Component[] children=container.getComponents();
            for(int i=0; i<children.length; i++) {
                detachListeners(children[i]);
            }
        }
    }


    public void componentAdded(ContainerEvent e) {
        attachListeners(e.getChild());
    }

    public void componentRemoved(ContainerEvent e) {
        detachListeners(e.getChild());
    }



    /**
     * Branches that return first keep a key from being handled twice. The Ctrl and Ctrl+Shift
     * arrow checks must come before the plain arrow checks, which ignore the modifiers.
     */
    public void keyPressed(KeyEvent e) {

        int code=e.getKeyCode();


        if (code==KeyEvent.VK_A && e.isControlDown()) {
            selectAllAction.actionPerformed(null);
            e.consume();
        }
        else if (code==KeyEvent.VK_F5) {
            reloadImages(e.getModifiers());
            e.consume();
        }
        else if (code==KeyEvent.VK_F2) {
            renameWithExifPrefix();
            e.consume();
        }


        // Space is consumed even when the handler is disabled, so it never reaches the focused
        // component.
        if(code==KeyEvent.VK_SPACE) {
            if(handler.isEnabled()) {
                handler.setSelected(!handler.isSelected());
            }
            e.consume();
            return;
        }

        if(code==KeyEvent.VK_DOWN && e.isControlDown() && e.isShiftDown()) {
            extendSelectionNext();
            e.consume();

            return;
        }

        if(code==KeyEvent.VK_UP && e.isControlDown() && e.isShiftDown()) {
            extendSelectionPrevious();
            e.consume();
            return;
        }

        if(code==KeyEvent.VK_DOWN && e.isControlDown()) {

            selectNextValid();
            e.consume();


            return;
        }

        if(code==KeyEvent.VK_UP && e.isControlDown()) {

            selectPreviousValid();
            e.consume();


            return;
        }


        // Takes the next row from the slider value and clamps it to the last table row. With Shift
        // held the event is not consumed and stays with the table.
        if(code==KeyEvent.VK_DOWN || code==KeyEvent.VK_RIGHT) {
            int row=averageSlider.getValue()+1;
            if(row>=table.getRowCount()) { row=table.getRowCount()-1; }
            if(!e.isShiftDown()) {
                table.getSelectionModel().setSelectionInterval(row, row);
                table.scrollRectToVisible(table.getCellRect(row,0, true) );
                e.consume();
            }
            return;
        }

        if(code==KeyEvent.VK_UP || code==KeyEvent.VK_LEFT) {
            // Clamps at row 0, so Up on the first frame keeps the first frame selected.
            int row=averageSlider.getValue()-1;
            if(row<0) { row=0; }
            if(!e.isShiftDown()) {
                table.getSelectionModel().setSelectionInterval(row, row);
                table.scrollRectToVisible(table.getCellRect(row,0, true) );
                e.consume();
            }

            return;
        }


    }

    public void keyReleased(KeyEvent e) {

    }

    public void keyTyped(KeyEvent e) {

    }

    static void createPreviewDialog(MainFrame frame) {
        // The dialog is built only once; later calls reuse the existing instance together with its
        // listeners.
        if (frame.previewDialog == null) {
            frame.previewDialog = new JDialog(frame, Messages.getString("PREVIEW.POPOUT.TITLE"));
            frame.previewDialog.getContentPane().setLayout(new BorderLayout());
            frame.previewDialog.setMinimumSize(new Dimension(725, 400));
            // -1 on all stored bounds means no position was saved yet
            if (SolvaZoApp.previewDialogLeft == -1
                    && SolvaZoApp.previewDialogTop == -1
                    && SolvaZoApp.previewDialogRight == -1
                    && SolvaZoApp.previewDialogBottom == -1) {
                frame.previewDialog.setSize(new Dimension(800, 700));
                frame.previewDialog.setLocationRelativeTo(frame.controller);
            } else {
                // Stored values are edges, not sizes; width and height are right minus left and
                // bottom minus top. For example, left 100 and right 900 give a width of 800.
                frame.previewDialog.setBounds(SolvaZoApp.previewDialogLeft, SolvaZoApp.previewDialogTop,
                        SolvaZoApp.previewDialogRight - SolvaZoApp.previewDialogLeft,
                        SolvaZoApp.previewDialogBottom - SolvaZoApp.previewDialogTop);
            }
            frame.previewDialog.addWindowListener(new PreviewDialogListener(frame));
            // Wires the dialog into the key handling so shortcuts work while it has focus.
            frame.attachListeners(frame.previewDialog);
        }
    }

    static void initializeFolder(MainFrame frame, File folder, boolean previewsOnly, boolean refresh) {
        log.debug("Added to initialization queue: " + folder.getPath());
        File[] files = folder.listFiles(imageFileFilter);
        PhotoList photos = new PhotoList();
        // a batch run reports progress over two passes: loading and saving
        int total = previewsOnly ? files.length : files.length << 1;
        // The saving pass continues the progress count where loading stopped, so with 10 files it
        // reports steps 10 to 19 after loading used 0 to 9.
        int offset = previewsOnly ? 0 : files.length;
        // The loop stops early when the worker thread is interrupted, which leaves the list partly
        // filled and still runs the steps after the loop on it.
        for (int i = 0; i < files.length && !Thread.currentThread().isInterrupted(); i++) {
            if (previewsOnly) {
                updateProgress("LOADING.PREVIEWS", Messages.getString("LOADING.PREVIEWS"), i, total);
            } else {
                updateProgress("BATCH.INITIALIZE", Messages.getString("BATCH.INITIALIZE"), i, total);
            }
            File file = files[i];
            // Entries from the filter that are not regular files are skipped, so the list can hold
            // fewer photos than the files array has entries.
            if (file.isFile()) {
                Photo photo = SolvaZoApp.loadPhoto(file, null);
                if (!previewsOnly) {
                    photo.prepareInitialization();
                }
                photo.loadPreview(SolvaZoApp.previewWidth, SolvaZoApp.previewHeight, refresh);
                photos.add(photo);
            }
        }
        if (!previewsOnly) {
            log.debug("Batch: loading Exif Data...");
            // Exif data is loaded for the whole list in one call before any sidecar is written,
            // and the saving loop below reads it through the applied settings.
            frame.loadExifData(photos);
            log.debug("Batch: saving...");
            for (int i = 0; i < photos.size() && !Thread.currentThread().isInterrupted(); i++) {
                updateProgress("BATCH.INITIALIZE", Messages.getString("BATCH.INITIALIZE"), i + offset, total);
                try {
                    Photo photo = photos.getPhoto(i);
                    // Only the first photo of the list gets a rating of 1; the rest keep the
                    // rating they loaded with.
                    if (i == 0) {
                        photo.setRating(1);
                    }
                    photo.applySettings(SolvaZoApp.getDefaultSettings(), true);
                    XMPMeta meta = photo.getXmpMeta();
                    if (XmpWriter.save(new File(folder + File.separator + photo.getXmpFileName()), meta)) {
                        // This indexes the files array with the photo index, so the two names line
                        // up only while no entry was skipped as a non-file.
                        log.debug("Successfully saved file; " + files[i].getName());
                    } else {
                        log.debug("Error saving file; " + files[i].getName());
                    }
                } catch (XMPException ex) {
                    ex.printStackTrace();
                }
            }
            log.debug("Batch done.");
        }
        // A final update with zero progress and zero total, sent under the same key as the run,
        // ends the progress display for that run.
        if (previewsOnly) {
            updateProgress("LOADING.PREVIEWS", "", 0, 0);
            return;
        }
        updateProgress("BATCH.INITIALIZE", "", 0, 0);
    }

    static void startStreamReader(InputStream stream, String text, int value, float factor, String name) {
        // Each call starts its own thread so the stream is drained without blocking the caller.
        new Thread(new StreamGobbler(stream, factor, name, text, value)).start();
    }

}
