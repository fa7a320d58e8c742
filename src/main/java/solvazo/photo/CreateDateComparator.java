package solvazo.photo;

import java.util.Comparator;

/**
 * Orders photos by the "xmp:CreateDate" string, photos without one first, and falls back to the
 * file name when both dates are missing or equal.
 */
final class CreateDateComparator implements Comparator {

    public final int compare(Object obj1, Object obj2) {
        PhotoSettings photo1 = (PhotoSettings)obj1;
        PhotoSettings photo2 = (PhotoSettings)obj2;
        String name1 = (String)photo1.getValueByName("xmp:CreateDate");
        String name2 = (String)photo2.getValueByName("xmp:CreateDate");
        if (name1 == null) name1 = "";
        if (name2 == null) name2 = "";
        // Equal dates are blanked so the file name breaks the tie, which keeps burst shots with
        // the same second in file order.
        if (name1.equals(name2)) {
            name1 = "";
            name2 = "";
        }
        // Only when both dates are missing (or equal) are the photos compared by name; a photo
        // without a date comes before one with a date, so the order stays transitive.
        if (name1.length() == 0 && name2.length() == 0) {
            name1 = photo1.getFileName();
            name2 = photo2.getFileName();
        }
        return name1.compareToIgnoreCase(name2);
    }
}
