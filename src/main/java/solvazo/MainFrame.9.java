package solvazo;

import app.brivoria.AdjustDialog;
import exposure.ExposureCalc;
import imaging.ImageProcessor;
import java.awt.Color;
import java.awt.event.ContainerListener;
import java.awt.event.KeyListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import solvazo.photo.PhotoList;
import solvazo.photo.PhotoSettings;
import solvazo.tools.ExifTool;
import solvazo.tools.WorkerQueue;
import org.apache.log4j.Logger;
import progress.ProgressHandler;

public class MainFrame extends JFrame implements ContainerListener, KeyListener {

    public static MainFrame instance = null;
    public static final Logger log = SolvaZoApp.logger;
    public static WorkerQueue taskQueue = new WorkerQueue();
    public static WorkerQueue secondaryQueue = new WorkerQueue();
    public SwingWorker worker2;
    public double baseScale = 0.125;
    public static Color highlightColor2;
    public static int counter;
    public PhotoList photos;
    private JTextArea logArea = new JTextArea();
    public SolvaZoApp settings;
    JCheckBox deflickerCheck;
    JSlider slider;
    JTable table = null;
    FrameTableModel tableModel;
    public boolean active = true;
    public ProgressHandler progressHandler;
    public JButton mainButton;
    public JLabel statusLabel;
    public JLabel infoLabel;
    public ToolButton firstToolButton;
    public ToolButton secondToolButton;
    public ToolButton thirdToolButton;
    public ToolButton fourthToolButton;
    public ToolButton fifthToolButton;
    public ToolButton sixthToolButton;

