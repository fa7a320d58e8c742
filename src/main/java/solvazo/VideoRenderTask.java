/*
 * Renders a numbered image sequence into a video by running an external encoder process from a
 * SwingWorker background thread. render() first builds filter fragments (crop, speed,
 * stabilization, motion blur, sharpen, title text) from the constructor settings. It then
 * optionally runs an analysis pass for stabilization, followed by the main encode into a temporary
 * file that is copied to the output path on success. Two stream readers report encoder progress
 * through MainFrame status updates while the worker waits, and interrupting the worker kills the
 * encoder and removes the partial file.
 */
package solvazo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.SwingWorker;

import de.schlichtherle.license.Utils;

final class VideoRenderTask extends SwingWorker {
    private String encoderPath;
    private int width;
    private int height;
    private String outputPath;
    private boolean crop;
    private float speed;
    private boolean sharpen;
    private String title;
    private boolean showText;
    private String codec;
    private String colorSpace;
    /**
     * For H.264, a value from 0 to 4 picks the crf; for ProRes, the number is passed unchanged as
     * the profile.
     */
    private int quality;
    private boolean stabilize;
    /**
     * Kept as a string and passed as both the input and the output -r rate of each encoder run.
     */
    private String frameRate;
    /**
     * Holds frames named LRT_ with a five-digit zero-padded index and frameExtension, such as
     * LRT_00001.jpg; its entry count also serves as the progress total.
     */
    private File frameDir;
    private String frameExtension;
    private boolean tripod;
    private boolean motionBlur;
    /**
     * Number of time-shifted copies blended into each output frame when motionBlur is set.
     */
    private int blurLevel;
    private boolean deleteFrames;
    private MainFrame owner;
    
    VideoRenderTask(MainFrame theOwner, String encoderPath, int width, int height, String outputPath,
    				boolean crop, float speed, boolean sharpen, String title, boolean showText, 
    				String codec, String colorSpace, int quality, boolean stabilize, String frameRate, 
    				File frameDir, String frameExtension, boolean tripod, boolean motionBlur, int blurLevel, 
    				boolean deleteFrames) {
        super();
        
        this.owner = theOwner;
        
        this.encoderPath = encoderPath;
        this.width = width;
        this.height = height;
        this.outputPath = outputPath;
        this.crop = crop;
        this.speed = speed;
        this.sharpen = sharpen;
        this.title = title;
        this.showText = showText;
        this.codec = codec;
        this.colorSpace = colorSpace;
        this.quality = quality;
        this.stabilize = stabilize;
        this.frameRate = frameRate;
        this.frameDir = frameDir;
        this.frameExtension = frameExtension;
        this.tripod = tripod;
        this.motionBlur = motionBlur;
        this.blurLevel = blurLevel;
        this.deleteFrames = deleteFrames;
    }
    
    @Override
    protected final Object doInBackground() {
        // Runs on the worker thread; the returned "done." or "error." string is not read by
        // done().
        return render();
    }
    
