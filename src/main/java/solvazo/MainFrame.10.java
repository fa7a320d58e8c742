package solvazo;

import com.adobe.xmp.XMPException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ContainerListener;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import browser.ImportDialog;
import app.brivoria.LicensePanel;
import app.brivoria.RenderDialog;
import exposure.ExposureCalc;
import solvazo.photo.MyImageFileFilter;
import solvazo.photo.PhotoList;
import solvazo.photo.PhotoSettings;
import solvazo.photo.SequenceFileFilter;
import solvazo.tools.ExifTool;
import solvazo.tools.PreviewMover;
import solvazo.tools.StyledLabel;
import solvazo.tools.WorkerPool;
import solvazo.tools.WorkerQueue;
import solvazo.tools.dirChooser.swing.JDirectoryChooser;
import solvazo.tools.dirChooser.swing.plaf.windows.WindowsDirectoryChooserUI;
import org.apache.log4j.Logger;
import strings.StringDecoder;
import xmp.MetadataWriter;

public class MainFrame extends JFrame implements ContainerListener, KeyListener {


   	public static MainFrame instance = null;

   	public static final Logger log = SolvaZoApp.log;
   	
   	
   	private ResourceBundle messages = ResourceBundle.getBundle("solvazo/resources/SolvaZoApp");

   	
   	public SwingWorker worker;
   	private SwingWorker batchTask;

   	public SwingWorker worker2;

   	public static WorkerQueue backgroundQueue = new WorkerQueue();

   	static FileFilter imageFileFilter = new MyImageFileFilter();

   	public static Color highlightColor2;
   	public static Color colorFour;
   	public static boolean cancelled;

   	public static int counter;

   	public PhotoList photos;
   	public double exposureFactor = 1.0;

   	public SolvaZoApp settings;

   	String currentFolder = new String();

   	JTable table = null;
   	FrameTableModel tableModel;

   	JDirectoryChooser dirChooser;

	
	/**
	 * Keeps the last step the user entered so the next "every nth" dialog offers it again.
	 */
	private String defaultSpeed = "3";

   	
    public ActionDispatcher arithmeticAction;
    public ActionDispatcher columnAction;
    private ActionDispatcher evenKeyframesAction;
    public ActionDispatcher prepareBrivoRiaAction;
    public ActionDispatcher matchBrivoRiaAction;
    public ActionDispatcher equidistantKfAction;
    public ActionDispatcher aboutButton;
    public ActionDispatcher cacheC;

    public final void selectEveryNth() {
        
        table.clearSelection();
        
		// Cancelling the dialog returns null, which is stored here and checked right after.
		defaultSpeed = (String) JOptionPane.showInputDialog(
                this,
                "<html>" + Messages.getString("SELECT.EVERY.NTH") + "<br><br>" +
                Messages.getString("PLEASE.ENTER.THE.DISTANCE")
                , 
                        Messages.getString("MENU.EVERYNTH"),
                JOptionPane.QUESTION_MESSAGE, null, null, defaultSpeed);

        if ( defaultSpeed == null )
            return;
      int every=0, offset=0;

      try {
        every = Integer.parseInt(defaultSpeed);
   
      } catch (NumberFormatException e) {
        JOptionPane.showMessageDialog(this, Messages.getString("PLEASE.ENTER.A.NUMBER") );
        return;
      }

      // A zero step would make the modulo below throw ArithmeticException, so it is rejected here.
      if (every == 0) {
        JOptionPane.showMessageDialog(this, Messages.getString("PLEASE.ENTER.A.NUMBER") );
        return;
      }

        // The suggested offset is the lead row's position within the step, so the row the user
        // last clicked stays in the new selection.
        String offset2 = (table.getSelectionModel().getLeadSelectionIndex() % every)+"";
        offset2 = (String) JOptionPane.showInputDialog(
                this,
        		Messages.getString("PLEASE.ENTER.THE.OFFSET"), 
                        Messages.getString("MENU.EVERYNTH"),
                JOptionPane.QUESTION_MESSAGE, null, null, offset2);
        if (offset2 == null)
          return;
       
         try {
          offset = Integer.parseInt(offset2);
     
        } catch (NumberFormatException e) {
          JOptionPane.showMessageDialog(this, Messages.getString("PLEASE.ENTER.A.NUMBER") );
          return;
        }      
      
        // Selects every row whose index leaves the entered offset when divided by the step. For
        // example, step 3 and offset 1 select rows 1, 4, 7 and so on. An offset at or above the
        // step matches no row.
        for (int i = 0; i < table.getModel().getRowCount(); i++) {
            int m = i % every;
            
            
            if (m == offset 
                    && m < table.getModel().getRowCount()
                    ) 
                table.getSelectionModel().addSelectionInterval(i, i);
        }
    }


	
	static ImportDialog licenseState;