    public final boolean prepareBrivoRia() {
        if (!photos.allHaveShutterSpeed() && !photos.allHaveIso()) {
            boolean finished = false;
            if (photos == null || photos.size() == 0) {
                JOptionPane.showMessageDialog(this,
                        Messages.get("PLEASE.LOAD.A.FOLDER.WITH.IMAGES.FIRST"),
                        Messages.get("NO.IMAGES"),
                        JOptionPane.INFORMATION_MESSAGE);
                finished = false;
            } else {
                boolean previewsLoaded = true;
                for (int i = 0; i < photos.size(); i++) {
                    if (photos.getPhoto(i).getMean() == null) {
                        JOptionPane.showMessageDialog(this,
                                Messages.get("PLEASE.RELOAD.THE.FOLDER.AND.WAIT"),
                                Messages.get("PREVIEW.LOADING.NOT.COMPLETED"),
                                JOptionPane.INFORMATION_MESSAGE);
                        previewsLoaded = false;
                        break;
                    }
                }
                if (previewsLoaded) {
                    if (!SolvaZoApp.allPhotosReady(photos)) {
                        finished = false;
                        JOptionPane.showMessageDialog(this,
                                "<html><b>"
                                + Messages.get("IMAGES.WITHOUT.METADATA.FOUND")
                                + "</b> <br><br>"
                                + Messages.get("YOU.MUST.FIX.THESE.ISSUES.FIRST")
                                + "</html>",
                                Messages.get("ERROR"),
                                JOptionPane.ERROR_MESSAGE);
                    } else {
                        finished = true;
                    }
                }
            }
            if (!finished) {
                return false;
            }
        }

        // Fewer than three photos leaves no room for a keyframe between first and last, so nothing
        // is changed.
        if (photos.size() < 3) {
            return false;
        }
        String lastAperture = photos.getPhoto(0).getAperture();
        String lastShutterSpeed = photos.getPhoto(0).getShutterSpeed();
        String lastIso = photos.getPhoto(0).getIso();
        int autoModeImages = 0;
        boolean brivoRiaSeq = true;
        for (int i = 1; i < photos.size(); i++) {
            PhotoSettings photo = photos.getPhoto(i);
            // When any photo lacks shutter speed or ISO, or optical keyframes are forced, the
            // brightness-based method takes over and this method returns true without the EV
            // analysis.
            if (photo.getShutterSpeed() == null || photo.getIso() == null || SolvaZoApp.opticalKeyframes) {
                log.info("Exif-Data for ISO/ShutterSpeed not complete, using old method for creating Holy Grail Keyframes.");
                createAutoKeyframes();
                return true;
            }
            // A null value on a photo never counts as a change; when a change is found, all three
            // reference values are replaced, including any null ones.
            if ((photo.getAperture() != null && !photo.getAperture().equals(lastAperture))
                    || (photo.getShutterSpeed() != null && !photo.getShutterSpeed().equals(lastShutterSpeed))
                    || (photo.getIso() != null && !photo.getIso().equals(lastIso))) {
                lastAperture = photo.getAperture();
                lastShutterSpeed = photo.getShutterSpeed();
                lastIso = photo.getIso();
                autoModeImages++;
            }
        }

        //When more than a few images changed their exposure settings, let the user decide
        if (autoModeImages == 0) {
            brivoRiaSeq = false;
        } else if (autoModeImages > photos.size() * 0.3f) {
            int replaceWanted = JOptionPane.showOptionDialog(this,
                    "<html>"
                    + Messages.get("HOLY.GRAIL.DESC")
                    + "</html>",
                    Messages.get("HOLY.GRAIL.APPROACH"),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    new String[]{Messages.get("YES"), Messages.get("NO")},
                    Messages.get("NO"));
            if (replaceWanted == JOptionPane.CLOSED_OPTION) {
                return false;
            } else if (replaceWanted == JOptionPane.YES_OPTION) {
                brivoRiaSeq = true;
            } else {
                brivoRiaSeq = false;
            }
        } else if (autoModeImages > photos.size() * 0.05) {
            int replaceWanted = JOptionPane.showOptionDialog(this,
                    "<html>"
                    + Messages.get("HOLY.GRAIL.DESC")
                    + "</html>",
                    Messages.get("HOLY.GRAIL.APPROACH"),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    new String[]{Messages.get("YES"), Messages.get("NO")},
                    Messages.get("NO"));
            if (replaceWanted == JOptionPane.CLOSED_OPTION) {
                return false;
            } else if (replaceWanted == JOptionPane.YES_OPTION) {
                brivoRiaSeq = true;
            } else {
                brivoRiaSeq = false;
            }
        }
        if (brivoRiaSeq == true) {
            log.info("Holy Grail sequence.");
        } else {
            log.info("No Holy Grail sequence. " + ((autoModeImages > 0) ? "Shot in auto-mode." : "Shot manually."));
        }
        if (brivoRiaSeq == false) {
            photos.getPhoto(0).setRating(1);
            photos.getPhoto(photos.size() - 1).setRating(1);
            markKeyframes(0, photos.size());
            tableModel.refreshColumn(0);
            tableModel.refreshColumn(1);
            updatePreviewFromSelection();
            return true;
        } else if (brivoRiaSeq == true) {
            Double lastApertureEv;
            Double lastExposureTime;
            Double lastISO;
            //only if some aperture is missing, we offer the lens tagger
            if (!photos.allHaveAperture()) {
                int i = JOptionPane.showOptionDialog(this,
                        Messages.get("LENS.TAGGER.DESC"),
                        Messages.get("LENS.TAGGER"),
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE,
                        null,
                        new String[]{Messages.get("YES"), Messages.get("NO")},
                        Messages.get("NO"));
                if (i == JOptionPane.YES_OPTION) {
                    setApertureManually(photos);
                }
            }
            lastApertureEv = photos.getPhoto(0).getApertureEv();
            lastExposureTime = photos.getPhoto(0).getExposureTime();
            lastISO = photos.getPhoto(0).getIsoValue();
            double threshold = SolvaZoApp.evSkipThreshold;
            int skipped = 0;
            for (int i = 1; i < photos.size(); i++) {
                boolean isLastImage = (i == photos.size() - 1);
                PhotoSettings photo = photos.getPhoto(i);
                // changeEv sums the log2 ratios of aperture EV, exposure time and ISO, old over
                // new; for example 1/100 s followed by 1/50 s gives log2(0.5) = -1 EV, and ISO 200
                // followed by ISO 100 adds +1, so the two cancel to 0.
                double changeEv = org.apache.commons.math.util.MathUtils.log(2, lastApertureEv / photo.getApertureEv());
                changeEv += org.apache.commons.math.util.MathUtils.log(2, lastExposureTime / photo.getExposureTime());
                changeEv += org.apache.commons.math.util.MathUtils.log(2, lastISO / photo.getIsoValue());
                // Only changes larger than the configured threshold in either direction start a
                // new keyframe pair; smaller non-zero changes are counted as skipped and their
                // rating is cleared.
                if ((changeEv < -threshold) || (changeEv > threshold)) {
                    // On the last image no 2/3 pair is set, because it is rated 1 as an end
                    // keyframe after the loop and would be overwritten anyway.
                    if (!isLastImage) {
                        //mark last non changing image as keyframe (if we're not already at the last image)
                        photos.getPhoto(i - 1).setRating(2);
                        photo.setRating(3);
                    }
                } else {
                    photo.setRating(0);
                    if (changeEv != 0) {
                        skipped++;
                        final DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(new Locale("EN", "US"));
                        df.applyPattern("#0.00");
                        log.info("Skipped small EV-change at position " + i + ": " + df.format(changeEv) + " probably caused by camera automatic.");
                    }
                }
                // The reference moves forward on every image, so each change is measured against
                // the immediately preceding photo, not against the last keyframe.
                lastApertureEv = photo.getApertureEv();
                lastExposureTime = photo.getExposureTime();
                lastISO = photo.getIsoValue();
            }
            photos.getPhoto(0).setRating(1);
            photos.getPhoto(photos.size() - 1).setRating(1);
            if (skipped > 0) {
                final String title = Messages.get("SKIPPED.EV.ADJUSTMENTS");
                final String msg = Messages.get("SKIPPED.EV.ADJUSTMENTS.INFO") + " " + skipped;
                SwingUtilities.invokeLater(new HtmlDialogTask(this, msg, title, JOptionPane.INFORMATION_MESSAGE));
            }
        } else {
            markKeyframes(0, photos.size());
        }
        tableModel.refreshColumn(0);
        tableModel.refreshColumn(1);
        updatePreviewFromSelection();
        return true;
    }

