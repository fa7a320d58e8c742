/*
 * Keeps an ordered list of PhotoSettings and answers questions about the whole set: whether every
 * photo carries a value, whether all share a value, crop or size, and where a value first appears
 * or disappears. It sorts by name or create date with the two comparators, and fills each photo's
 * reference box between keyframes by curve interpolation, which PressReleaseListener runs after it
 * changes the boxes. The list is raw, so each element must be a PhotoSettings or the casts here
 * throw ClassCastException; the keyframe methods also need every photo to have a reference box.
 */
package solvazo.photo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import solvazo.tools.CurveInterpolator;

public final class PhotoList extends ArrayList
{
    private Comparator nameComparator;
    private Comparator dateComparator;

    public PhotoList() {
        this.nameComparator = new FileNameComparator();
        this.dateComparator = new CreateDateComparator();
    }

    /**
     * Collections.sort is stable, so photos that compare equal keep their current order.
     */
    public final void sortByName() {
        Collections.sort(this, this.nameComparator);
    }

    public final void sortByDate() {
        Collections.sort(this, this.dateComparator);
    }

    public final PhotoSettings getPhoto(final int index) {
        return (PhotoSettings) super.get(index);
    }

    /**
     * Both bounds are inclusive: getRange(2, 4) returns photos 2, 3 and 4 in a new list; from
     * greater than to gives an empty list, and to at or past size() throws
     * IndexOutOfBoundsException.
     */
    public final PhotoList getRange(int from, final int to) {
        PhotoList photoList = new PhotoList();
        while (from <= to) {
            photoList.add(photoList.size(), (PhotoSettings) super.get(from));
            ++from;
        }
        return photoList;
    }

    /**
     * Indices at or past size() are skipped, a negative one throws, and a repeated index adds the
     * same photo twice.
     */
    public final PhotoList select(final int[] indices) {
        PhotoList photoList = new PhotoList();
        if (indices.length == 0) {
            return photoList;
        }
        for (int i = 0; i < indices.length; ++i) {
            if (indices[i] < this.size()) {
                photoList.add(photoList.size(), (PhotoSettings) super.get(indices[i]));
            }
        }
        return photoList;
    }