	public final void setApertureManually(PhotoList photos) {
		// A one-photo list is replaced by every photo in the frame, so the aperture is applied to
		// the whole sequence.
		if (photos.size() == 1) {
			photos = this.photos;
		}

		Object[] possibleValues = { "f/1.4", "f/1.8", "f/2.0", "f/2.8", "f/3.5",
				"f/4.0", "f/5.6", "f/8", "f/11", "f/16", "f/22", "f/32",  };
		String title = Messages.getString("SET.APERTURE.MANUALLY");
		String selectedValue =
				(String) JOptionPane.showInputDialog(this, 
						Messages.getString("SET.APERTURE.MANUALLY.DESC"),	
						title, 
						JOptionPane.INFORMATION_MESSAGE, 
						null, 
						possibleValues, "f/8");
	
	    if (selectedValue == null)
			return;

	    // Strips the leading "f/" from the chosen entry, for example "f/2.8" becomes 2.8.
	    double aperture = Double.parseDouble(selectedValue.substring(2));
	    
		// A US locale forces a dot as the decimal separator in the XMP value, whatever the user's
		// locale is.
		DecimalFormat dfm = (DecimalFormat) NumberFormat.getInstance(
				new Locale ("EN", "US"));			

		// For example, f/8 gives log2(64) = 6.00000000, and f/2.8 gives log2(7.84), about 2.97086.
		dfm.applyPattern("#0.00000000");
		
		// APEX aperture value: log2 of the squared f-number
		String apertureString = dfm.format(Math.log( aperture*aperture ) / Math.log(2));
		
		// The same formatter is reused with a shorter pattern for the table's display value, for
		// example "8.0".
		dfm.applyPattern("#0.0");
		String apertureFormatString = dfm.format(aperture);

		
		for (int i = 0; i < photos.size(); i++) {
			try {
				photos.getPhoto(i).getXmp().setProperty(MetadataWriter.EXIF_NAMESPACE, "ApertureValue",apertureString);
				photos.getPhoto(i).setAperture(apertureFormatString);
			} catch (XMPException e) {
				e.printStackTrace();
			}
		}
		
		
		// Only the aperture column is redrawn. The index has to match that column in the table
		// model.
		tableModel.refreshColumn(6);
	}	
	
	public final void applyExposureCompensation() {
		int[] selected = table.getSelectedRows();
		// The deflicker step runs on the selection first, and this loop then sets each photo's
		// deflicker exposure.
		applyDeflicker(selected);
		int exposureIndex = PhotoSettings.indexOfName("Exposure");

		for (int i = 0; i < selected.length; i++) {
			// Stops early when the thread is interrupted or the pool shuts down. Rows already
			// handled keep their new values.
			if (Thread.currentThread().isInterrupted()) {
				break;
			}
			if (WorkerPool.getInstance().isShuttingDown()) {
				break;
			}
			
			PhotoSettings photoSettings = photos.getPhoto(selected[i]);
			
			// Photos without a source have no brightness to measure, so they are left alone.
			if (photoSettings.getSource() != null) {
				double d = 0;
	
				Double o = (Double) photoSettings.getValue(exposureIndex);
				if (o != null)
					d = o;
	
				// Deflicker exposure = current Exposure (0 if unset) minus exposureFactor times
				// the exposure derived from the source brightness plus 0.5.
				photoSettings.setDeflickerExposure(new Double(d - exposureFactor * ExposureCalc.toExposure(photoSettings.getSource().getBrightness().doubleValue() + 0.5)));
				((FrameTableModel) this.table.getModel()).fireTableRowsUpdated(selected[i],selected[i]);
			}
		}
	
		updatePreviewFromSelection();
		
	}