    private void createAutoKeyframes() {

        //unboxes every mean value, fails if a preview has none yet
        for (int i = 0; i < photos.size(); i++) {
            // The unboxing of each Double mean throws on a null value, so this loop stops before
            // any rating is changed if a preview is not loaded.
            double mean = photos.getPhoto(i).getMean();
        }

        int lastKeyframePosition = 0;
        PhotoSettings photoFromThisRange = null;
        PhotoSettings photoFromThisRange2 = null;
        int askedUser = -1; //ask only first time

        for (int i = 0; i < photos.size(); i++) {
            PhotoSettings photo = photos.getPhoto(i);
            double mean = photo.getMean();

            if (i > 0) {
                // Did we enter a new keyframe range?
                boolean isLast = i == (photos.size() - 1);
                boolean newKeyframe = false;
                // A mean difference of more than 0.05 to the previous photo starts a new keyframe
                // range; for example 0.42 followed by 0.48 does, 0.42 followed by 0.46 does not.
                if (Math.abs(mean - photos.getPhoto(i - 1).getMean()) > 0.05) {
                    newKeyframe = true;
                }
                boolean userConfirmed = true;
                if (newKeyframe || isLast) {
                    // ask once, when the mean differs from the previous photo by more than the threshold
                    if ((askedUser == -1) && (Math.abs(mean - photos.getPhoto(i - 1).getMean()) > 0.05)) {
                        int replaceWanted = JOptionPane.showOptionDialog(this,
                                "<html>"
                                + Messages.get("HOLY.GRAIL.DESC")
                                + "</html>",
                                Messages.get("HOLY.GRAIL.APPROACH"),
                                JOptionPane.YES_NO_OPTION,
                                JOptionPane.QUESTION_MESSAGE,
                                null,
                                new String[]{Messages.get("YES"), Messages.get("NO")},
                                Messages.get("NO"));
                        if (replaceWanted == JOptionPane.YES_OPTION) {
                            userConfirmed = true;
                            askedUser = 1;
                        } else {
                            userConfirmed = false;
                            photos.getPhoto(0).setRating(1);
                            photos.getPhoto(photos.size() - 1).setRating(1);
                            markKeyframes(0, photos.size());
                            tableModel.refreshColumn(0);
                            tableModel.refreshColumn(1);
                            updatePreviewFromSelection();
                            return;
                        }
                    }
                    // The last photo only closes the range through markKeyframes; a 2/3 pair there
                    // would be replaced by the end rating of 1.
                    if (!isLast) {
                        photoFromThisRange = photos.getPhoto(i - 1);
                        photoFromThisRange2 = photos.getPhoto(i);
                        if (userConfirmed) {
                            photoFromThisRange.setRating(2);
                            photoFromThisRange2.setRating(3);
                        }
                    }
                    photos.getPhoto(0).setRating(1);
                    photos.getPhoto(photos.size() - 1).setRating(1);
                    // Photos between the previous jump and this one are filled with evenly spaced
                    // keyframes, then this jump becomes the start of the next range.
                    markKeyframes(lastKeyframePosition, i);
                    lastKeyframePosition = i;
                }
            }
            tableModel.refreshColumn(0);
            tableModel.refreshColumn(1);
            updatePreviewFromSelection();
            // The status shows progress as the current index against the total photo count; the
            // call after the loop clears it with empty text and zero counts.
            updateMainStatus("CREATE.KEYFRAMES", Messages.get("CREATE.AUTO.KEYFRAMES"), i, photos.size());
        }

        updateMainStatus("CREATE.KEYFRAMES", "", 0, 0);

        //only if the user has confirmed the Holy Grail approach, we offer the lens tagger
        if ((askedUser > 0) && (!photos.allHaveAperture())) {
            int i = JOptionPane.showOptionDialog(this,
                    Messages.get("LENS.TAGGER.DESC"),
                    Messages.get("LENS.TAGGER"),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    new String[]{Messages.get("YES"), Messages.get("NO")},
                    Messages.get("NO"));
            if (i == JOptionPane.YES_OPTION) {
                setApertureManually(photos);
            }
        }

        tableModel.refreshColumn(0);
        tableModel.refreshColumn(1);
        updatePreviewFromSelection();
    }