    /**
     * Looks only at indices 1 to size()-2, so the first and last photo never count and a list of
     * fewer than three gives false.
     */
    public final boolean hasInnerFlagged() {
        for (int i = 1; i < this.size() - 1; ++i) {
            if (((PhotoSettings) super.get(i)).hasRating()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each allHave check is true for an empty list; aperture, like the create date below, also
     * counts "n/a" as missing.
     */
    public final boolean allHaveAperture() {
        for (int i = 0; i < this.size(); ++i) {
            String aperture;
            if ((aperture = ((PhotoSettings) super.get(i)).getAperture()) == null) {
                return false;
            }
            if (aperture.isEmpty()) {
                return false;
            }
            if (aperture.equals("n/a")) {
                return false;
            }
        }
        return true;
    }

    public final boolean allHaveShutterSpeed() {
        for (int i = 0; i < this.size(); ++i) {
            final String shutterSpeed;
            if ((shutterSpeed = ((PhotoSettings) super.get(i)).getShutterSpeed()) == null) {
                return false;
            }
            if (shutterSpeed.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    public final boolean allHaveIso() {
        for (int i = 0; i < this.size(); ++i) {
            final String iso;
            if ((iso = ((PhotoSettings) super.get(i)).getIso()) == null) {
                return false;
            }
            if (iso.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    public final boolean allHaveCreateDate() {
        for (int i = 0; i < this.size(); ++i) {
            String s;
            if ((s = ((PhotoSettings) super.get(i)).getCreateDate()) == null) {
                return false;
            }
            if (s.isEmpty()) {
                return false;
            }
            if (s.equals("n/a")) {
                return false;
            }
        }
        return true;
    }

    // index of the first photo whose value is set/empty differently from the first photo
    public final int indexOfValueChange(final int index) {
        // A value counts as set when getValueAsString gives neither null nor ""; photo 0 always
        // matches itself, so the result is -1 or at least 1. With values "", "", "f/4" the result
        // is 2; an empty list throws at get(0).
        boolean hasValue = false;
        boolean firstHasValue;
        if (((PhotoSettings) super.get(0)).getValueAsString(index) == null) {
            firstHasValue = false;
        } else {
            if (((PhotoSettings) super.get(0)).getValueAsString(index).equals("")) {
                hasValue = false;
            } else {
                hasValue = true;
            }
            firstHasValue = hasValue;
        }
        for (int i = 0; i < this.size(); ++i) {
            final PhotoSettings photoSettings;
            boolean photoHasValue;
            if ((photoSettings = (PhotoSettings) super.get(i)).getValueAsString(index) == null) {
                photoHasValue = false;
            } else if (photoSettings.getValueAsString(index).equals("")) {
                photoHasValue = false;
            } else {
                photoHasValue = true;
            }
            hasValue = photoHasValue;
            if (hasValue != firstHasValue) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Uses getValue rather than getValueAsString; a value counts as empty when it is null or
     * equals "", and an empty list gives false.
     */
    public final boolean allEmpty(final int index) {
        if (this.size() == 0) {
            return false;
        }
        for (int i = 0; i < this.size(); ++i) {
            final PhotoSettings photoSettings;
            if ((photoSettings = (PhotoSettings) super.get(i)).getValue(index) != null && !photoSettings.getValue(index).equals("")) {
                return false;
            }
        }
        return true;
    }

    public final boolean noneHaveAttachedData() {
        for (int i = 0; i < this.size(); ++i) {
            if (((PhotoSettings) super.get(i)).getXmp() != null) {
                return false;
            }
        }
        return true;
    }

    public final boolean allHaveReferenceArea() {
        for (int i = 0; i < this.size(); ++i) {
            if (((PhotoSettings) super.get(i)).getReferenceBox() == null || !((PhotoSettings) super.get(i)).hasReferenceArea()) {
                return false;
            }
        }
        return true;
    }

    public final boolean hasFutureDate() {
        // parse reads only the leading text that fits the pattern, so a trailing zone offset is
        // ignored and the time is read in the default zone; dates that fail to parse are skipped.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        for (int i = 0; i < this.size(); ++i) {
            final String s;
            if ((s = ((PhotoSettings) super.get(i)).getCreateDate()) != null && !s.equals("")) {
                final Calendar instance = Calendar.getInstance();
                try {
                    instance.setTime(simpleDateFormat.parse(s));
                }
                catch (ParseException ex) {
                    continue;
                }
                if (instance.after(Calendar.getInstance())) {
                    return true;
                }
            }
        }
        return false;
    }

    public final boolean allSameDimensions() {
        String reference = "";
        for (int i = 0; i < this.size(); ++i) {
            final PhotoSettings photoSettings = (PhotoSettings) super.get(i);
            final String current = photoSettings.getWidth() + ":" + photoSettings.getHeight();
            // The key always contains ":", so only the first photo sets the reference; an empty
            // list gives true.
            if (reference.equals("")) {
                reference = current;
            }
            else if (!reference.equals(current)) {
                return false;
            }
        }
        return true;
    }

    public final boolean allSameCrop() {
        String reference = "";
        for (int i = 0; i < this.size(); ++i) {
            final PhotoSettings photoSettings = (PhotoSettings) super.get(i);
            // Null crop values join as "null", so photos missing the same crop fields still
            // compare equal.
            final String current = photoSettings.getValueByName("CropTop") + ":" + photoSettings.getValueByName("CropBottom") + ":" + photoSettings.getValueByName("CropLeft") + ":" + photoSettings.getValueByName("CropRight") + ":" + photoSettings.getValueByName("CropAngle");
            if (reference.equals("")) {
                reference = current;
            }
            else if (!reference.equals(current)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Touches width, height and create date only; crop values are left as they are.
     */
    public final void resetCrops() {
        for (int i = 0; i < this.size(); ++i) {
            ((PhotoSettings) super.get(i)).setWidth(0);
            ((PhotoSettings) super.get(i)).setHeight(0);
            ((PhotoSettings) super.get(i)).setCreateDate(null);
        }
    }

    public final boolean hasAnyExposureBeforeDeflicker() {
        for (int i = 0; i < this.size(); ++i) {
            if (((PhotoSettings) super.get(i)).getExposureBeforeDeflicker() != null) {
                return true;
            }
        }
        return false;
    }

    public final boolean hasPartialExposureBeforeDeflicker() {
        int n = 0;
        for (int i = 0; i < this.size(); ++i) {
            if (((PhotoSettings) super.get(i)).getExposureBeforeDeflicker() != null) {
                ++n;
            }
        }
        // True only when the count is above zero and below size()-1: with 10 photos, 8 gives true
        // but 9 or 10 give false.
        return n > 0 && n < this.size() - 1;
    }

    public final boolean hasAnyChanged() {
        for (int i = 0; i < this.size(); ++i) {
            if (((PhotoSettings) super.get(i)).isChanged()) {
                return true;
            }
        }
        return false;
    }

    public final boolean allSameValue(final int index) {
        if (this.size() == 0) {
            return false;
        }
        // Values are compared as text after StringBuilder.append, so a null value becomes "null"
        // and equals a stored "null"; an empty list gives false.
        final StringBuilder sb = new StringBuilder();
        final String first = sb.append(((PhotoSettings) super.get(0)).getValueAsString(index)).toString();
        for (int i = 0; i < this.size(); ++i) {
            if (!new StringBuilder().append(((PhotoSettings) super.get(i)).getValueAsString(index)).toString().equals(first)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only photos matching the rating are compared; if none match, the result is false.
     */
    public final boolean allSameValueWhere(final int index, final int rating) {
        if (this.size() == 0) {
            return false;
        }
        String reference = null;
        for (int i = 0; i < this.size(); ++i) {
            if (((PhotoSettings) super.get(i)).matchesRating(rating)) {
                // A null value appends as "null" here too.
                final String current = new StringBuilder().append(((PhotoSettings) super.get(i)).getValueAsString(index)).toString();
                if (reference == null) {
                    reference = current;
                }
                if (!reference.equals(current)) {
                    return false;
                }
            }
        }
        return reference != null;
    }

    public final void interpolateKeyframes() {
        if (this.size() < 2) {
            return;
        }
        // One pass per coordinate index 0 to 3, matching Keyframe's x1, y1, x2, y2.
        for (int i = 0; i < 4; ++i) {
            final int countKeyframes = this.countKeyframes();
            final Keyframe lastKeyframe = this.getLastKeyframe();
            // getLastKeyframe never returns null, so this branch runs whenever there are fewer
            // than two keyframes: every box gets the single keyframe's coordinates, or the default
            // 0,0 to 1,1 box when there is none.
            if (countKeyframes < 2 && lastKeyframe != null) {
                for (int j = 0; j < this.size(); ++j) {
                    ((PhotoSettings) this.get(j)).getReferenceBox().setX1(lastKeyframe.getX1());
                    ((PhotoSettings) this.get(j)).getReferenceBox().setY1(lastKeyframe.getY1());
                    ((PhotoSettings) this.get(j)).getReferenceBox().setX2(lastKeyframe.getX2());
                    ((PhotoSettings) this.get(j)).getReferenceBox().setY2(lastKeyframe.getY2());
                }
            }
            else {
                final boolean firstIsKeyframe = ((PhotoSettings) this.get(0)).getReferenceBox().isKeyframe();
                final boolean lastIsKeyframe = ((PhotoSettings) this.get(this.size() - 1)).getReferenceBox().isKeyframe();
                // One curve point per keyframe at x = photo index and y = its coordinate, plus a
                // start point at 0 repeating the first keyframe's value when photo 0 is not a
                // keyframe, and an end point at size() repeating the last one's when the last
                // photo is not. For 10 photos with keyframes at 3 and 7 the points sit at x 0, 3,
                // 7, 10.
                final float[][] points = new float[countKeyframes + (firstIsKeyframe ? 0 : 1) + (lastIsKeyframe ? 0 : 1)][2];
                int count = 0;
                if (!firstIsKeyframe) {
                    points[0][0] = 0.0f;
                    points[0][1] = this.getFirstKeyframe().getValues()[i];
                    count = 1;
                }
                for (int l = 0; l < this.size(); ++l) {
                    if (((PhotoSettings) this.get(l)).getReferenceBox().isKeyframe()) {
                        points[count][0] = l;
                        points[count][1] = ((PhotoSettings) this.get(l)).getReferenceBox().getValues()[i];
                        ++count;
                    }
                }
                if (!lastIsKeyframe) {
                    points[count][0] = this.size();
                    points[count][1] = this.getLastKeyframe().getValues()[i];
                }
                final CurveInterpolator curveInterpolator = new CurveInterpolator(points);
                // Each segment covers photos from one point's index up to but not including the
                // next, and t runs from the segment number toward the next: photo 5 between points
                // at 3 and 7 in segment 1 gives t = 1 + 2/4 = 1.5. Point indices strictly
                // increase, so length is never zero; a last photo that is itself a keyframe is
                // never rewritten.
                for (int segment = 0; segment < points.length - 1; ++segment) {
                    final int start = (int)points[segment][0];
                    final int end = (int)points[segment + 1][0];
                    final int length = end - start;
                    for (int frame = start; frame < end; ++frame) {
                        final float t = segment + (float)(frame - start) / length;
                        final float[] point = new float[2];
                        curveInterpolator.evaluate(t, point);
                        ((PhotoSettings) this.get(frame)).getReferenceBox().setValue(i, new Float(point[1]));
                    }
                }
            }
        }
    }

    public final int countKeyframes() {
        int count = 0;
        for (int i = 0; i < this.size(); ++i) {
            if (((PhotoSettings) super.get(i)).getReferenceBox().isKeyframe()) {
                ++count;
            }
        }
        return count;
    }

    public final boolean allHaveProcessVersion() {
        for (int i = 0; i < this.size(); ++i) {
            // A process version of 0.0 counts as unset.
            if (((PhotoSettings) super.get(i)).getProcessVersion() == 0.0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Skips unset versions of 0.0 and returns 0.0 when none is set, the common version when all
     * set ones agree, or -1.0 as soon as two differ: 0, 2, 2 gives 2 and 2, 3 gives -1.
     */
    public final double getSharedProcessVersion() {
        double shared = 0.0;
        for (int i = 0; i < this.size(); ++i) {
            final double processVersion;
            if ((processVersion = ((PhotoSettings) super.get(i)).getProcessVersion()) != 0.0) {
                if (shared != 0.0) {
                    if (processVersion != shared) {
                        return -1.0;
                    }
                }
                else {
                    shared = processVersion;
                }
            }
        }
        return shared;
    }

    /**
     * Returns what getReferenceBox gives for the first keyframe photo, which PressReleaseListener
     * edits to move that keyframe; with none, a fresh default box that belongs to no photo.
     */
    public final Keyframe getFirstKeyframe() {
        for (int i = 0; i < this.size(); ++i) {
            if (((PhotoSettings) super.get(i)).getReferenceBox().isKeyframe()) {
                return ((PhotoSettings) super.get(i)).getReferenceBox();
            }
        }
        return new Keyframe();
    }

    /**
     * Same as getFirstKeyframe but for the last keyframe, and never null.
     */
    private Keyframe getLastKeyframe() {
        Keyframe keyframe = new Keyframe();
        for (int i = 0; i < this.size(); ++i) {
            if (((PhotoSettings) super.get(i)).getReferenceBox().isKeyframe()) {
                keyframe = ((PhotoSettings) super.get(i)).getReferenceBox();
            }
        }
        return keyframe;
    }

    /**
     * applyAll and refreshAll only forward to each photo's restoreExposure or
     * clearExposureBeforeDeflicker.
     */
    public final void applyAll() {
        for (int i = 0; i < this.size(); ++i) {
            ((PhotoSettings) super.get(i)).restoreExposure();
        }
    }

    public final void refreshAll() {
        for (int i = 0; i < this.size(); ++i) {
            ((PhotoSettings) super.get(i)).clearExposureBeforeDeflicker();
        }
    }

    /**
     * Delegates to getRange, so the element at to is included and the result is a separate
     * PhotoList, not a view backed by this one.
     */
    @Override
    public final List subList(final int from, final int to) {
        return this.getRange(from, to);
    }
}