    public final void renameDirectory(File file) {

    	// This must be decided before the rename, because the comparison uses the old path. The
    	// local name hides the field of the same name.
    	boolean currentFolder = false;
    	if (settings.getCurrentDirectory() != null)
    		currentFolder = settings.getCurrentDirectory().equals(file.getPath());
    	
    	
    	JPanel panel = new JPanel();
    	panel.setLayout(new GridLayout(2, 1));
    	
    	JTextField f = new JTextField(file.getName());
		JCheckBox cb = new JCheckBox(Messages.getString("FOLDER.PREFIX.DATE"));		
    	panel.add(f);
		panel.add(cb);

    	JOptionPane.showMessageDialog(this, panel, Messages.getString("PLEASE.ENTER.NAME.FOR.NEW.DIR"),
    			JOptionPane.PLAIN_MESSAGE);

    	
    	String currentDirectory = f.getText();
    	
    	// An empty name leaves the directory as it is.
    	if (currentDirectory == null || currentDirectory.isEmpty()) return;

    	String directoryName = currentDirectory;
    	
    	// The date prefix comes from the EXIF date of the first image, or of an image found
    	// through subdirectories.
    	if (cb.isSelected()) {
    		String datePrefix = getDatePrefix(file);
    		directoryName = datePrefix + directoryName;
    	}
    	
    	File newFile = new File(file.getParent() + File.separator + directoryName);
    	
    	// Renaming to the same path would be a no-op, so it is skipped.
    	if (newFile.getPath().equals(file.getPath())) {    		
    		log.info("Not renaming, names equal.");
    		return;
    	}
    	
    	if (file.renameTo(newFile)) log.debug("Renamed directory"+ directoryName);
    	else
    		JOptionPane.showMessageDialog(this, Messages.getString("COULD.NOT.CREATE.DIRECTORY"),
    				Messages.getString("ERROR"),
    				JOptionPane.ERROR_MESSAGE);
    		
    	SwingUtilities.invokeLater(new SelectFileTask(this));
    	
    	// The preview stubs are moved from the old directory path to the new one.
    	PreviewMover.move(SolvaZoApp.stubsDir, file, newFile);
    	
    	// When the renamed directory is the one loaded, each photo's raw file and path are pointed
    	// at the new directory, keeping the file names.
    	if (currentFolder) {
    		for (int i = 0; i < photos.size(); i++) {
    			File oldName = photos.getPhoto(i).getRawFile();
    			File f2 = new File(newFile.getPath() + File.separator + oldName.getName());
    			photos.getPhoto(i).setRawFile(f2);
    			photos.getPhoto(i).setPath(newFile.getPath());			
    		}
    		// Updates the field, not the local flag above.
    		this.currentFolder  = newFile.getPath();
    	}
    }
    
	/**
	 * Returns an empty string when no image is found at any depth. The search follows only the
	 * first subdirectory at each level.
	 */
	private String getDatePrefix(File file) {
		String datePrefix = "";		
    	File[] listFiles = file.listFiles(MyImageFileFilter.getInstance());
    	
		// no images here: take the date from the first subdirectory
		if (listFiles == null || listFiles.length <= 0) {
			listFiles = file.listFiles(new DirectoryFilter());
			if (listFiles != null && listFiles.length > 0)
				datePrefix = getDatePrefix(listFiles[0]);
			else 
				datePrefix = "";
		}

		// A prefix found in a subdirectory wins. listFiles then holds directories and must not be
		// read as images.
		if (!datePrefix.isEmpty()) return datePrefix;

		if (listFiles == null || listFiles.length == 0) return datePrefix;

		Vector<File> files = new Vector<File>();
		
		files.add(listFiles[0]);
		datePrefix = readExifDatePrefix(files);
		return datePrefix;
	}
    