    /**
     * Returns "error." when the stabilization pass fails or when the copy to the output path
     * fails. It returns "done." otherwise, including after cancellation, a failed main encode or a
     * launch error, each of which is reported through the log or a dialog.
     */
    private String render() {
        String cropString = "";
        String speedString = "";
        String sharpenString = "";
        String vidStabFilters = "";
        String blendString = "";
        String outputCS = "";
        String titleString = "";
        String ext;
        int cropSize;
        
        MainFrame.log.debug("Launching mpeg converter: " + this.encoderPath);
        MainFrame.log.debug("Rendering in " + this.width + "x" + this.height);
        
        String renderPath = this.outputPath;
        File renderPathFile = new File(renderPath);
        
        // Strip the "LRT_" prefix from the output file name
        if (renderPathFile.getName().startsWith("LRT_")) {
            try {
            	// For example, /renders/LRT_clip.mp4 becomes /renders/clip.mp4; any exception here
            	// is printed and the prefixed path is kept.
            	renderPath = renderPathFile.getParent() + File.separator + renderPathFile.getName().substring(4, renderPathFile.getName().length());
            } catch (Exception e) {
            	e.printStackTrace();
            }
        }
        
        try {
            int videoHeight;
			if (this.crop) {
                int cropY;
                videoHeight = this.height;
                // This is the height a 16:9 frame of this width would have: width 1920 gives
                // 1920/16*9 = 1080. With height 1440, cropY = (1440-1080)/2 = 180 and the fragment
                // becomes ,crop=1920:1080:0:180. Only frames at least two rows taller than that
                // height get a crop.
                cropSize = this.width / 16 * 9;
                
                if ((cropY = (videoHeight - cropSize) / 2) > 0) {
                    // Halving and shifting back rounds the crop height down to an even number:
                    // width 1010 gives 63*9 = 567 and a crop height of 566.
                    cropString = ",crop=" + this.width + ":" + ((cropSize / 2) << 1) + ":0:" + cropY;
                }
            }
            
            videoHeight = this.height;
            cropSize = 0;
            
            if (this.speed != 1) {
                // Scaling timestamps by 1/speed changes the playback rate: speed 2 gives
                // setpts=0.5*PTS, so the sequence plays twice as fast.
                speedString = ",setpts=" + 1.0 / this.speed + "*PTS";
            }
            
            if (this.sharpen) {
                // Applies an unsharp mask to luma with a 7x7 matrix and a fixed amount of 0.4.
                sharpenString = ",unsharp=luma_msize_x=7:luma_msize_y=7:luma_amount=" + 0.40f;
            }
            
            Calendar cal = Calendar.getInstance();
            
            // Local time as year-month-day T hour:minute:second with two-digit fields, written
            // later as creation_time metadata.
            ext = cal.get(Calendar.YEAR) + "-" + Utils.twoDigits(cal.get(Calendar.MONTH) + 1) + "-" + Utils.twoDigits(cal.get(Calendar.DAY_OF_MONTH)) + "T" + Utils.twoDigits(cal.get(Calendar.HOUR_OF_DAY)) + ":" + Utils.twoDigits(cal.get(Calendar.MINUTE)) + ":" + Utils.twoDigits(cal.get(Calendar.SECOND));
            
            // Spaces, semicolons, colons and quotes become no-break spaces, because colons
            // separate drawtext options, semicolons separate filter chains and a quote would close
            // the text value.
            String title2 = this.title.replace(' ', '\u00a0').replace(';', '\u00a0')
            			.replace(':', '\u00a0').replace('"', '\u00a0').replace('\'', '\u00a0').replace('"', '\u00a0');
            String fontFile = "/Windows/Fonts/arial.ttf";
            String fontFileStandby = "/Library/Fonts/Arial.ttf";
            if (!SolvaZoApp.isWindows()) {
            	fontFile = fontFileStandby;
            }
            
            if (this.showText) {
                int fontSize = 0;
                
                // Font size steps up with output width: 1920 gives 90 and 2560 gives 150, and
                // widths over 5120 get 320.
                if (this.width <= 1280) {
                	fontSize = 60;
                } else if (this.width <= 1920) {
                	fontSize = 90;
                } else if (this.width <= 3072) {
                	fontSize = 150;
                } else if (this.width <= 4096) {
                	fontSize = 200;
                } else if (this.width <= 5120) {
                	fontSize = 250;
                } else {
                	fontSize = 320;
                }
                
                // The text is centred horizontally, with its top at h/4*2.5 minus the maximum
                // glyph height, so at h=1080 it starts at 675 minus the glyph height.
                titleString = ",drawtext=" + fontFile + ":fontsize=" 
                		+ fontSize + ":fontcolor=0xf0f0f040:shadowcolor=0x00000020:shadowx=-2:shadowy=-2:x=(w-text_w)/2:y=h/4*2.5-max_glyph_h:text='" 
                		+ title2 + "'";
            }
            
            String vidCodec = "libx264";
            
            String vidProfile = "";
            
            // These are the H.264 defaults. The ProRes branch below overrides codec and pixel
            // format, and crf stays 20 for quality values outside 0 to 4.
            String pixFormat = "yuv420p"; // for x264
            int crf = 20;
            
            File finalVideo = new File(renderPath);
            // Encoding goes to a temp file whose suffix is the output path's last four characters,
            // such as .mp4 for clip.mp4, so the encoder picks the same container as the final
            // name.
            File tempVideo = File.createTempFile("LRT_Render_", renderPath.substring(renderPath.length() - 4,
                    																																				  renderPath.length()));
            
            // Any existing output file is removed before encoding starts, so it is gone even if
            // the encode later fails.
            if ((finalVideo.exists() && finalVideo.delete())) {
            	MainFrame.log.info("Deleted existing file.");
            }
            
            // ProRes defaults to the prores encoder at 4:2:2 10-bit. Colour space 444 switches to
            // prores_ks at 4:4:4 10-bit, and widths above 6000 also use prores_ks while keeping
            // the chosen pixel format.
            if (this.codec.equals("ProRes")) {
                vidCodec = "prores";
                pixFormat = "yuv422p10le";
                
                if (this.colorSpace.equals("444")) {
                    vidCodec = "prores_ks";
                    pixFormat = "yuv444p10le";
                }
                
                if (this.width > 6000) {
                    vidCodec = "prores_ks";
                }
                
                vidProfile = this.quality + "";
            } else { // H264
                // Higher quality maps to a lower crf, from 8 at quality 4 to 22 at quality 0.
                if (this.quality == 4) {
                	crf = 8;
                } else if (this.quality == 3) {
                	crf = 10;
                } else if (this.quality == 2) {
                	crf = 16;
                } else if (this.quality == 1) {
                	crf = 20;
                } else if (this.quality == 0) {
                	crf = 22;
                }
            }
            
            ArrayList<String> commands;
            Process encoder;
            
            // The analysis pass always encodes with libx264, yuv420p and crf 20, whatever the
            // codec setting. Its video goes to the temp file, which the main pass later overwrites
            // via -y, so only the motion data it writes is carried forward.
            if (this.stabilize) {
                commands = new ArrayList<String>();
                commands.add(this.encoderPath);
                commands.add("-y");
                commands.add("-r");
                commands.add(this.frameRate + "");
                commands.add("-i"); 
                commands.add(this.frameDir.getPath() + File.separator + "LRT_%05d." + this.frameExtension);

                commands.add("-c:v");
                commands.add("libx264");
                commands.add("-pix_fmt");
                commands.add("yuv420p");
                commands.add("-crf");
                commands.add("20");
                commands.add("-an");
                commands.add("-r");
                commands.add(this.frameRate + "");
                commands.add("-filter:v");
                										    
                // vidstabdetect runs after scale and crop, so the detected transforms match the
                // frames that the main pass feeds to vidstabtransform. In tripod mode, frame 50 is
                // the reference.
                commands.add("scale=" + this.width + ":" + this.height + cropString + ",vidstabdetect="  + (tripod ? "tripod=50:" : "") + "shakiness=3:mincontrast=0.5:accuracy=12:show=1");
                commands.add(tempVideo.getPath());
                
                encoder = new ProcessBuilder(commands).start();
                
                // Stdout and stderr each get their own reader thread, so neither pipe fills up and
                // stalls the encoder; the frame total is the number of entries in frameDir.
                MainFrame.startStreamReader(encoder.getInputStream(), this.frameDir.getName(), this.frameDir.list().length, this.speed, Messages.get("ANALYZING"));
                MainFrame.startStreamReader(encoder.getErrorStream(), this.frameDir.getName(), this.frameDir.list().length, this.speed, Messages.get("ANALYZING"));
                
                MainFrame.log.debug("Launched encoder.");
                MainFrame.log.debug("Speed " + this.speed);
                MainFrame.log.debug("Quality " + this.quality);
                MainFrame.log.debug("Frame rate " + this.frameRate);
                MainFrame.log.debug("Output cs " + this.colorSpace);
                MainFrame.updateSecondaryStatus("RENDER", Messages.get("ANALYZING"), 0, 10);
                
                int retVal;
                
                try {
                    // An interrupt of this worker thread, as cancel(true) causes, lands in the
                    // catch: the encoder is killed, the partial temp file deleted and "done."
                    // returned.
                    retVal = encoder.waitFor();
                } catch (InterruptedException e) {
                	MainFrame.log.debug("User cancelled task, killing external encoder.");
                	encoder.destroy();
                    
                    try {
                        // Gives the killed process a moment to exit before its output file is
                        // deleted; an interrupt during the pause is ignored.
                        Thread.sleep(1000);
                    } catch (InterruptedException e1) {
                    }
                    
                    MainFrame.updateSecondaryStatus("RENDER", "", 0, 0);

                    if (tempVideo.exists() && tempVideo.delete()) {
                    	MainFrame.log.info("Deleted incomplete file.");
                    }
                    
                    return "done.";
                }
                
                MainFrame.updateSecondaryStatus("RENDER", "", 0, 0);
                
                // A failed analysis pass stops the render before the main encode.
                if (retVal != 0) {
                	MainFrame.log.error("External encoder exited with error " + retVal);
                	this.owner.postMessage(Messages.get("ERROR"), Messages.get("ERROR.EXTERNAL.ENCODER"));
                    
                    if (tempVideo.exists()) {
                    	MainFrame.log.error("External encoder exited with error " + retVal);
                    	
                        if (tempVideo.delete()) {
                        	MainFrame.log.info("Deleted incomplete file.");
                        }
                    }
                    return "error.";
                } else {
                	MainFrame.log.debug("External encoder finished successfully.");
                }
            }
            
            // vidstabtransform reads transforms.trf, the name vidstabdetect writes by default,
            // resolved against the encoder's working directory, so both passes must run from the
            // same directory.
            if (this.stabilize) {
                // This fragment ends with the format filter, so whatever follows joins the chain
                // with a leading comma, as it does without stabilization.
                vidStabFilters = ",vidstabtransform=" +
						                		(tripod ? "tripod=1:" : "smoothing=15:") + "maxshift=40:maxangle=0.02:interpol=bicubic:input=transforms.trf[stabi];[stabi]format=pix_fmts=" 
						                		+ pixFormat;
            }
            
            // Blend consecutive frames into each other for a motion blur effect
            if (this.motionBlur) {
                float blendOpacity = 0.5F;
                float satMult = 0.8F;
                // Each frame is blended with the next blurLevel-1 frames. Counts 5 and 10 use
                // stronger opacity and lower saturation; any other count keeps 0.5 and 0.8.
                int windowSize = this.blurLevel;
                
                if (this.blurLevel == 5) {
                    blendOpacity = 0.60F;
                    satMult = 0.7F;
                } else if (this.blurLevel == 10) {
                    blendOpacity = 0.7F;
                    satMult = 0.6F;
                }
                
                String lastString;
                String blendPrefix = "[IN";
                String blendSuffix = "S]";
                lastString = ",";
                // For windowSize 3 this builds ,split=3 [in0][in1][in2]; then
                // [in0]setpts=PTS+2[IN0S];[in1]setpts=PTS+1[IN1S];[in2]setpts=PTS+0[IN2S]; then
                // [IN1S][IN0S]blend...[f1];[IN2S][f1]blend...[f2]; and finally [f2]hue=s=0.8.
                lastString = lastString + "split=" + windowSize + " ";
                int c2;
                
                for (c2 = 0; c2 < windowSize; c2++) {
                    lastString = lastString + "[in" + c2 + "]";
                }
                
                lastString = lastString + ";";
                
                for (c2 = 0; c2 < windowSize; c2++) {
                    // Copy c2 is delayed by windowSize-1-c2 timestamp units, so the first copy
                    // lags most and the last copy is unshifted.
                    lastString = lastString + "[in" + c2 + "]setpts=PTS+" + (windowSize - 1 - c2) + "[IN" + c2 + "S];";
                }
                
                // The first blend joins the first two copies into [f1]. The loop below folds each
                // further copy into the running result, so windowSize copies take windowSize-1
                // blends.
                lastString = lastString + "[IN1S][IN0S]blend=all_mode='softlight':all_opacity=" + blendOpacity + "[f1];";
                
                for (c2 = 1; c2 < windowSize - 1; c2++) {
                    lastString = lastString + blendPrefix + (c2 + 1) + blendSuffix + "[f" + c2 + "]blend=all_mode='softlight':all_opacity=" + blendOpacity + "[f" + (c2 + 1) + "];";
                }
                
                // The final blend output is desaturated and left unlabelled, so the comma-joined
                // sharpen and title fragments continue from it.
                lastString = lastString + "[f" + (windowSize - 1) + "]hue=s=" + satMult;
                blendString = lastString;
            }
            
            // When either check on SolvaZoApp.license returns false, the blend graph is dropped
            // and SolvaZoApp.renderMotionBlur is cleared, even if motionBlur was requested.
            if (!SolvaZoApp.license.c()
            	|| SolvaZoApp.license.j() == false) {
                blendString = "";
                SolvaZoApp.renderMotionBlur = false;
            }
            
            commands = new ArrayList<String>();
            commands.add(this.encoderPath);
            commands.add("-y");
            commands.add("-r");
            commands.add(this.frameRate + "");
            commands.add("-i"); 
            commands.add(this.frameDir.getPath() + File.separator + "LRT_%05d." + this.frameExtension);
            										  
            commands.add("-filter_complex");
            										
            // Filters run in this order: scale, crop, stabilization transform, speed, blend,
            // sharpen, then title. Each fragment starts with a comma and is empty when unused, so
            // disabled steps drop out of the chain.
            commands.add("" + "scale=" + this.width + ":" + this.height
            										 + cropString
            										 + (this.stabilize ? vidStabFilters : "")
            										 + speedString + blendString + sharpenString + titleString);

            commands.add("-c:v");
            commands.add(vidCodec);
            commands.add("-pix_fmt");
            commands.add(pixFormat);
            
            // ProRes gets a fixed thread count and the quality number as its profile; H.264 gets
            // the crf chosen above.
            if (this.codec.equals("ProRes")) { 
                commands.add("-threads");
                commands.add("8");
                
                commands.add("-profile:v");
                commands.add(vidProfile);
            } else {
                commands.add("-crf");
                commands.add(crf + "");
            }
            
            commands.add("-an");
            commands.add("-metadata");
            // No shell is involved, so the quote characters reach the encoder as part of the
            // value.
            commands.add("creation_time=" + "\"" + ext + "\"");
            
            commands.add("-r");
            commands.add(this.frameRate + "");
            commands.add(tempVideo.getPath());
            encoder = new ProcessBuilder(commands).start();
            MainFrame.startStreamReader(encoder.getInputStream(), this.frameDir.getName(), this.frameDir.list().length, this.speed, Messages.get("RENDERING"));
            MainFrame.startStreamReader(encoder.getErrorStream(), this.frameDir.getName(), this.frameDir.list().length, this.speed, Messages.get("RENDERING"));
            MainFrame.log.debug("Launched encoder.");
            MainFrame.log.debug("Speed " + this.speed);
            MainFrame.log.debug("Quality " + this.quality);
            MainFrame.log.debug("Frame rate " + this.frameRate);
            MainFrame.log.debug("Output cs " + this.colorSpace);
            MainFrame.updateSecondaryStatus("RENDER", Messages.get("RENDERING"), 0, 10);
            
            int retVal2;
            
            try {
                // Cancellation here mirrors the analysis pass: kill, wait a second, delete the
                // partial temp file, reset the status and return "done.".
                retVal2 = encoder.waitFor();
            } catch (InterruptedException e) {
            	MainFrame.log.debug("User cancelled task, killing external encoder.");
            	encoder.destroy();
                
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {
                }
                
                if ((tempVideo.exists() && tempVideo.delete())) {
                	MainFrame.log.info("Deleted incomplete file.");
                }
                
                // On cancel the sequence is kept even when deleteFrames is set; this branch only logs.
                if (this.deleteFrames) {
                	MainFrame.log.info("Not deleting temporary sequence.");
                }
                
                MainFrame.updateSecondaryStatus("RENDER", "", 0, 0);
                return "done.";
            }
            
            // A failed main encode shows an error and deletes the temp file, then falls through to
            // return "done." at the end.
            if (retVal2 != 0) {
            	MainFrame.log.error("External encoder exited with error " + retVal2);
            	this.owner.postMessage(Messages.get("ERROR"), Messages.get("ERROR.EXTERNAL.ENCODER"));
                
                if (tempVideo.exists() && tempVideo.delete()) {
                    MainFrame.log.info("Deleted incomplete file.");
                }
            } else {
            	MainFrame.log.debug("External encoder finished successfully.");
                
                try {
                    // The output is copied rather than renamed into place. On IOException the temp
                    // file is kept, its path logged and "error." returned.
                    Utils.copy(tempVideo, finalVideo);
                } catch (IOException e) {
                	MainFrame.log.error("Could not copy temporary file to render directory (" + finalVideo.getPath() + ")");
                	MainFrame.log.error(e.getMessage());
                	MainFrame.log.error("The temporary file is still in: " + tempVideo.getPath());
                	this.owner.postMessage(Messages.get("ERROR"),
                			Messages.get("COULD.NOT.COPY.TEMPORARY.FILE") + finalVideo.getPath() + Messages.get("COULD.NOT.COPY.TEMPORARY.FILE.2"));
                	return "error.";
                }
                
                MainFrame.log.info("Copied temporary file to render directory.");
                
                // A failed delete is only logged; the rendered output is already in place.
                if (tempVideo.delete()) {
                    MainFrame.log.info("...deleted temporary file.");
                } else {
                    MainFrame.log.error("Could not delete temporary file.");
                }
                
                MainFrame.log.info("Rendered video is located at: " + renderPath);
                
                // Frames are deleted only here, after the copy has succeeded.
                if (this.deleteFrames) {
	                MainFrame.log.info("Deleting temporary sequence files.");
	                
	                if (Utils.delete(this.frameDir)) {
	                	MainFrame.log.info("Successfully removed " + this.frameDir.getPath());
	                } else {
	                	MainFrame.log.error("Could not delete " + this.frameDir.getPath());
	                }
                }
            }
        } catch (IOException e) {
        	// Reached when the temp file cannot be created or an encoder process cannot be
        	// started.
        	MainFrame.log.error("Could not launch encoder", e);
        	this.owner.postMessage(Messages.get("ERROR"), Messages.get("ERROR.LAUNCHING.ENCODER"));
        }
        
        MainFrame.updateSecondaryStatus("RENDER", "", 0, 0);
        return "done.";
    }
    
    @Override
    protected final void done() {
    	// Runs on the event thread after doInBackground finishes or the task is cancelled, so the
    	// RENDER status is reset in every outcome.
    	MainFrame.updateSecondaryStatus("RENDER", "", 0, 0);
    }
    
}
