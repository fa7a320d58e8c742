package help;

import java.util.Hashtable;

import solvazo.Messages;

/**
 * This class centralizes the help texts.
 */
public final class HelpText {

    /**
     * Filled once by the static blocks when the class loads; the texts then stay fixed.
     */
    private static Hashtable texts = new Hashtable();

    static {
        texts.put("choose_folder", "<html>" + Messages.getString("W1_1") + Messages.getString("W1_2") + Messages.getString("W1_3") + Messages.getString("W1_4") + Messages.getString("W1_5") + Messages.getString("W1_6") +Messages.getString("W1_7") +"</html>");
    }

    static {
        // This text closes with "</ol>", so the opening list tag must come from one of the W2
        // message strings.
        texts.put("select", "<html>" + Messages.getString("W2_1") + Messages.getString("W2_2") + Messages.getString("W2_3") + Messages.getString("W2_4") + "</ol></html>");
    }

    /**
     * Gets the help text for the given key.
     * @param key The key for which to get the help text.
     * @return The help text for the given key.
     */
    public static String getHtml(String key) {
        // An unknown key returns null.
        return (String) texts.get(key);
    }
}