    /**
     * Only the first file is read. The result is "" when the tool fails, is interrupted, or
     * reports no date.
     */
    public final String readExifDatePrefix(Vector<File> files) {
        File file = files.get(0);
        
        String datePrefix = "";
        
		String exifToolPath = settings.exifToolPath;
		Vector<String> parameters = new Vector<String>();
		parameters.add(exifToolPath);
			
		parameters.add("-s3");
		parameters.add("-csv");
		parameters.add("-f");

		// Together with -csv and -f, each output line is "file,value". A missing tag is printed as
		// "-" rather than being dropped.
		parameters.add("-DateTimeOriginal");
		
		parameters.add(file.getPath());


		String datetime = "";
        try {
			Process p = new ProcessBuilder(parameters).start();

			BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
			BufferedReader br2 = new BufferedReader(new InputStreamReader(p.getErrorStream()));
			
			String s;
			while ((s = br.readLine()) != null) {
				System.out.println("ExifTool: " + s);
				// The CSV header line starts with "SourceFile" and is skipped.
				if (!s.startsWith("SourceFile")) {
					String[] parts = de.schlichtherle.license.k_2.a(s, ",");
					if (parts.length > 1 && !parts[1].equals("-")) {
						datetime = ExifTool.normalizeDateTime(parts[1]);
					}
				}
			}
			
			// Standard output is drained fully before standard error, and both before waitFor, so
			// the process exits once its output is consumed.
			br.close();

			while ((s = br2.readLine()) != null) {
				log.debug("ExifTool output: " + s);
			}			
			br2.close();
			p.waitFor();
		} catch (IOException e2) {
			log.error("ExifTool not installed or error when calling. Could not load width, height and date for exif.", e2);	
		} catch (InterruptedException e3) {

		}

        // The date needs at least 13 characters. For example, "2015:06:21 18:30:00" gives
        // "0621_18_".
        if (!datetime.isEmpty()) {
        	// month, day and hour of the date as "MMdd_HH_"
        	datePrefix = datetime.substring(5,7)+datetime.substring(8,10)+"_"+datetime.substring(11,13)+"_";        	        	
        }
        return datePrefix;
    }
    

	
	public final void blockDirectory(File file, boolean loadSuffix, boolean includeSubdirs) {

		// The loaded directory cannot be batch-scanned; the user is told so and nothing is queued.
		if (settings.getCurrentDirectory() != null && settings.getCurrentDirectory().equals(file.getPath())) {
			JOptionPane.showMessageDialog(this, Messages.getString("NO.BATCH"), Messages.getString("NO.BATCH.TITLE"), 
					JOptionPane.INFORMATION_MESSAGE);			
			return;
    	}
		
		log.debug("Blocking directory: " + file.getPath());
    	// change selected node
    	
		((WindowsDirectoryChooserUI) dirChooser.getUI())
				.a(file, true);
		dirChooser.repaint();

    	File[] listFiles = file.listFiles(imageFileFilter);

		// The scan is only queued here and runs later in the background queue.
		worker = new ScanWorker(this, file, loadSuffix, includeSubdirs);
		
		backgroundQueue.jobs.add(worker);

    }

	
    public final void startRender(File file, boolean directRender, boolean selectTemplate) {

    	if (!directRender) {
	   		 // One render dialog is shared by all frames and reused; only its sequence and chooser
	   		 // flag are updated.
	   		 if (sequenceDialog == null) {
	   			 sequenceDialog = new RenderDialog(this, selectTemplate);
	   			 sequenceDialog.setLocationRelativeTo(this);
	   		 }
	    		 
	   		 if (file != null) {
	   			 sequenceDialog.setSequence(file);
	   		 }
	   		 
	   		 sequenceDialog.setChooseAllowed(selectTemplate);
	   		 sequenceDialog.setVisible(true);

    	}
    	else {
    		// determine w/h ratio

    		File dummyFile = new File(file + File.separator + "LRT_00001.jpg");
    		if (!dummyFile.exists()) {
    			dummyFile = new File(file + File.separator + "LRT_00001.tif");
    		}

    		Dimension d = de.schlichtherle.license.k_2.d(dummyFile);
    		
    		// No readable first frame means there is no size to derive the aspect ratio from, so
    		// the render is abandoned with an error.
    		if (d == null) {
    			String title = Messages.getString("ERROR");
				String message = Messages.getString("NO.SUITABLE.SEQUENCE");

				SwingUtilities.invokeLater(new HtmlDialogTask(this, message, title, 
						JOptionPane.ERROR_MESSAGE));
    			return;
    		}
    		
    		// For example, a 6000x4000 frame at width 1920 gives f = 0.6667, so 1920*0.6667/8 +
    		// 0.5 = 160.5, truncated to 160, times 8 = 1280.
    		float f = (float) d.height / (float) d.width;

			// height rounded to a multiple of 8
			int height = (int)(settings.renderResolution*f/8+0.5) << 3;

			String quality="";
			// Quality codes outside 0 to 4 leave the quality label empty in the file name.
			switch (settings.renderQuality) {
			case 0:
				quality = "LQ";
				break;
			case 1:
				quality = "MQ";
				break;				
			case 2:
				quality = "HQ";
				break;
			case 3:
				quality = "VHQ";
				break;
			case 4:
				quality = "UHQ";
				break;				
			}
			
				String resolution="";
				// Widths not listed leave the resolution label empty.
				switch (settings.renderResolution) {
				case 1280:
					resolution = "720p";
					break;				
				case 1920:
					resolution = "1080p";
					break;
				case 3072:
					resolution = "3K";
					break;
				case 4096:
					resolution = "4K";
					break;
				case 5120:
					resolution = "5K";
					break;
				case 6144:
					resolution = "6K";
					break;					
				}

			String speed="";
			// These are exact float comparisons. They only match the listed power-of-two factors,
			// and a speed of 1 adds no label.
			if (settings.renderSpeed == 1/16f) {
				speed = "_16xSlow";
			}
			else if (settings.renderSpeed == 1/8f) {
				speed = "_8xSlow";
			} 
			else if (settings.renderSpeed == 1/4f) {
				speed = "_4xSlow";
			} 
			else if (settings.renderSpeed == 1/2f) {
				speed = "_2xSlow";
			}
			else if (settings.renderSpeed == 2) {
				speed = "_2xFast";
			}
			else if (settings.renderSpeed == 4) {
				speed = "_4xFast";
			}
			else if (settings.renderSpeed == 8) {
				speed = "_8xFast";
			} else if (settings.renderSpeed == 16) {
				speed = "_16xFast";
			}			
			
			// Blur levels other than 5 and 10 get a single "+". Without motion blur there is no
			// mark at all.
			String sharpenS = "+";
			if (settings.renderBlurLevel == 5)
				sharpenS = "++";
			else if (settings.renderBlurLevel == 10) {
				sharpenS = "+++";		
			}
			if (!settings.renderMotionBlur) sharpenS="";			
			
			String stabilization = "";
			if (settings.renderStabilization) {
				stabilization = "#";
			}

			String DEMO = "";
    		if (settings.copyrightEnabled) DEMO = "_DEMO";

			// For example, directory "seq" with h264 at 1920 and quality 2 gives
			// "seq_h264-<colorspace>_1080p_HQ+.mp4" beside the directory. Every other encoder gets
			// ".mov".
			String target = file.getParentFile().getPath() + File.separator + file.getName() + "_" + settings.renderEncoder + "-" + settings.renderColorSpace + "_" + resolution + "_" + quality + sharpenS + speed + stabilization + DEMO + (settings.renderEncoder.equals("h264") ? ".mp4" : ".mov"); 						
    		
    		renderVideo(file, target, settings.renderEncoder, 
					settings.renderResolution,
    				settings.renderQuality, settings.renderProfile, settings.renderColorSpace, settings.renderDeleteTemp,
    				height,
    				settings.renderConstrain16to9,
    				settings.renderSpeed, settings.renderMotionBlur, settings.renderStabilization, settings.copyrightEnabled,
    				settings.copyrightText, settings.unusedFlag, settings.renderSharpen, settings.renderBlurLevel
    				);
    	}    	
    	
    }


    	
	private static RenderDialog sequenceDialog;