    /**
     * Unchecks deflicker and resets the values of all photos
     */
    public final void resetDeflicker() {
        // The check box is cleared first so the view does not show deflicker as active after the
        // values are reset.
        if (deflickerCheck.isSelected()) {
            deflickerCheck.setSelected(false);
        }
        photos.resetValues();
        photos.resetDisplayValues();
        refreshView();
        ((FrameTableModel) table.getModel()).refreshColumn(PhotoSettings.deflickerIndex + FrameTableModel.valueColumnOffset);
        ((FrameTableModel) table.getModel()).refreshColumn(1);
        updatePreviewFromSelection();
    }

    /**
     * Opens settings dialog
     */
    public final void openSettingsDialog() {
        AdjustDialog dialog = new AdjustDialog(this);
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
    }

    /**
     * Computes deflicker values from the mean brightness of the images and applies them
     */
    public final void applyExposureRamp(float offset, float scale, float dirs) {

        double[] tmpRamp = new double[photos.size()];
        for (int c = 0; c < photos.size(); c++) {
            if (photos.getPhoto(c).getMean() != null) {
                tmpRamp[c] = photos.getPhoto(c).getMean();
            }
        }
        double dfl[] = tmpRamp;
        double xOffset = offset;
        double xScale = scale;
        double xDirs = dirs;
        //find possible exposure jumps ===========================================================================
        double[] summedExposure = new double[photos.size()];
        double importVal = 0;
        double globalMin = 1.0; //some reasonable exposure value
        double globalMax = 0.0;
        boolean changeFound = false;
        // summedExposure carries each mean plus the offset collected from all earlier 2/3 jumps,
        // so a brightness jump at a keyframe pair is removed from the curve that follows it.
        summedExposure[0] = photos.getPhoto(0).getMean();
        for (int c = 1; c < photos.size(); c++) {
            PhotoSettings photo = photos.getPhoto(c);
            if (photo.getMean() != null) {
                PhotoSettings lastPhoto = photos.getPhoto(c - 1);
                if (c > 0) {
                    if ((photo.getRating() == 3) || (photo.getRating() == 2)) {
                        if ((lastPhoto.getRating() == 2) || (lastPhoto.getRating() == 3)) {
                            // The offset grows by the brightness drop across the pair; for example
                            // means 0.6 then 0.4 add 0.2, so the photo after the jump is counted
                            // as 0.6.
                            importVal += lastPhoto.getMean() - photo.getMean();
                            changeFound = true;
                        }
                    }
                }
                summedExposure[c] = importVal + photo.getMean();
                if (summedExposure[c] < globalMin) {
                    globalMin = summedExposure[c];
                }
                if (summedExposure[c] > globalMax) {
                    globalMax = summedExposure[c];
                }
            }
        }
        // Without any 2/3 pair dfl keeps the raw means, so the deflicker target equals each
        // photo's own mean.
        if (changeFound) {
            for (int c = 0; c < photos.size(); c++) {
                PhotoSettings photo = photos.getPhoto(c);
                if (photo != null) {
                    // The summed curve is scaled into 0.25 to 0.5: the minimum maps to 0.25 and
                    // the maximum to 0.5, for example a value halfway between gives 0.375.
                    dfl[c] = (((summedExposure[c] - globalMin) / (globalMax - globalMin)) / 4) + 0.25; //use only a quarter of the range, starting at 0.25
                    // x runs from -0.5 at the first photo to just below 1.5 at the last, so dirs
                    // adds a linear tilt across the sequence on top of scale and offset.
                    float x = (((float) c) / (float) photos.size()) * 2f - 0.5f;
                    dfl[c] = (dfl[c] * xScale) + (x * xDirs) + xOffset;
                }
            }
        }
        //end find possible exposure jumps =======================================================================
        double[] deflickerEv = dfl;

        for (int i = 0; i < photos.size(); i++) {
            final PhotoSettings photo = photos.getPhoto(i);
            Double tmp = (Double) photo.getValue(PhotoSettings.deflickerIndex);
            if (tmp != null) {
            }

            tmp = 0.0;
            if (photo.getMean() != null) {
                // The target difference is shifted by 0.5, rounded to the exposure step and
                // negated; photos without a mean keep 0.0.
                tmp = new Double(-ExposureCalc.roundToStep((photo.getMean() - deflickerEv[i]) + 0.5));
            }
            // Values above 5 and NaN are capped at 5.0; there is no lower bound here.
            if (tmp > 5 || tmp.isNaN()) {
                tmp = new Double(5.0);
            }

            photo.setValue(PhotoSettings.deflickerIndex, tmp);
        }

        // EV values between keyframe pairs are computed before the transition set is applied, so
        // the transition uses the corrected deflicker values.
        computeEvValues();
        int old = SolvaZoApp.mainWindow.slider.getValue();
        // The slider is set to 95 only for the transition pass and restored afterwards, so the
        // user's position is unchanged when this method returns.
        slider.setValue(95);
        SolvaZoApp.applyTransitionSet(photos, 0, PhotoSettings.deflickerIndex);
        slider.setValue(old);
    }

