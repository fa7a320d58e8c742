/*
 * Looks up localized UI strings. The bundle is loaded lazily on first use, German for locale de_DE
 * and English otherwise. If loading fails or a key is missing, the exception message is printed
 * and the key itself is returned. get and getMessage are aliases of getString.
 */
package solvazo;

import java.util.ResourceBundle;

public final class Messages {

    private static ResourceBundle bundle = null;

    public static void loadBundle() {
        if (SolvaZoApp.locale.equals("de_DE")) {
            bundle = ResourceBundle.getBundle("solvazo/resources/solvazo_de_DE");
        } else {
            bundle = ResourceBundle.getBundle("solvazo/resources/solvazo_en_US");
        }
    }

    public static String getString(String key) {
        String result = key;
        try {
            if (bundle == null) {
                loadBundle();
            }
            result = bundle.getString(key);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        return result;
    }

    public static String get(String key) {
        return getString(key);
    }

    public static String getMessage(String key) {
        return getString(key);
    }
}