	JLabel ffmpegBadge = new StyledLabel(" FFMpeg ");

    public final void renderVideo(final File sourceDir, final String target, final String encoder, final int width, 
							final int encodingBitRate, final String encodingPreset, final String colorSpace, boolean keepTempFiles,
							int height, boolean constrain169, float renderSpeed, 
    				final boolean motionBlur, boolean stabilize, boolean copyright, String copyrightString, boolean debug, boolean sharpen, 
							int sharpenStrength) {
    	
    	if (sourceDir == null) {
			String title = Messages.getString("ERROR");
			String message = Messages.getString("NO.RENDER.PATH");
			SwingUtilities.invokeLater(new HtmlDialogTask(this, message, title,
					JOptionPane.ERROR_MESSAGE));
			
    		return;
    	}    	
    	
		File source = new File(sourceDir + File.separator + "LRT_00001.jpg");
		String suffix = "jpg";
		// The suffix chosen here is passed on to the render task, so all frames are assumed to
		// share the first frame's format.
		if (!source.exists()) {
			suffix = "tif";
			source = new File(sourceDir + File.separator
					+ "LRT_00001.tif");
		}

		// TIFF sequences are refused unless the license is both valid and commercial.
		if (suffix.equals("tif") && (!SolvaZoApp.license.isLicensed() || !SolvaZoApp.license.isCommercial())) {
			String title = Messages.getString(new StringDecoder(new long[]{-7503865153440365933L, -2839751574415188020L, -6112647350240433418L, 7640722189579156382L}).toString());
			String message = Messages.getString(new StringDecoder(new long[]{-4695355824199539937L, 9068309530801343617L, -8069257073297061971L, 1926141150408860368L}).toString());

			showUpgradePrompt(title, message, true);
			return;
		}

		// Unlicensed use is refused once the sequence holds more frames than the limit.
		if (!SolvaZoApp.license.isLicensed() && sourceDir.listFiles(SequenceFileFilter.getInstance()).length > Integer.parseInt(new StringDecoder(new long[]{-6567892116040843544L, 3433539276790523832L}).toString())) {
			final String title = Messages.getString(new StringDecoder(new long[]{-477231485640283676L, 8647759599978503252L, -1009921808357587113L, -4133397407621956035L}).toString());
			SolvaZoApp.mainFrame.showUpgradePrompt(title, null, false);

			return;
		}

        String ffmpegPath = "ffmpeg";
        
		// On Windows the bundled executable in the working directory is the default; elsewhere
		// "ffmpeg" is looked up on the PATH.
		if (SolvaZoApp.isWindows()) {
			ffmpegPath = System.getProperty("user.dir")	+ File.separator + "ffmpeg.exe";
		}

		// use the configured converter if it exists, else store the default one
		if (SolvaZoApp.getInstance().mpegConverterPath.isEmpty() || !new File(SolvaZoApp.getInstance().mpegConverterPath).exists()) {
			SolvaZoApp.getInstance().mpegConverterPath = ffmpegPath;
		}
		else {
			ffmpegPath = SolvaZoApp.getInstance().mpegConverterPath;
		}
        	
		// Rendering runs in the background queue; this method returns at once.
		batchTask = new VideoRenderTask(this, ffmpegPath, width, height, target,
                constrain169, renderSpeed, sharpen, copyrightString, copyright,
                encoder, colorSpace, encodingBitRate, stabilize,
                encodingPreset, sourceDir, suffix, debug, motionBlur, sharpenStrength,
                keepTempFiles);

      	backgroundQueue.jobs.add(batchTask);
	}    

    
        