    //compute the EV values for all images between 2 keyframes
    public final void computeEvValues() {
        PhotoSettings photoA = null;
        PhotoSettings photoB = null;

        //go through the entire photoset
        for (int f = 0; f < (photos.size() - 1); f++) {

            // Two successive keyframes rated 2 or 3
            if (((((photos.getPhoto(f).getRating() == 2) && photos.getPhoto(f + 1).getRating() == 3))
                    || (((photos.getPhoto(f).getRating() == 2) && photos.getPhoto(f + 1).getRating() == 2))
                    || (((photos.getPhoto(f).getRating() == 3) && photos.getPhoto(f + 1).getRating() == 3)))
                    || (((photos.getPhoto(f).getRating() == 3) && photos.getPhoto(f + 1).getRating() == 2))) {

                //select photoA and photoB
                photoA = photos.getPhoto(f);
                photoB = photos.getPhoto(f + 1);

                //copy values from photoA to PhotoB
                for (int j = (FrameTableModel.editableColumnCount); j < photoA.getValues().length; j++) {
                    photoB.getValues()[j] = photoA.getValue(j);
                }

                //get deflicker value of A
                int exposure = PhotoSettings.deflickerIndex;
                Double dfl = (Double) photoA.getValue(exposure);

                double tme_a,
                 tme_b,
                 fnb_a,
                 fnb_b,
                 iso_a,
                 iso_b;

                // Get the shutter speeds and transform back to numbers
                String shutterA = photoA.getShutterSpeed();
                String shutterB = photoB.getShutterSpeed();

                // Shutter speeds written as "1/x" are turned into seconds by inverting the parsed
                // denominator; for example "1/125" gives about 1/128.
                if (shutterA.startsWith("1/")) {
                    tme_a = 1 / parseExposureValue(shutterA.substring(2, shutterA.length()));
                } else {
                    tme_a = parseExposureValue(shutterA);
                }
                if (shutterB.startsWith("1/")) {
                    tme_b = 1 / parseExposureValue(shutterB.substring(2, shutterB.length()));
                } else {
                    tme_b = parseExposureValue(shutterB);
                }

                // Compute the exposure difference due to shutter speed
                double tme_dfl = org.apache.commons.math.util.MathUtils.log(2.0, (tme_a / tme_b));

                //add the shutter speed difference to dfl
                dfl = dfl + tme_dfl;

                //compute the ISOs to whole numbers
                iso_a = (int) parseExposureValue(photoA.getIso());
                iso_b = (int) parseExposureValue(photoB.getIso());
                // Compute the exposure difference due to ISO
                if ((iso_a > 0) && (iso_b > 0)) {
                    double iso_dfl = org.apache.commons.math.util.MathUtils.log(2.0, (iso_b / iso_a));

                    // Remove the ISO difference from dfl
                    dfl = dfl - iso_dfl;
                }

                // compute the aperture difference in EV between frames
                double fnb_dfl = 0;
                fnb_a = ExifTool.parseApertureValue(photoA.getAperture());
                fnb_b = ExifTool.parseApertureValue(photoB.getAperture());
                if ((fnb_a > 0) && (fnb_b > 0)) {
                    // The f-number ratio is squared because light passing the aperture scales with
                    // its area; f/4 on A and f/5.6 on B gives about -1 EV, so dfl grows by 1.
                    fnb_dfl = org.apache.commons.math.util.MathUtils.log(2.0, (Math.pow(fnb_a, 2) / Math.pow(fnb_b, 2)));

                    // Remove the aperture from dfl
                    dfl = dfl - fnb_dfl;
                }

                //limit mindfl and maxdfl
                if (dfl > 5) {
                    dfl = 5.0;
                }

                if (dfl < -5) {
                    dfl = -5.0;
                }

                // Set the new deflicker
                photoB.setValue(exposure, dfl);
            }
        }

        tableModel.fireTableDataChanged();
        updatePreviewFromSelection();
    }

