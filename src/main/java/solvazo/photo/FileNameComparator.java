/*
 * Orders photos by file name, ignoring case, for PhotoList.sortByName; both arguments must be
 * PhotoSettings or the casts throw.
 */
package solvazo.photo;

import java.util.Comparator;

final class FileNameComparator implements Comparator {

    public final int compare(Object obj1, Object obj2) {
        PhotoSettings photo1 = (PhotoSettings)obj1;
        PhotoSettings photo2 = (PhotoSettings)obj2;
        String name1 = photo1.getFileName();
        String name2 = photo2.getFileName();
        return name1.compareToIgnoreCase(name2);
    }
}