	public final void showExifToolHelp() {
		
		String message = "<html><div>"
				+ "<p>"
				+ Messages.getString("SOLVAZO.DOES.NOT.SUPPORT.PREVIEW.EXTRACTING")
				+ Messages.getString("DOWNLOAD.EXIFTOOL.FROM")
				+ "</p>"
				+

				"<p>"
				+ "<a href=\"http://www.sno.phy.queensu.ca/~phil/exiftool/"
				+ "\">"
				+ "http://www.sno.phy.queensu.ca/~phil/exiftool/"
				+ "</a>"
				+ "</p>"
				+ "<br /><h3>"
				+ Messages.getString("INSTALLATION")
				+ "</h3>"
				+ "<p>"
				+ Messages.getString("FOLLOW.THE.INSTRUCTIONS")
				+ " <a href=\"http://vendor.example/install"
				+ "\">"
				+ "http://vendor.example/install/"
				+ "</a>"
				+ "</p>";
		String title = Messages.getString("EXIFTOOL.SUPPORT");
		

		SwingUtilities.invokeLater(new HtmlDialogTask(this, message, title, 
				JOptionPane.INFORMATION_MESSAGE));
	}




	public final void showAboutDialog() {
		String version = messages.getString("Application.version");


        String message = "<html><div>"
				+ "<strong>SolvaZo "
				+ version
				+ "</strong><br /><br />"
				+
                		  
				Messages.getString("YOUR.TOOL.FOR.PROFESSIONAL.TIME.LAPSE.MOVIES")
				+ "<br /><br />"
				+
				
				Messages.getString("KEY.FRAME.AND.DEFLICKER")
				+ "<br />"

				+ Messages.getString("EXPORT.TIME.LAPSE.MOVIES")
				+ "<br /><br />" +
				
				Messages.getString("ALL.DETAILS.ABOUT.THE.USAGE")
				+ "<br /><br />" +
				
				(SolvaZoApp.license.isLicensed() ? (Messages
				.getString("IF.YOU.USE.THIS.APPLICATION.ON.A.REGULAR")
				+ "<br />" + Messages
				.getString("YOU.FIND.LICENSING.INFORMATION")
				+ "<br /><br />") : "")

				+ Messages.getString("PLEASE.ASK.ANY.QUESTIONS") + "</div></html>";

		String title = Messages.getString("ABOUT.SOLVAZO");
		
		
		SwingUtilities.invokeLater(new HtmlDialogTask(this, message, title, 
				JOptionPane.INFORMATION_MESSAGE));
	}
	

	