    /**
     * Known strings map to powers of two in thirds of a stop; for example "1600" gives 2^(32/3),
     * about 1625.5. Two strings may share one step, and any other string is parsed as a number,
     * with 0 returned when parsing fails.
     */
    private static double parseExposureValue(String str) {
        if (str.equals("400000")) {
            return Math.pow(2, (56.0 / 3.0));
        } else if (str.equals("320000")) {
            return Math.pow(2, (55.0 / 3.0));
        } else if (str.equals("250000")) {
            return Math.pow(2, (54.0 / 3.0));
        } else if (str.equals("200000")) {
            return Math.pow(2, (53.0 / 3.0));
        } else if (str.equals("160000")) {
            return Math.pow(2, (52.0 / 3.0));
        } else if (str.equals("125000")) {
            return Math.pow(2, (51.0 / 3.0));
        } else if (str.equals("100000")) {
            return Math.pow(2, (50.0 / 3.0));
        } else if (str.equals("80000")) {
            return Math.pow(2, (49.0 / 3.0));
        } else if (str.equals("64000")) {
            return Math.pow(2, (48.0 / 3.0));
        } else if (str.equals("50000")) {
            return Math.pow(2, (47.0 / 3.0));
        } else if (str.equals("40000")) {
            return Math.pow(2, (46.0 / 3.0));
        } else if (str.equals("32000")) {
            return Math.pow(2, (45.0 / 3.0));
        } else if (str.equals("25000")) {
            return Math.pow(2, (44.0 / 3.0));
        } else if (str.equals("20000")) {
            return Math.pow(2, (43.0 / 3.0));
        } else if (str.equals("16000")) {
            return Math.pow(2, (42.0 / 3.0));
        } else if (str.equals("12500")) {
            return Math.pow(2, (41.0 / 3.0));
        } else if (str.equals("10000")) {
            return Math.pow(2, (40.0 / 3.0));
        } else if (str.equals("8000")) {
            return Math.pow(2, (39.0 / 3.0));
        } else if (str.equals("6400")) {
            return Math.pow(2, (38.0 / 3.0));
        } else if (str.equals("5000")) {
            return Math.pow(2, (37.0 / 3.0));
        } else if (str.equals("4000")) {
            return Math.pow(2, (36.0 / 3.0));
        } else if (str.equals("3200")) {
            return Math.pow(2, (35.0 / 3.0));
        } else if (str.equals("2500")) {
            return Math.pow(2, (34.0 / 3.0));
        } else if (str.equals("2000")) {
            return Math.pow(2, (33.0 / 3.0));
        } else if (str.equals("1600")) {
            return Math.pow(2, (32.0 / 3.0));
        } else if (str.equals("1250")) {
            return Math.pow(2, (31.0 / 3.0));
        } else if (str.equals("1000")) {
            return Math.pow(2, (30.0 / 3.0));
        } else if (str.equals("800")) {
            return Math.pow(2, (29.0 / 3.0));
        } else if (str.equals("640")) {
            return Math.pow(2, (28.0 / 3.0));
        } else if (str.equals("500")) {
            return Math.pow(2, (27.0 / 3.0));
        } else if (str.equals("400")) {
            return Math.pow(2, (26.0 / 3.0));
        } else if (str.equals("320")) {
            return Math.pow(2, (25.0 / 3.0));
        } else if (str.equals("250")) {
            return Math.pow(2, (24.0 / 3.0));
        } else if (str.equals("200")) {
            return Math.pow(2, (23.0 / 3.0));
        } else if (str.equals("160")) {
            return Math.pow(2, (22.0 / 3.0));
        } else if (str.equals("125")) {
            return Math.pow(2, (21.0 / 3.0));
        } else if (str.equals("100")) {
            return Math.pow(2, (20.0 / 3.0));
        } else if (str.equals("80")) {
            return Math.pow(2, (19.0 / 3.0));
        } else if (str.equals("79")) {
            return Math.pow(2, (19.0 / 3.0));
        } else if (str.equals("60")) {
            return Math.pow(2, (18.0 / 3.0));
        } else if (str.equals("63")) {
            return Math.pow(2, (18.0 / 3.0));
        } else if (str.equals("50")) {
            return Math.pow(2, (17.0 / 3.0));
        } else if (str.equals("40")) {
            return Math.pow(2, (16.0 / 3.0));
        } else if (str.equals("30")) {
            return Math.pow(2, (15.0 / 3.0));
        } else if (str.equals("25")) {
            return Math.pow(2, (14.0 / 3.0));
        } else if (str.equals("20")) {
            return Math.pow(2, (13.0 / 3.0));
        } else if (str.equals("15")) {
            return Math.pow(2, (12.0 / 3.0));
        } else if (str.equals("13")) {
            return Math.pow(2, (11.0 / 3.0));
        } else if (str.equals("10")) {
            return Math.pow(2, (10.0 / 3.0));
        } else if (str.equals("8")) {
            return Math.pow(2, (9.0 / 3.0));
        } else if (str.equals("6")) {
            return Math.pow(2, (8.0 / 3.0));
        } else if (str.equals("5")) {
            return Math.pow(2, (7.0 / 3.0));
        } else if (str.equals("4")) {
            return Math.pow(2, (6.0 / 3.0));
        } else if (str.equals("3.2")) {
            return Math.pow(2, (5.0 / 3.0));
        } else if (str.equals("3")) {
            return Math.pow(2, (5.0 / 3.0));
        } else if (str.equals("2.5")) {
            return Math.pow(2, (4.0 / 3.0));
        } else if (str.equals("2")) {
            return Math.pow(2, (3.0 / 3.0));
        } else if (str.equals("1.6")) {
            return Math.pow(2, (2.0 / 3.0));
        } else if (str.equals("1.3")) {
            return Math.pow(2, (1.0 / 3.0));
        } else if (str.equals("1")) {
            return Math.pow(2, (0.0 / 3.0));
        } else if (str.equals("0.8")) {
            return 1f / Math.pow(2, (1.0 / 3.0));
        } else if (str.equals("0.6")) {
            return 1f / Math.pow(2, (2.0 / 3.0));
        } else if (str.equals("0.5")) {
            return 1f / Math.pow(2, (3.0 / 3.0));
        } else if (str.equals("0.4")) {
            return 1f / Math.pow(2, (4.0 / 3.0));
        } else if (str.equals("0.3")) {
            return 1f / Math.pow(2, (5.0 / 3.0));
        } else {
            try {
                log.debug("Value did not transform: " + str);
                return Double.parseDouble(str);
            } catch (NumberFormatException e) {
                log.error(e.getMessage());
            }
        }
        return Double.valueOf(0);
    }
    public ImageProcessor frameSettings = new ImageProcessor();

