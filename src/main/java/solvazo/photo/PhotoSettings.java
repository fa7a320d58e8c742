package solvazo.photo;

import com.adobe.xmp.XMPException;
import com.adobe.xmp.XMPMeta;
import com.adobe.xmp.XMPMetaFactory;
import com.adobe.xmp.XMPSchemaRegistry;
import com.adobe.xmp.XMPUtils;
import com.adobe.xmp.options.PropertyOptions;
import com.adobe.xmp.properties.XMPProperty;

import it.tidalwave.imageio.raw.RAWImageReadParam;
import it.tidalwave.imageio.raw.Source;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.renderable.ParameterBlock;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import javax.media.jai.Histogram;
import javax.media.jai.JAI;
import javax.media.jai.ROIShape;
import javax.media.jai.RenderedOp;

import org.apache.commons.math.util.MathUtils;
import org.apache.log4j.Logger;

import exposure.ExposureValue;
import solvazo.FrameTableModel;
import solvazo.SolvaZoApp;
import solvazo.XmpFieldTable;
import solvazo.tools.ExifTool;
import stats.ImageStatistics;
import strings.StringDecoder;
import xmp.MetadataWriter;

/**
 * Holds the settings and metadata of one frame of the timelapse sequence.
 */
public final class PhotoSettings {
    
    private static Logger log = SolvaZoApp.log;
    
    // Stores all the values for all the columns of the frame table / xmp attributes
    private Object[] values = null;
    
    // Copy of the values as last loaded or saved, used to detect changes
    private Object[] savedValues = null;
    
    // Reference box used as region for the image statistics
    private Keyframe referenceBox = new Keyframe();
    private Keyframe savedReferenceBox = new Keyframe();
    
    // Actual metadata
    private XMPMeta xmpMeta = null;

    // Data object for compressed preview jpeg
    private ByteHolder preview = new ByteHolder();
    
    // Mean brightness (0..1) of the preview within the reference box
    private Double meanBrightness = null;
    
    private Double exposureBias = null;
    
    /**
     * Deflicker exposure that is written on the next save.
     */
    private Double deflickerExposure = null;
    
    private ExposureValue source = null;
    
    // How many stars (or colored dots) the frame has
    private int rating = 0;
    
    // Rating as last loaded or saved
    private int savedRating = 0;
    
    // Directory of the image file
    private String path = null;
    
    // Raw file of this frame, used for the RawFileName property
    private File rawFile = null;
    
    private String folder;
    
    /**
     * The cached preview stub inside stubDir,
     * null until a preview has been loaded.
     */
    private File stubFile = null;
    
    /**
     * Directory the stub file is stored in.
     */
    private String stubDir = null;
    
    /**
     * True if a stub file should be written to the cache dir,
     * reset when the fallback preview is used.
     */
    private boolean needsStub = false;
    
    //-------------------
    // 		INDICES
    //-------------------
    
    public static final int deflickerIndex        = FrameTableModel.editableColumnCount;
    /**
     * These are resolved when the class loads, so XmpFieldTable must already hold its table by
     * then. An unknown name yields -1 here.
     */
    public static final int externalExposureIndex = PhotoSettings.indexOfName("lrt:ExternalExposureDefault");
    public static final int cropTopIndex          = PhotoSettings.indexOfName("CropTop");
    public static final int whiteBalanceIndex     = PhotoSettings.indexOfName("WhiteBalance");
    
    /**
     * Exposure value before the deflicker was applied.
     */
    private Double exposureBeforeDeflicker = null;
    
    // Used to check for changes.
    private Double savedExposureBeforeDeflicker = null;
    
    /**
     * Shutter speed, string like 1/128 or 3.2112121 (as double)
     */
    private String shutterSpeed = null;
    
    /**
     * ISO, either as digits like 100 or another string like auto
     */
    private String iso = null;
    
    /**
     * Aperture, as string in a format 11.8432 or similar
     */
    private String aperture = null;
    
    /**
     * Profile name, "FLAT" selects the jpeg default XMP
     */
    private String profile = null;
    
    private String savedShutterSpeed;
    private String savedIso;
    private String savedAperture;
    
    /**
     * Signals if the image should be overwritten no matter what
     */
    private boolean dirty = false;
    
    /**
     * Both arrays have one slot per field table row; index 0 holds the file name, 1 the width and
     * 2 the height.
     */
    public PhotoSettings(String filePath) {
        values = new Object[XmpFieldTable.getRowCount()];
        savedValues = new Object[XmpFieldTable.getRowCount()];
        
        this.path = filePath;        
    }
    
    
    /**
     * Encodes the given BufferedImage to a byte array as jpeg.
     */
    private static byte[] encodeJpeg(BufferedImage img) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ImageOutputStream ios = ImageIO.createImageOutputStream(baos);
    
            // Find a jpeg writer
            ImageWriter writer = ImageIO.getImageWritersByFormatName("jpg").next();
    
            // Prepare output file
            ImageOutputStream ios2 =  ios;
                
            ImageWriter writer2 = writer;
            ImageWriteParam param = writer2.getDefaultWriteParam();
    
            // Set the compression quality
            param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            // The quality is a percentage, e.g. 85 becomes 0.85.
            param.setCompressionQuality(SolvaZoApp.previewQuality / 100.0F);
        
            // Write
            writer2.setOutput(ios2);
            writer2.write(null, new IIOImage(img, null, null), param);
    