	 public final void showUpgradePrompt(String title, String message, boolean purchase) {
	        
		    // Empty or null title and message produce no paragraph instead of an empty one.
		    String title2 = title == null || title.length() <=0 ? "" : "<p>"+title+"</p>";
		    String content1 = message == null || message.length() <=0 ? "" : "<p>"+message+"</p>";
		
			String content = "<html>" + title2 + (purchase ? ( "<h3 style=\"color:#14A9FF;\">"+Messages.getString("FEATURE.IN.COMMERCIAL.VERSION")+"</h3>") 
					: ("<h3 style=\"color:#14A9FF;\">"+ Messages.getString("FEATURE.IN.LICENSED.VERSION") + "</h3>")) 
					+ content1
					+ "<p></p>"
					+ (purchase ? "" : "<p style=\"color:#C0FF6A;\"><em>"+ Messages.getString("HELP.KEEPING.FREE") + "</em></p><p></p>")
					+ (purchase ? ("<p>" + Messages.getString("DO.YOU.WANT.TO.LEARN.MORE.UPGRADE") + " ") :
						("<p>" + Messages.getString("DO.YOU.WANT.TO.LEARN.MORE") + " ")) 
					+ "</html>";
			
			String tit = purchase ? Messages.getString("UPGRADE.MOTIVATION") :  Messages.getString("LICENSING.MOTIVATION");
            int result = JOptionPane.showOptionDialog(this,
                    content, tit, JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE, null, new String [] {Messages.getString("YES"), Messages.getString("NO")}, Messages.getString("NO"));
	         
	        // Only the first option ("YES") opens the shop page. "NO" or closing the dialog (-1)
	        // does nothing.
	        if (result == 0) {
	        	MainFrame.this.openLink("http://vendor.example/shop/");
	        }
	    }
	 


	
	public final void startPreviewWorker2() {
   		// The startup worker is submitted only while licenseState is unset; later calls do
   		// nothing.
   		if (licenseState == null) {
			worker = new StartupWorker(this);		
			WorkerPool.getInstance().submitTask(worker);
   		}
    }



    // Shows the registration information in a modal dialog.
    public final void showRegistrationDialog() {
    	// The dialog is modal, so setVisible below blocks until it is closed.
    	final JDialog dialog = new JDialog(this, Messages.getString("REG.INFO"), true);
    	 
    	dialog.getContentPane().setLayout(new BorderLayout());

    	 final LicensePanel simpleImagePanel = new LicensePanel();
    	 dialog.getContentPane().add(simpleImagePanel, BorderLayout.CENTER);
    			 
    			 dialog.setResizable(false);
    			
    		     dialog.pack();

    			 
		 dialog.setLocationRelativeTo(this);
		 dialog.setVisible(true);
    	 
    }
    
    
}