    private void markKeyframes(int fromFrame, int toFrame) {
        //get photo1 data
        photos.getPhoto(fromFrame).loadPreview(SolvaZoApp.previewWidth, SolvaZoApp.previewHeight, false);
        //get photo2 data 
        photos.getPhoto(toFrame - 1).loadPreview(SolvaZoApp.previewWidth, SolvaZoApp.previewHeight, false);

        final double photo1MeanAsDouble = photos.getPhoto(fromFrame).getMean();
        final double photo2MeanAsDouble;
        // When the range ends one before the last photo, the last photo itself is used as the end
        // brightness.
        if (toFrame == photos.size() - 1) {
            photo2MeanAsDouble = photos.getPhoto(toFrame).getMean();
        } else {
            photo2MeanAsDouble = photos.getPhoto(toFrame - 1).getMean();
        }

        double minimumEvForKeyframeInRangeInEvs = 0.05;
        // One keyframe is planned for each 0.05 of mean difference; for example a difference of
        // 0.3 gives 6.
        int keyframesInRange = (int) (Math.abs(photo2MeanAsDouble - photo1MeanAsDouble) / minimumEvForKeyframeInRangeInEvs);
        // How many images between each keyframe
        if (keyframesInRange > 1) {
            // If the planned keyframes would be fewer than 50 images apart, the count is reduced
            // to the range length divided by 50, minus one; ranges shorter than 100 images thus
            // end with zero or fewer and get no inner keyframes.
            if (((toFrame - fromFrame) / (keyframesInRange + 1)) < 50) {
                keyframesInRange = (toFrame - fromFrame) / 50 - 1;
            }
        }
        // With no planned keyframe the ratings inside the range are left as they are.
        if (keyframesInRange > 0) {
            int deltaPhotoRangeIndex = ((toFrame - fromFrame) / (keyframesInRange));
            for (int key = 1; key < (toFrame - fromFrame) - 1; key++) {
                // A keyframe is placed on every multiple of the spacing, but not within 80 percent
                // of a spacing before the end of the range; for example 200 images with spacing 50
                // get keyframes at 50 and 100, not 150.
                boolean setKeyframeNow = ((key % deltaPhotoRangeIndex) == 0) && (key < (toFrame - fromFrame - ((int) (deltaPhotoRangeIndex * .8))));
                if (setKeyframeNow) {
                    photos.getPhoto(key + fromFrame).setRating(1);
                } else {
                    photos.getPhoto(key + fromFrame).setRating(0);
                }
            }
        }
    }

    /**
     * Removes the rating of all photos
     */
    public final void clearKeyframes() {
        for (int i = 0; i < photos.size(); i++) {
            photos.getPhoto(i).setRating(0);
            // Column 0 holds the rating, so only that column is refreshed for each photo.
            tableModel.refreshColumn(0);
        }
        updatePreviewFromSelection();
    }
}