            // Cleanup
            byte[] byteBuffer = baos.toByteArray();
            writer2.dispose();
            ios2.close();
            baos.close();
            return byteBuffer;
    
        } catch (Exception e) {
            // Returns null on failure, which leaves the preview empty.
            log.error("Cannot compress preview to jpg.", e);
            return null;
        }
    }
    
    /**
     * Decodes the given jpeg byte array to a BufferedImage.
     */
    private static BufferedImage decodeJpeg(byte[] buffer) {
        BufferedImage img = null;
        
        if (buffer == null) {
            return null;
        }
        
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
    
            img = ImageIO.read(bais);
    
            bais.close();
        } catch (IOException e) {
            log.error("Error when decompressing jpg-preview.", e);
        }
        
        return img;
    }
    
    
    // Registry for resolving namespace prefixes
    public static XMPSchemaRegistry schemaRegistry = XMPMetaFactory.getSchemaRegistry();

    /**
     * Registers the program's own "lrt" prefix, so that names such as "lrt:Aperture" resolve.
     */
    public static void initXmpSchema() {
        try {
            XMPMetaFactory.getSchemaRegistry().registerNamespace(MetadataWriter.lrtNs, "lrt");
        } catch (XMPException e) {
            log.error("Could not register the lrt namespace", e);
        }
    }
    
    public final String getFileName() {
        return (String) values[0];
    }
    
    public final void setFileName(String fileName) {
        values[0] = fileName;
    }
    
    public final String getPath() {
        return path;
    }
    
    public final void setPath(String path) {
        this.path = path;
    }
    
    public final int getValueCount() {
        return values.length;
    }
    
    /**
     * Returns the width, if loaded.
     */
    public final int getWidth() {
        
        int width = 0;
        
        if (getValue(1) != null) {
            width = ((Integer) getValue(1)).intValue();
        }
        
        return width;
    }
    
    public final void setWidth(int width) {
        values[1] = width;
    }
    
    /**
     * Returns the height, if loaded.
     */
    public final int getHeight() {
        
        int height = 0;
        
        if (getValue(2) != null) {
            height = ((Integer) getValue(2)).intValue();
        }
        
        return height;
    }
    
    public final void setHeight(int height) {
        values[2] = height;
    }
    
    public final BufferedImage getPreview() {
        return decodeJpeg(preview.data);
    }
    
    /**
     * @return
     *		TRUE if the preview picture has already been read
     */
    public final boolean hasPreview() {
        return (preview.data != null);
    }
    
    public final boolean hasRating() {
        return rating > 0;
    }
    
    /**
     * Checks the rating against a rating filter.
     * 
     * @param filterRating
     * 			the selected filter
     * @return
     * 			true if: filter <= 3 and current rating <= 3 and not null
     * 			or current rating == the selected one.
     */
    public final boolean matchesRating(int filterRating) {
    	// Any filter of 3 or below matches every rating from 1 to 3, e.g. filter 2 also matches
    	// rating 1. Higher filters need an exact match.
    	if (filterRating <= 3) {
    		return (rating <= 3) && (rating > 0) ? true : false;
    	} else {
    		return (rating == filterRating) ? true : false;
    	}
    }
    
    public final int getRating() {
        return rating;
    }
    
    public final void setRating(int rating) {
        this.rating = rating;
    }
    
    public final void clearDirty() {
        this.dirty = false;
    }
    
    public final Object[] getValues() {
        return values;
    }
    
    public final String getValueAsString(int idx) {
        if (values[idx] != null) {
            return values[idx].toString();
        } else {
            return null;
        }
    }
    
    public final Object getValueByName(String name) {
        
        int index = indexOfName(name);
        
        if (index >= 0) {
            return getValue(index);
        } else {
            return null;
        }
    }
    
    public final void setValueByName(String name, Object value) {
        
        int index = indexOfName(name);
        
        if (index >= 0) {
            values[index] = value;
        }
    }
    
    public final static int indexOfName(String name) {
        
        // The search starts at 1, so the file name column 0 is never matched. Returns -1 for
        // unknown names, which getValueByName and setValueByName treat as "no such field".
        for (int i = 1; i < XmpFieldTable.getTable().length; i++) {
            if (((String) XmpFieldTable.getTable()[i][0]).contentEquals(name)) {
                return i;
            }
        }

        return -1;
    }
    
    public final Object getValue(int index) {
        return (values == null) ? null : values[index];
    }
    
    /**
     * Loads a preview into memory and reads the image dimensions.
     * This may take a while and should not run on the UI thread.
     * 
     * @param width
     * 			width the preview is scaled to
     * @param height
     * 			height the preview is scaled to
     * @param skipStub
     * 			if true, neither a proxy nor a cached stub is used
     */
    public synchronized final void loadPreview(int width, int height, boolean skipStub) {
    	BufferedImage fullResImage = null;
    	
    	String file;
    	// Proxies in the "proxys" folder and cached stubs are only consulted when skipStub is
    	// false; otherwise the preview always comes from the source file.
    	boolean useStubs = skipStub == false;
        int previewWidth = width;
        int previewHeight = height;
    	
    	// See if everything is ok.
        if ((file = (String) values[0]) == null) {
            log.error("Could not get filename");
            return;
        }
    	
        // +++++ PROXY +++++ =======================================================================
        // We need to check for a proxy in the folder
        File imagef = new File(path + File.separator + file);        
        stubDir = SolvaZoApp.stubsDir + File.separator + path.hashCode();
        // The stub name is derived from the image file, and the stub directory from the hash of
        // the frame's directory, so all frames of one folder share one cache directory.
        stubFile = new File(stubDir + File.separator + "." + de.schlichtherle.license.Utils.baseName(imagef) + ".jpg");
        
        // Compress the image later on:
        preview.data = null;
        
        if (useStubs) {
            File proxyFolder = new File(SolvaZoApp.mainWindow.getDirectory() + File.separator + "proxys");
            if (proxyFolder.exists() && proxyFolder.isDirectory()) {
                File prx = new File(SolvaZoApp.mainWindow.getDirectory() + File.separator + "proxys" + File.separator + de.schlichtherle.license.Utils.baseName(imagef) + ".jpg");
                try {
                    fullResImage = ImageIO.read(prx);
                    log.debug("Used Proxy: " + prx.getAbsolutePath());
                } catch (Exception e) {
                    // There wasn't a proxy, ok, let's load from real source file
                    fullResImage = null;
                }
            }
            
            
        	// No proxy, try the stub:
            if (fullResImage == null) {
                if (this.stubFile.exists()) {
                    // we have a stub, just load it.
                    try {
                        fullResImage = ImageIO.read(this.stubFile);                
                    } catch (IOException e1) {
                        // if an error occurs, we continue as usual...
                        fullResImage = null;
                    } catch (Exception e1) {
                        fullResImage = null;
                    }
                }
            }
        }
        
        // A decoded proxy or stub narrower than 5 pixels is discarded. This catches the 1x1
        // fallback preview, so a cached fallback never stands in for a real preview and the source
        // file is read again.
        if ((fullResImage != null) && (fullResImage.getWidth() < 5)) {
            fullResImage = null;
            log.warn("Resetting stub for " + values[0]);
        }
        
    	// No stub available
        if (fullResImage == null) {
        	// a stub is needed if stubs are enabled in the settings
            if (SolvaZoApp.useStubs) {
                // needsStub is only raised when stubs are enabled globally, so a stub is written
                // only for frames that had to be decoded from source.
                needsStub = true;
            }
        	
        	// if we have a jpg image, we load this for our preview
            if (file.toLowerCase().endsWith("jpg") ||
                    file.toLowerCase().endsWith("jpeg") ||
                    file.toLowerCase().endsWith("png")) {
                try {
                    // A null from ImageIO means no reader accepted the file; the method then
                    // returns with no preview and no statistics.
                    if ((fullResImage = ImageIO.read(imagef)) == null) {
                        return;
                    }
                    
                    // get width and height
                    if (getWidth() == 0) {                    
                        values[1] = fullResImage.getWidth();
                    }
                    if (getHeight() == 0) {
                        values[2] = fullResImage.getHeight();
                    }
                } catch (Throwable e) {
                    log.error("Could not load preview for JPG: " + file, e);
                    this.setFallbackPreview();
                    return;
                }
            } else if (file.toLowerCase().endsWith("dng")) {
                /*** DNG ONLY ***/
            	fullResImage = this.extractEmbeddedPreview(imagef);
            	if (fullResImage == null) {
            		log.error("Could not load DNG preview, probably there is no one embedded..");
            		// even this didn't work, so we use fallback values
            		this.setFallbackPreview();
                    return;
            	}
            } else {
            	/*** RAW only ***/
                
                // If not already exists...
                if (fullResImage == null) {
                	fullResImage = extractEmbeddedPreview(imagef);
                }
                
                ImageReader reader = null;
                if (fullResImage == null) {
                    try {
                        reader = ImageIO.getImageReaders(imagef).next();
                        reader.setInput(ImageIO.createImageInputStream(imagef));
                        reader.getImageMetadata(0);

                        // Pixel dimensions from the raw reader only fill empty fields; values
                        // already read from XMP are kept.
                        if (this.getValueByName("exif:PixelXDimension") == null) {
                            this.values[PhotoSettings.indexOfName("exif:PixelXDimension")] = reader.getWidth(0);
                        }

                        if (this.getValueByName("exif:PixelYDimension") == null) {
                            this.values[PhotoSettings.indexOfName("exif:PixelYDimension")] = reader.getHeight(0);
                        }

                        // Try to load the full size preview
                        try {
                            fullResImage = reader.read(0, new RAWImageReadParam(Source.FULL_SIZE_PREVIEW));
                        } catch (IllegalArgumentException e) {
                            // no full size preview, the thumbnail is used as fallback
                            log.debug("Can't extract fullsize preview natively, trying preview.");
                        }
                    } catch (Throwable e) {
                        // set rawimg to null, so fallback preview can be rendered
                        fullResImage = null;
                    }
                }
                
                if (fullResImage == null && reader != null) {
                    try {
                        // With more than one thumbnail the second one (index 1) is used, otherwise
                        // the only one. The "using thumbnail" text is drawn into the pixels, so it
                        // also ends up in the stub and the statistics.
                        if (reader.getNumThumbnails(0) > 1) {
                            // more than one thumbnail, use the second one
                        	fullResImage = reader.readThumbnail(0, 1);
                            
                            // write to img, that we use the thumbnail...
                            Graphics g = fullResImage.getGraphics();
                            g.setColor(Color.LIGHT_GRAY);
                            g.setXORMode(Color.GRAY);
                            g.drawString("using thumbnail", 10, 20);
                        } else if (reader.getNumThumbnails(0) > 0) {
                            // only one thumbnail, use that one
                        	fullResImage = reader.readThumbnail(0, 0);
                            
                            // write to img, that we use the thumbnail...
                            Graphics g = fullResImage.getGraphics();
                            g.setColor(Color.LIGHT_GRAY);
                            g.setXORMode(Color.GRAY);
                            g.drawString("using thumbnail", 10, 20);
                        }
                    } catch (IOException e) {
                        // handled below
                    } finally {
                        // Runs after a thumbnail read and also after an IOException: with no image
                        // at all the fallback preview is set and the method returns before
                        // refreshPreview.
                        if (fullResImage == null) {
                            log.error("Could not load any preview, probably there is no one embedded.");
                            setFallbackPreview();
                            return;
                        }
                    }
                }
                
                if (reader != null) {
                    reader.dispose();
                }
            }
            
            if (fullResImage == null) {
            	// even this didn't work, so we use fallback values
            	setFallbackPreview();
                return;
            }
            
        	//shrink img to needed size
        	fullResImage = scaleImage(fullResImage, previewWidth, previewHeight, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            
            // ======== SAVE STUB ================================================
            if (this.needsStub) {
                // Encoding must happen before saveStub, which writes preview.data as is.
                if (preview.data == null) {
                    preview.data = encodeJpeg(fullResImage);
                }
                saveStub();
            }
            // ======== /SAVE STUB ===============================================
        }
        
        // Compress the image:
        
        if (preview.data == null) {
            preview.data = encodeJpeg(fullResImage);
        }
        
    	// update the statistics for the new preview
        refreshPreview();
    }
    
    //creates a fallback preview picture, this should be only called, if an error happened
    //the preview is saved as 1x1 pixel big, dummy jpg
    private void setFallbackPreview() {
        // Cleared first so the 1x1 dummy is never written to the stub cache by a later saveStub
        // call.
        needsStub = false;
        BufferedImage dummyimg = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        preview.data = encodeJpeg(dummyimg);
    }
    
    public final void refreshPreview() {
        
        float rfX1 = SolvaZoApp.defaultReferenceX1;
        float rfY1 = SolvaZoApp.defaultReferenceY1;
        float rfX2 = SolvaZoApp.defaultReferenceX2;
        float rfY2 = SolvaZoApp.defaultReferenceY2;
        
        this.computeStatistics();
    }
    
    public final void computeStatistics() {
    	double x1 = 0.0;
    	double y1 = 0.0;
    	double x2 = 1.0;
    	double y2 = 1.0;

        BufferedImage img;
        
        x1 = this.referenceBox.getX1();
        y1 = this.referenceBox.getY1();
        x2 = this.referenceBox.getX2();
        y2 = this.referenceBox.getY2();
        
        // Load preview if necessary
        {
        	boolean notnull = (preview.data != null);
        	// Loads the preview lazily at the application's default preview size when none is held
        	// yet.
        	if (notnull == false) {
        		loadPreview(SolvaZoApp.previewWidth, SolvaZoApp.previewHeight, false);
        	}
        }
        
        img = decodeJpeg(preview.data);
        
        // Return if no image
        if (img == null) {
            return;
        }
        
        ImageStatistics pStats = new ImageStatistics();
        ROIShape roi = null;

        // === HISTOGRAM ===
        ParameterBlock pb = new ParameterBlock();
        int[] bins = { 256 };
        // low and high represent the valuerange for the histogram
        double[] low = new double[] { 0 };
        // 256 bins over the range 0..256 make each bin exactly one 8-bit level wide.
        double[] high = new double[] { 256 };
        RenderedOp ext;
        // Specify the source image
        pb.addSource(img);

        //ROI only if not full frame
        if (x1 != 0.0 || y1 != 0.0 || x2 != 1.0 || y2 != 1.0) {
            // The reference box is in relative 0..1 coordinates. Example: a 640x480 preview with
            // box 0.25..0.75 on both axes gives Rectangle(160, 120, 320, 240).
            Rectangle r = new Rectangle((int) (img.getWidth() * x1), (int) (img.getHeight() * y1), (int) (img.getWidth() * (x2 - x1)), (int) (img.getHeight() * (y2 - y1)));
            roi = new ROIShape(r);
        }
        // A null ROI, used for the full frame 0,0..1,1, makes JAI evaluate every pixel.
        pb.add(roi); // The region of the image to check

        pb.add(1); // The horizontal sampling rate
        pb.add(1); // The vertical sampling rate
        pb.add(bins); // The number of bins
        pb.add(low); // The low value
        pb.add(high); // The high value

        try {
            // Perform the histogram operation
            ext = JAI.create("histogram", pb, null);
        } catch (Throwable ex) {
            log.error("Could not create histogram", ex);
            return;
        }

        //Retrieve the histogram data
        javax.media.jai.Histogram hist = (javax.media.jai.Histogram) ext.getProperty("histogram");
        pStats.setHistogram(hist.getBins());

        // === MEAN ===
        pb = new ParameterBlock();
        pb.addSource(img); // Specify the source image
        pb.add(roi); // The region of the image to check
        pb.add(1); // The horizontal sampling rate
        pb.add(1); // The vertical sampling rate
        // Perform the mean operation
        ext = JAI.create("mean", pb, null);
        // Only band 0 of the mean is used. Dividing by 255 maps it to 0..1, e.g. a mean of 127.5
        // gives 0.5.
        double[] means = (double[]) ext.getProperty("mean");
        // set mean to range 0-1
        this.meanBrightness = (means[0] / 255.0);

        // === EXTREMA ===
        pb = new ParameterBlock();
        pb.addSource(img); // Specify the source image
        // Extrema are taken over the whole image, not the reference box.
        pb.add(null); // The region of the image to check
        pb.add(1); // The horizontal sampling rate
        pb.add(1); // The vertical sampling rate

        // Perform the extremum operation
        ext = JAI.create("extrema", pb);
        double[][] extrema = (double[][]) ext.getProperty("extrema");

        // average minimum and maximum over the first three bands
        int min = (int) ((extrema[0][0] + extrema[0][1] + extrema[0][2]) / 3.0);
        int max = (int) ((extrema[1][0] + extrema[1][1] + extrema[1][2]) / 3.0);

        Integer minValue = min;
        Integer maxValue = 255 - (255 - max);
    }
    
    /**
     * Find the field name by index
     */
    public final static String nameOf(int index) {
        return (String) XmpFieldTable.getTable()[index][0];
    }
    
    /**
     * Find the label by index
     */
    public final static String labelOf(int index) {
        return (String) XmpFieldTable.getTable()[index][3];
    }
    
    /**
     * Find the color by index
     */
    public final static Color colorOf(int index) {
        return (Color) XmpFieldTable.getTable()[index][4];
    }
    
    public final void readFromXmp() {
        readFromXmp(true);
    }
    
    public final void readFromXmp(boolean setSaved) {
        String nsString = MetadataWriter.settingsNs;
        XMPMeta xmpHandle = null;
        
        if ((xmpHandle = xmpMeta) == null) {
            return;
        }
        
        for (int i = 0; i < values.length; i++) {
            String name = (String) XmpFieldTable.getTable()[i][0];
            
            // Names with a known prefix are split, e.g. "exif:PixelXDimension" becomes namespace
            // URI of "exif" plus "PixelXDimension". All other names belong to the settings
            // namespace.
            if (name.startsWith("xmp:") || name.startsWith("exif:") || name.startsWith("tiff:") || name.startsWith("lrt:")) {
                int d = name.indexOf(':');
                
                String prefix = name.substring(0, d);
                name = name.substring(d + 1, name.length());
                nsString = schemaRegistry.getNamespaceURI(prefix);
                
            } else {
                nsString = MetadataWriter.settingsNs;
            }
            
            // We read the string always, then convert,
            // as the string value types may differ when importing
            // from other sources
            String strVal = null;
            try {
                strVal = xmpHandle.getPropertyString(nsString, name);
            } catch (XMPException ex) {
                log.error("Couldn't load String property: " + name, ex);
            }
    
            String type = (String) XmpFieldTable.getTable()[i][1];
            
            if (type.contains("Double")) {
                Double val = null;
                
                if (strVal != null) {
                    try {
                        val = Double.parseDouble(de.schlichtherle.license.Utils.plainNumber(strVal));
                    } catch (NumberFormatException ex) {
                        log.error("Can't convert String \"" + strVal + "\" to Double.");
                        val = 0.0;
                    }
                }
    
                values[i] = val;
                
            } else if (type.contains("Integer")) {
                Integer val = null;
                
                if (strVal != null) {
                    try {
                        val = Integer.parseInt(de.schlichtherle.license.Utils.plainNumber(strVal));
                    } catch (NumberFormatException ex) {
                        log.error("Can't convert String \"" + strVal + "\" to Integer.");
                        val = 0;
                    }
                }
    
                values[i] = val;
                
            } else {
                //Only update string values which are not 
                //already available from the file or the constructor
                if (i > FrameTableModel.editableColumnCount)
                {
                    values[i] = strVal;
                }
    
            }
            
            // When setSaved is true the read values become the baseline that isChanged compares
            // against.
            if (setSaved) {
                savedValues[i] = getValue(i);
            }
        }
        
        // Read rating
        try {
            String keyFrameVal;
            if ( ( keyFrameVal = xmpHandle.getPropertyString(MetadataWriter.xmpNs, "Rating") ) != null) {
                int nr = 0;
                try { 
					nr = Integer.parseInt(keyFrameVal);
				} catch (NumberFormatException e) {}
                setRating(nr);
                
                if (setSaved) {
                    savedRating = nr;
                }
            } else {
                this.setRating(0);
            }
        } catch (XMPException e) {
            log.error("Couldn't load property.", e);
        }
        
        // ++ Read Reference box coordinates ++ 
        try {
        	// holds the unparsed strings
            String rfX1 = null, rfX2 = null, rfY1 = null, rfY2 = null, keyframe = null;
            // holds the parsed float values
        	Float x1 = null, x2 = null, y1 = null, y2 = null;
        	Boolean iskeff = null;
        	
        	// get reference box values from xmp
        	rfX1 = xmpHandle.getPropertyString(MetadataWriter.lrtNs, "ReferenceBoxX1");
        	rfX2 = xmpHandle.getPropertyString(MetadataWriter.lrtNs, "ReferenceBoxX2");
        	rfY1 = xmpHandle.getPropertyString(MetadataWriter.lrtNs, "ReferenceBoxY1");
        	rfY2 = xmpHandle.getPropertyString(MetadataWriter.lrtNs, "ReferenceBoxY2");
        	
        	// keyframe status
        	keyframe = xmpHandle.getPropertyString(MetadataWriter.lrtNs, "ReferenceKeyFrame");
        	
        	// The box is taken only when all four coordinates and the keyframe flag are present;
        	// otherwise the current box stays. A non-numeric coordinate resets both boxes to the
        	// full frame below.
        	if ( (rfX1 != null) && (rfX2 != null) && (rfY1 != null) && (rfY2 != null) && (keyframe != null) ) {                
                x1 = Float.parseFloat(rfX1);
                x2 = Float.parseFloat(rfX2);
                y1 = Float.parseFloat(rfY1);
                y2 = Float.parseFloat(rfY2);
                iskeff = Boolean.parseBoolean(keyframe);
        	}
        	
            if (
            		(x1 == null) || (x2 == null) ||
            		(y1 == null) || (y2 == null) || (iskeff == null)
            ) {
                // keep the current reference box
            } else {
                referenceBox = new Keyframe(
                		x1, y1, x2, y2, iskeff);
            	savedReferenceBox = new Keyframe(
                		x1, y1, x2, y2, iskeff); 
            }
        } catch (XMPException e) {
            log.error("Couldn't load reference area.", e);
        } catch (NumberFormatException ne) {
        	referenceBox = new Keyframe(0.0f  , 0.0f  , 1.0f , 1.0f, false);
        	savedReferenceBox = new Keyframe(0.0f  , 0.0f  , 1.0f , 1.0f,false);
        }
        
        // -- ExposureBeforeDeflicker --
        try {
            String exposureBDFStr = xmpHandle.getPropertyString(MetadataWriter.lrtNs, "ExposureBeforeDeflicker");
            
            if ((exposureBDFStr == null) || (exposureBDFStr.equals(""))) {
                this.exposureBeforeDeflicker = null;
            } else {
                this.exposureBeforeDeflicker = Double.parseDouble(exposureBDFStr);
            }
        } catch (XMPException e) {
            log.error("Couldn't load exp-before-deflicker.", e);
            this.exposureBeforeDeflicker = null;
        } catch (NumberFormatException f) {
            log.error("Couldn't load exp-before-deflicker.", f);
            this.exposureBeforeDeflicker = null;
        }
        this.savedExposureBeforeDeflicker = this.exposureBeforeDeflicker;
        
        // Read Width and Height
        try {
            String rfWidth = xmpHandle.getPropertyString(MetadataWriter.lrtNs, "Width");
            String rfHeight = xmpHandle.getPropertyString(MetadataWriter.lrtNs, "Height");
            
            // Width and height in the lrt namespace override the table values, and are also marked
            // as saved regardless of setSaved.
            if (rfWidth != null) {
                values[1] = Integer.parseInt(rfWidth);
                savedValues[1] = getWidth();
            }            
            if (rfHeight != null) {
                values[2] = Integer.parseInt(rfHeight);
                savedValues[2] = getHeight();
            }                
        } catch (XMPException e) {
            log.error("Couldn't load dimensions");
        } catch (NumberFormatException e) {
            // fallback values
            values[1] = 3;
            values[2] = 2;
            savedValues[1] = 3;
            savedValues[2] = 2;
        }
        
        
        try {
            // If xmp:CreateDate doesn't exist, the exif field
            // DateTimeOriginal is used instead
            int index = PhotoSettings.indexOfName("xmp:CreateDate");
            
            String crDate = xmpHandle.getPropertyString(MetadataWriter.xmpNs, "CreateDate");
            // Not yet defined?
            if ( crDate == null) {
				crDate = xmpHandle.getPropertyString(MetadataWriter.exifNs, "DateTimeOriginal");
            }
            
            if (crDate == null || crDate.isEmpty()) {
                crDate = "n/a";
            }
            
            values[index] = crDate;
            savedValues[index] = crDate;
        } catch (XMPException e) {
            log.error("Could not store DateTime to XMP", e);
        }
        
        // Get the camera values for the table and remember them
        try {
            // The camera values are read and their saved copies set unconditionally, even when
            // setSaved is false.
            this.aperture = xmpHandle.getPropertyString(MetadataWriter.lrtNs, "Aperture");
            this.savedAperture = this.aperture;
            this.shutterSpeed = xmpHandle.getPropertyString(MetadataWriter.lrtNs, "ShutterSpeed");
            this.savedShutterSpeed = shutterSpeed;
            this.iso = xmpHandle.getPropertyString(MetadataWriter.lrtNs, "Iso");
            this.savedIso = iso;
        } catch (XMPException ex) {
            log.error("Could not load Aperture / Shutterspeed / ISO from XMP", ex);
        }
    }
    
    public final void writeToXmp(Vector fieldNames, boolean setSaved) throws XMPException {
        String nsString = MetadataWriter.settingsNs;
        XMPMeta xmpHandle = null;
        xmpHandle = xmpMeta;
        
        // Do not begin with value 0, this does not exist in schemaRegistry
        int offset = FrameTableModel.editableColumnCount;
        
        for (int i = offset; i < fieldNames.size(); i++) {
            if (getValue(i) != null) {
                // First, resolve complete name and nsString for XMP lib
                String name = fieldNames.elementAt(i).toString();
                
                if (name.startsWith("xmp:") || name.startsWith("exif:") || name.startsWith("tiff:") || name.startsWith("lrt:")) {
                    int d = name.indexOf(':');
                    
                    String prefix = name.substring(0, d);
                    name = name.substring(d + 1, name.length());
                    nsString = schemaRegistry.getNamespaceURI(prefix);
                    
                } else {
                    // default namespace
                    nsString = MetadataWriter.settingsNs;
                }
            	
                // some elements need a tag and array index like: tiff:BitsPerSample[1]
                if (name.contains("[")) {
                    String baseName = name.substring(0, name.indexOf("["));
                    // Only the single character after "[" is read as the index. "BitsPerSample[1]"
                    // gives 1, while "[12]" would also read as 1.
                    int index = Integer.parseInt(name.substring(name.indexOf("[") + 1, name.indexOf("[") + 2));
                    
                    // is index existent?
                    try {
                        boolean exist = xmpHandle.doesArrayItemExist(nsString, baseName, index);
                        if (!exist) {
                            // create element
                            xmpHandle.appendArrayItem(nsString, baseName, new PropertyOptions().setArray(true), "", new PropertyOptions().setStruct(true));
                        }
                    } catch (XMPException e) {
                        log.debug("Could not store element " + name + " to XMP!");
                        throw e;
                    }
                } 
                
                xmpHandle.setProperty(nsString, name, getValue(i).toString());
            }
            
            // Update the saved values as well
            if (setSaved) {
                savedValues[i] = getValue(i);
            }
        }
        
        // Signal that the photo has been cropped
        if (getValueByName("Crop") != null) {
            xmpHandle.setProperty(MetadataWriter.settingsNs, "HasCrop", "True");
        }
        
        //Set the width and height only when needed
        if (this.getWidth() > 0) {
            // Dimensions of 0 are not written, so an unknown size does not overwrite one already
            // stored.
            xmpHandle.setProperty(MetadataWriter.lrtNs, "Width", Integer.valueOf(this.getWidth()));
        }
        
        if (this.getHeight() > 0) {
            xmpHandle.setProperty(MetadataWriter.lrtNs, "Height", Integer.valueOf(getHeight()));
        }
        
        if (this.getCreateDate() != null && !this.getCreateDate().equals("")) {
			xmpHandle.setProperty(MetadataWriter.xmpNs, "CreateDate", this.getCreateDate());
        }
        
        if (setSaved) {  
            // update the dimensions and the create date in the saved values
            this.savedValues[PhotoSettings.indexOfName("exif:PixelXDimension")] = this.getValue(PhotoSettings.indexOfName("exif:PixelXDimension"));
            this.savedValues[PhotoSettings.indexOfName("exif:PixelYDimension")] = this.getValue(PhotoSettings.indexOfName("exif:PixelYDimension"));
            this.savedValues[PhotoSettings.indexOfName("xmp:CreateDate")] = this.getValue(PhotoSettings.indexOfName("xmp:CreateDate"));
        }
        
        // the following sets the deflicker exposure
        if (this.deflickerExposure != null) {
            // Order matters: the current deflicker column value is stored as
            // ExposureBeforeDeflicker before it is overwritten with deflickerExposure.
            xmpHandle.setProperty(MetadataWriter.lrtNs, "ExposureBeforeDeflicker", this.getValue(deflickerIndex));
            this.exposureBeforeDeflicker = (Double) this.getValue(deflickerIndex);
            
            // Update the value in current table
            int i = deflickerIndex;
            this.values[ i ] = this.deflickerExposure;

            if (setSaved) {
                this.savedValues[ i ] = this.deflickerExposure;
            }
            
            // get name of value
            String name = (String) XmpFieldTable.getTable()[i][0];
            
            xmpHandle.setProperty(MetadataWriter.settingsNs, name, this.deflickerExposure);
        } else if (this.exposureBeforeDeflicker != null) {
            xmpHandle.setProperty(MetadataWriter.lrtNs, "ExposureBeforeDeflicker", this.exposureBeforeDeflicker);
        } else {
            // we have no value, so delete it
            xmpHandle.deleteProperty(MetadataWriter.lrtNs, "ExposureBeforeDeflicker");
        }
        
        // Write key frame marker to XMP
        if (this.hasRating()) {
            // Ratings of 0 or below are always written as "0".
            xmpHandle.setProperty(MetadataWriter.xmpNs, "Rating", this.rating + "");
        } else {
            xmpHandle.setProperty(MetadataWriter.xmpNs, "Rating", "0");
        }
        
        // Write reference box coordinates to XMP
        if (this.hasSettings() && this.referenceBox != null) {
            xmpHandle.setProperty(MetadataWriter.lrtNs, "ReferenceBoxX1", Float.toString(this.referenceBox.getX1()));
            xmpHandle.setProperty(MetadataWriter.lrtNs, "ReferenceBoxX2", Float.toString(this.referenceBox.getX2()));
            xmpHandle.setProperty(MetadataWriter.lrtNs, "ReferenceBoxY1", Float.toString(this.referenceBox.getY1()));
            xmpHandle.setProperty(MetadataWriter.lrtNs, "ReferenceBoxY2", Float.toString(this.referenceBox.getY2()));
            xmpHandle.setProperty(MetadataWriter.lrtNs, "ReferenceKeyFrame", Boolean.toString(this.referenceBox.isKeyframe()));
            // Update saved ref box
            if (setSaved) {
            	this.savedReferenceBox = new Keyframe(
                        this.referenceBox.getX1(), 
                        this.referenceBox.getY1(), 
                        this.referenceBox.getX2(), 
                        this.referenceBox.getY2(),
                        this.referenceBox.isKeyframe());
            }
        }
        
        // save fstop, shutter and iso
        if ((this.aperture != null) && (!this.aperture.isEmpty())) {
            xmpHandle.setProperty(MetadataWriter.lrtNs, "Aperture", this.aperture);
        }
        if ((this.shutterSpeed != null) && (!this.shutterSpeed.isEmpty())) {
            xmpHandle.setProperty(MetadataWriter.lrtNs, "ShutterSpeed", this.shutterSpeed);
        }
        if ((this.iso != null) && (!this.iso.isEmpty())) {
            xmpHandle.setProperty(MetadataWriter.lrtNs, "Iso", this.iso);
        }
        
        // Depending on the license state, add or remove the about entry
        if (!SolvaZoApp.license.isLicensed() && !SolvaZoApp.license.isActivated()) {
            // Replace the about section
            xmpHandle.deleteProperty(MetadataWriter.aboutNs, new StringDecoder(new long[]{1388403025337333109L, -7121232301027735299L}).toString());
            
            xmpHandle.appendArrayItem(MetadataWriter.aboutNs, new StringDecoder(new long[]{1388403025337333109L, -7121232301027735299L}).toString(), new PropertyOptions().setArrayOrdered(true), SolvaZoApp.getInstance().buildAboutText(), null);
        } else {
            // delete the about section
            XMPProperty arrData = xmpHandle.getArrayItem(MetadataWriter.aboutNs, new StringDecoder(new long[]{1388403025337333109L, -7121232301027735299L}).toString(), 1);
            // The about entry is only removed when its first item starts with this application's
            // name, so foreign entries stay.
            if (arrData != null && arrData.toString().startsWith("SolvaZo")) {
                xmpHandle.deleteProperty(MetadataWriter.aboutNs, new StringDecoder(new long[]{1388403025337333109L, -7121232301027735299L}).toString());
            }
        }
        
        xmpHandle.setProperty(MetadataWriter.xmpNs, new StringDecoder(new long[]{8484079060342348632L, -2951202244448082939L, 3557423518362688370L}).toString(), SolvaZoApp.getInstance().buildAboutText());
        
        // Remember what has been saved, to detect later changes
        if (setSaved) {
            this.savedRating = rating;
            
            this.savedAperture = this.aperture;
            this.savedShutterSpeed = this.shutterSpeed;
            this.savedIso = this.iso;
            
            this.savedExposureBeforeDeflicker = this.exposureBeforeDeflicker;
            
            // The file name is marked as saved here, because the field loop above never reaches
            // index 0.
            this.savedValues[0] = getValue(0);
        }
    }
    
    public final void setValue(int idx, Object value) {
        values[idx] = value;
    }
    
    /**
     * Resets the value at the given index to the value of a freshly
     * created default XMP.
     * @param idx index in the field table
     */
    public final void readValueFromXmp(int idx) {
        // Builds a whole fresh default XMP on every call and reads only the settings namespace
        // entry for this column.
        try {
        	// What do we want to read..
            String type = (String) XmpFieldTable.getTable()[idx][1];
            // Read it!
            String xmpVal = null;
            if (this.isJpeg()) {
                xmpVal = MetadataWriter.createJpegXmp().getPropertyString(MetadataWriter.settingsNs, (String) XmpFieldTable.getTable()[idx][0]);
            } else {
                xmpVal = MetadataWriter.createRawXmp().getPropertyString(MetadataWriter.settingsNs, (String) XmpFieldTable.getTable()[idx][0]);
            }
            // Ok, and what is the value?
            if ( type.contains("Double")) {
                Double val = null;
                if (xmpVal != null) {
					try {
						val = Double.parseDouble(de.schlichtherle.license.Utils.plainNumber(xmpVal));
					} catch (NumberFormatException e) {
						val = 0.0;
					}
				}
                this.values[idx] = val;
            } else if (type.contains("Integer")) {
                Integer val = null;
                if (xmpVal != null) {
					try {
						val = Integer.parseInt(de.schlichtherle.license.Utils.plainNumber(xmpVal));
					} catch (NumberFormatException e) {
						val = 0;
					}
				}
                this.values[idx] = val;
            } else if ( idx > FrameTableModel.editableColumnCount) {
	            this.values[idx] = xmpVal;
            }    
        } catch (XMPException e) {
            log.error("Could not initialize values from XMP.");
        }
        // Resetting the deflicker value drops the exposure before deflicker
        if (idx == PhotoSettings.deflickerIndex) {
			this.exposureBeforeDeflicker = null;
		}
        
        // A crop value was reset, apply the default crop
        if ((idx >= cropTopIndex) && (idx < cropTopIndex+ 5)) {
			applyCropRegion();
		}
    }
    
    public final void adjustValue(int i, int operation, double operationValue) {
        
    	// 	- CROP -
        if ((i >= cropTopIndex) && (i < cropTopIndex + 5)) {
            // Crop should not be affected here
            return;
        }
        
        // Type and range from the field table
        String t = (String) XmpFieldTable.getTable()[i][XmpFieldTable.typeColumn ];
        // The min and max columns of the field table must hold Doubles for every adjustable field,
        // or the cast fails.
        double min = (Double) XmpFieldTable.getTable()[i][XmpFieldTable.minColumn];
        double max = (Double) XmpFieldTable.getTable()[i][XmpFieldTable.maxColumn];
        // this is the result helper variable
        double res = 0;
        
        // 	- DOUBLE ADJUSTMENT -
        if (t.contains("Double")) {
            Double dval = (Double) this.getValue(i);
            // Operations: 1 adds, 2 subtracts, 3 multiplies, 4 divides. Any other code yields 0,
            // which is then clamped to the minimum. The current value must not be null. Example:
            // 0.8 with operation 1 and 0.5 against a max of 1.0 gives 1.0.
            switch (operation) {
                case 1:
                    res = dval + operationValue;
                    break;
                case 2:
                    res = dval - operationValue;
                    break;
                case 3:
                    res = dval * operationValue;
                    break;
                case 4:
                    res = dval / operationValue;
                    break;
                default:
                    res = 0;
                    break;
            }            
            // Range check
            if (res < min) {
				res = min;
			}
            if (res > max) {
				res = max;
			}
            // result saved to our values...
            dval = res;
            this.values[i] = dval;
            return;
        }
        // - INTEGER ADJUSTMENT -
        if (t.contains("Integer")) {
            Integer val = (Integer) this.getValue(i);      
            switch (operation) {
                case 1:
                    res = val + operationValue;
                    break;
                case 2:
                    res = val - operationValue;
                    break;
                case 3:
                    res = val * operationValue;
                    break;
                case 4:
                    res = val / operationValue;
                    break;
                default:
                    res = 0;
                    break;
            }
            // range check
            if (res < min) {
				res =  min;
			}
            if (res > max) {
				res = max;
			}
            // and the result cast to integer again
            val = (int) res;
            this.values[i] = val;
        }
    }
    
    public final void setDefault(int i, Object def) {
        this.savedValues[i] = def;
    }
    
    /**
     * @return
     * 		TRUE, if a cache-picture of a raw file is needed.
     */
    public final boolean isNeedsStub() {
        return needsStub;
    }
    
    /**
     * Checks whether there are changes to the metadata which have not been
     * saved yet.
     */
    public final boolean isChanged() {     
        
    	String cause = null;
    	
        if (dirty) {
			cause = "force Save";
		} else if (rating != savedRating) {
			cause = "Key Frames";
		} else if (savedExposureBeforeDeflicker != exposureBeforeDeflicker) {
			cause = "Exposure before Deflicker";
		} else if (!referenceBox.matches(savedReferenceBox)) {
			cause = "Reference box";
		} else if (deflickerExposure != null && ((Double) getValue(PhotoSettings.deflickerIndex)) != deflickerExposure) {
			cause = "Deflicker Exposure";
		} else if (savedAperture != null && !savedAperture.equals(aperture)) {
			cause = "Aperture";
		} else if (savedShutterSpeed != null && !savedShutterSpeed.equals(shutterSpeed)) {
			cause = "ShutterSpeed";
		} else if (savedIso != null && !savedIso.equals(iso)) {
			cause = "ISO";
		}
        // Arrays.equals compares element by element with equals, so any table value differing from
        // its saved copy counts as a change.
        if (cause != null || !Arrays.equals(this.values, savedValues)) {
            return true;
        }
        
        // we haven't changed anything.
        return false;
    }
    
    public final Double getMean() {
        return this.meanBrightness;
    }
    
    public final void setMean(Double val) {
        this.meanBrightness = val;
    }
    
    public final ExposureValue getSource() {
        return source;
    }
    
    public final void setSource(ExposureValue source) {
        this.source = source;
    }
    
    public final Double getExposureBias() {
        return exposureBias;
    }
    
    public final void setExposureBias(Double exposureBias) {
        this.exposureBias = exposureBias;
    }
    
    public final String getFolder() {
        return folder;
    }
    
    public final void setFolder(String folder) {
        this.folder = folder;
    }
    
    public final XMPMeta getXmp() {
        return this.xmpMeta;
    }
    
    public final void setXmp(XMPMeta xmp) {
        this.xmpMeta = xmp;
    }
    
    public final void resetXmp() {
        this.xmpMeta = XMPMetaFactory.create();
        // We need to reset the dimension values!
        values[1] = null;
        values[2] = null;
        
        readFromXmp(false);
        referenceBox = new Keyframe();

        dirty = true;
    }
    
    /**
     * True when the reference box is not the full frame.
     */
    public final boolean hasReferenceArea() {
        return referenceBox.getX1() != 0.0f || referenceBox.getY1() != 0.0f || referenceBox.getX2() != 1.0f || referenceBox.getY2() != 1.0f;
    }

    public final Keyframe getReferenceBox() {
        return this.referenceBox;
    }
    
    /**
     * @return the deflickerExposure
     */
    public final Double getDeflickerExposure() {
        return deflickerExposure;
    }

    /**
     * @param deflickerExposure the deflickerExposure to set
     */
    public final void setDeflickerExposure(Double deflickerExposure) {
        this.deflickerExposure = deflickerExposure;
    }
    
    /**
     * True if an XMP is present and its HasSettings value is "true".
     */
    public final boolean hasSettings() {
    	boolean result;
    	// HasSettings must hold a String; the comparison ignores case.
    	String value = (String) this.getValueByName("HasSettings");
    	if ((this.xmpMeta != null) &&
    			(value != null) &&
    			(value.toString().toLowerCase().equals("true")))
    	{
    		result = true;
    	} else {
    		result = false;
    	}
        return result;
    }
    
    /**
     * Returns a copy of the image scaled to the given size,
     * or null if the image is null or empty.
     *
     * @param img the original image to be scaled
     * @param targetWidth the desired width of the scaled instance,
     *    in pixels
     * @param targetHeight the desired height of the scaled instance,
     *    in pixels
     * @param hint one of the rendering hints that corresponds to
     *    {@code RenderingHints.KEY_INTERPOLATION}
     * @return a scaled version of the original {@code BufferedImage}
     */
    public static BufferedImage scaleImage(BufferedImage img,
                                     int targetWidth,
                                     int targetHeight,
                                     Object hint) {
        if (img == null) {
            return null;
        }
        
        if ((img.getWidth() == 0) || (img.getHeight() == 0)) {
        	return null;
        }
        
        // Every image is scaled into RGB, which the JPEG encoder of the previews can hold;
        // transparent parts turn black.
        int type = BufferedImage.TYPE_INT_RGB;
        
        BufferedImage outputImage = new BufferedImage(targetWidth, targetHeight, type);
        Graphics2D g2 = outputImage.createGraphics();
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, hint);
        g2.drawImage(img, 0, 0, targetWidth, targetHeight, null);
        g2.dispose();
                
        return outputImage;
    }
    
    public final File getRawFile() {
        return rawFile;
    }
    
    public final void setRawFile(File rawFile) {
        this.rawFile = rawFile;
    }
    
    public final File getStubFile() {
        return stubFile;
    }
    
    /**
     * Save this stub, meaning: write
     * byte[] to file in stub dir
     * @return
     * 		TRUE, if the stub could be saved
     * 		or if we don't need a stub (when use stubs is false)
     * 		FALSE only if a real error occured
     */
    public final boolean saveStub() {
        boolean status = true;
        
        // With stubs disabled or no stub file known yet, nothing is written and true is returned.
        if (SolvaZoApp.useStubs && stubFile != null) {
            // Create the stub dir if missing
            File cacheDir = new File(this.stubDir);
            if (!cacheDir.exists()) {
                // mkdir creates only the last directory level, so stubsDir itself must already
                // exist.
                cacheDir.mkdir();
            }
            
            // replace an existing stub
            if (stubFile.exists()) {
                // An existing stub is deleted first so createNewFile can succeed. When the file
                // cannot be created the method returns false without writing.
                stubFile.delete();
            }
            
            try {
                if (stubFile.createNewFile() == false) {
                    // no good
                    status = false;
                } else {
                    // save data to file
                    FileOutputStream os = new FileOutputStream(this.stubFile);
                    os.write(preview.data);
                    os.close();
                }
            } catch (IOException e) {
                log.error("Error saving stub: ", e);
                status = false;
            } catch (Exception e) {
                log.error("Error saving stub: ", e);
                status = false;
            }
        }
        
        return status;
    }
    
    /**
     * Loads the embedded preview of a raw file and reads the image size
     * from the XMP, if present.
     *
     * @return
     * 		null, if the preview couldn't be read
     */
    private BufferedImage extractEmbeddedPreview(File rawFile) {
        BufferedImage ret = null;

        // Returns null when ExifTool is unavailable; callers then try the other preview sources.
        if (!SolvaZoApp.getInstance().isExifToolAvailable()) {
            return null;
        }
        
        ret = ExifTool.getInstance().loadPreview(rawFile);
        
        if (ret == null) {
            return null;
        }
        
        if (this.xmpMeta != null) {
            try {
                // Read image size
                String width = null, length = null;
                
                // Sizes from tiff:ImageWidth and tiff:ImageLength overwrite the table width and
                // height. Non-numeric values keep the current ones.
                XMPProperty wp = xmpMeta.getProperty(MetadataWriter.tiffNs, "tiff:ImageWidth");
                if (wp != null) {
                    width = wp.getValue().toString();
                }
                
                XMPProperty lp = xmpMeta.getProperty(MetadataWriter.tiffNs, "tiff:ImageLength");
                if (lp != null) {
                    length = lp.getValue().toString();
                }

                if (width != null) {
                    try {
                        values[1] = Integer.parseInt(width);
                    } catch (NumberFormatException ne) {
                        // keep the current value
                    }
                }
                
                if (length != null) {
                    try {
                        values[2] = Integer.parseInt(length);
                    } catch (NumberFormatException ne) {
                        // keep the current value
                    }
                }
            } catch (XMPException e) {
                log.error(e);
            }
        }
        
        return ret;
    }
    
    // ==================================
    //   ALL ABOUT CREATING A XMP
    // ==================================
    
    public final void createXmp() {
        try {
            if (this.isJpeg()) {
                xmpMeta = MetadataWriter.createJpegXmp();
            } else {
                xmpMeta = MetadataWriter.createRawXmp();
            }
        } catch (XMPException e) {
            log.error("Could not create default XMP", e);
        }
    }
    
    /**
     * Initializes the PhotoSettings Object from the default XMP.
     * @return TRUE unless the default XMP could not be created
     */
    public final boolean initFromFile() {
        
        // These values are captured before readFromXmp overwrites them from the merged default
        // XMP, and are restored afterwards.
        Object createDate = this.getValueByName("xmp:CreateDate");
        int width = this.getWidth();
        int height = this.getHeight();
        String aperture = this.aperture;
        String shutterSpeed = this.shutterSpeed;
        String iso = this.iso;
        // The value of the external exposure column becomes the new deflicker column value.
        Double deflickerExposure = (Double) getValue(PhotoSettings.externalExposureIndex);
        
        XMPMeta xmpMetadata = null;
        try {
        	// XMP handling for JPG and RAW differ a bit.
        	if (this.isJpeg()) {
                xmpMetadata = MetadataWriter.createJpegXmp();
            } // non jpeg: FLAT profile or raw
        	else {
	    		if (profile != null && profile.equals("FLAT")) {
	                xmpMetadata = MetadataWriter.createJpegXmp();
	            } else {
	                xmpMetadata = MetadataWriter.createRawXmp();
	                // rawFile must be set for a raw frame that does not use the FLAT profile.
	                String rawFilename = this.rawFile.getName();
	                xmpMetadata.setProperty(MetadataWriter.settingsNs, "RawFileName", rawFilename);
	                this.setValueByName("RawFileName", rawFilename);
	            }
	        }
		} catch (XMPException e) {
			e.printStackTrace();
			log.error(e);
			return false;
		}
        
		// merge the default XMP into the frame's XMP.
        try {
            // The default XMP is the source and the frame's XMP the destination, with all
            // properties copied and existing values replaced. xmpMeta must already exist.
            XMPUtils.appendProperties(xmpMetadata, xmpMeta, true, true);
        } catch (XMPException ex) {
            log.error("Could not initialize XMP.", ex);
        }

        this.readFromXmp(false);
                
		// restore the values kept from before
        this.setValueByName("xmp:CreateDate", createDate);
        this.values[1] = width;
        this.values[2] = height;
        this.aperture = aperture;
        this.shutterSpeed = shutterSpeed;
        this.iso = iso;
        
        if (deflickerExposure != null) {
            this.values[PhotoSettings.deflickerIndex] = deflickerExposure;
        }
        
        // reset the reference box to the defaults
        this.referenceBox = new Keyframe(
			SolvaZoApp.defaultReferenceX1,
            SolvaZoApp.defaultReferenceY1,
            SolvaZoApp.defaultReferenceX2,
            SolvaZoApp.defaultReferenceY2,
            false);
        this.savedReferenceBox = this.referenceBox;
        
        applyCropRegion();
        
        // reset Info Data
        rating = 0;
        this.exposureBeforeDeflicker = null;
        this.deflickerExposure = null;
        // The rating, deflicker state and the dirty flag are reset so the next save writes the
        // defaults.
        dirty = true;
        return true;
    }


    private void applyCropRegion() {
        // Apply a default 16:9 (1.7777777777777777) crop
        double a = 1.7777777777777777; // target ratio
        
        int w, h;
        double maxHeightratio;
        
        w = getWidth();
        h = getHeight();
        
        // Nothing happens while the width or height is unknown (0) or the default crop is
        // disabled.
        if ((w > 0) && (h > 0) && SolvaZoApp.setDefaultCrop) {
            // Example for a narrower image: 6000x4000 (1.5) keeps a height of 6000/16*9 = 3375, so
            // 1 - 3375/4000 = 0.15625 is cut, giving top 0.078125 and bottom 0.921875.
            if (((double) w / h) < a) {
                // Crop top and bottom
                maxHeightratio = 1.0 - (((w / 16.0) * 9.0) / h);
                setValueByName("CropTop", (maxHeightratio / 2.0));
                setValueByName("CropBottom", (1.0 - (maxHeightratio / 2.0)));
                setValueByName("CropLeft", 0.0);
                setValueByName("CropRight", 1.0);
            } // Crop left and right
            else {
                // Example for a wider image: 1920x800 gives (800/9 = 88) << 4 = 1408, so 1 -
                // 1408/1920 = 0.2667 is cut, giving left 0.1333 and right 0.8667. The integer
                // division truncates the kept width.
                maxHeightratio = 1.0 - (double) ((h / 9) << 4) / w;
                setValueByName("CropTop", 0.0);
                setValueByName("CropBottom", 1.0);
                setValueByName("CropLeft", (maxHeightratio / 2.0));
                setValueByName("CropRight", (1.0 - (maxHeightratio / 2.0)));
            }
        }
    }
    
    public final Double getExposureBeforeDeflicker() {
        return exposureBeforeDeflicker;
    }
    
    public final void clearExposureBeforeDeflicker() {
        this.exposureBeforeDeflicker = null;
    }
    
    public final void restoreExposure() {
        // Write the exposure before deflicker back to the deflicker column
        int i = PhotoSettings.deflickerIndex;
        String name = (String) XmpFieldTable.getTable() [i][0];
        
        // The kept exposure is copied back to the deflicker column only if present, but is cleared
        // in every case.
        if (exposureBeforeDeflicker != null) {
            this.setValueByName(name, exposureBeforeDeflicker);
        }
        
        this.exposureBeforeDeflicker = null;
    }
    
    public final boolean isJpeg() {
        // values[0] must hold the file name. Only .jpg and .jpeg count, so png frames are handled
        // as raw here.
        return ( ((String) values[ 0 ]).toLowerCase().endsWith(".jpg")
                || ((String) values[ 0 ]).toLowerCase().endsWith(".jpeg") );
    }
    
    public final static boolean isSupported() {
        // Always false.
        return false;
    }
    
    public final String getCreateDate() {
        // The create date field must hold a String.
        return (String) this.getValueByName("xmp:CreateDate");
    }
    
    public final void setCreateDate(String date) {
        this.setValueByName("xmp:CreateDate", date);
    }
    
    public final double getProcessVersion() {
        Double ret;
        ret = (Double) this.getValueByName("ProcessVersion");
        // A missing ProcessVersion reads as 0.
        if (ret == null) {
			return 0;
		}
        return ret;
    }
    
    /**
     * Aperture string or null
     */
    public final String getAperture() {
        return this.aperture;                
    }
    
    public final double getApertureEv() {            
        double aperture = ExifTool.parseApertureValue(this.aperture);
        // The aperture EV is log2(N^2), e.g. f/8 gives log2(64) = 6.
        return MathUtils.log(2.0f, Math.pow(aperture,  2.0f));           
    }
    
    public final double getIsoValue() {
        
        String iso = this.iso;
        double valISO = 0.0;
        
        try {
            valISO = Double.parseDouble(iso);
        } catch (NumberFormatException | NullPointerException numberFormatException) {
            log.error("Could not parse iso value: " + iso + " Error: " + numberFormatException.getMessage());
            return 1.0;
        }
        
        // The ISO is relative to 100, e.g. 400 gives 4.0. Missing or non-numeric values such as
        // "auto" give 1.0.
        return (valISO / 100.0);
    }
    
    /**
     * Returns the reciprocal of the shutter speed in seconds.
     * Accepts fractions like 1/1000 as well as plain numbers like 0.00042102.
     */
    public final double getExposureTime() {
        
        double denominator;
        
        String exposure = this.shutterSpeed;
        
        // shutterSpeed must not be null. "1/250" gives a duration of 0.004 and returns 250, while
        // "0.5" returns 2. Unparseable values give 1.0.
        if (exposure.startsWith("1/")) {
            
            String substring = exposure.substring(2, exposure.length());
            
            try {
                denominator = 1.0 / Double.parseDouble(substring);
            } catch (NumberFormatException numberFormatException) {
                log.error(numberFormatException.getMessage());
                return 1.0;
            }
        } else {
            try {
                denominator = Double.parseDouble(exposure);
            } catch (NumberFormatException numberFormatException) {

                log.error(numberFormatException.getMessage());
                return 1.0;
            }
        }
        
        return 1.0 / (denominator);
    }
    
    /**
     * @return the shutterSpeed
     */
    public final String getShutterSpeed() {
        return shutterSpeed;
    }

    /**
     * @return the iso
     */
    public final String getIso() {
        return iso;
    }

    /**
     * @param aperture the aperture to set
     */
    public final void setAperture(String aperture) {
        this.aperture = aperture;
    }

    /**
     * @param shutterSpeed the shutterSpeed to set
     */
    public final void setShutterSpeed(String shutterSpeed) {
        this.shutterSpeed = shutterSpeed;
    }

    /**
     * @param iso the iso to set
     */
    public final void setIso(String iso) {
        this.iso = iso;
    }
    
    /**
     * @param profile profile name, like FLAT
     */
    public final void setProfile(String profile) {
        this.profile = profile;
    }
}
