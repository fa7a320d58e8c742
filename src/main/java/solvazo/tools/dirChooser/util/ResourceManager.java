package solvazo.tools.dirChooser.util;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * This class provides simple access to message bundles (as described in Java API) with couple of enhancements:
 * <ul>
 * <li> bundle itself is never used, only underlying {@link java.util.ResourceBundle#getObject(String)} method is used.
 * String access is done via {@link #getString} method.
 * <li> {@link #getString} method is able to handle nested references to other resource bundle keys and other bundles.
 * </ul>
 */
public class ResourceManager
{

    /* Cache that holds all existing resource managers instances.
     * This prevents creating additional resource managers for same resources. Holds only one resource manager
     * per single resource bundle.
     */
    private static Map cache = new HashMap();

    /* Resource bundle handled by this resource manager. */
    private ResourceBundle bundle;

    /**
     * Returns resource bundle manager created for the bundle named after the given class. Resource
     * bundle retrieved with following call:
     * <pre>
     * ResourceBundle.getBundle(type.getName() + "RB");
     * </pre>
     *
     * @param type class whose name names the bundle; cannot be null
     * @return ResourceManager ResourceManager
     * @see java.util.ResourceBundle#getBundle(String)
     */
    public static ResourceManager forClass( Class type )
    {
        return loadManager( type.getName() + "RB" );
    }

    private static ResourceManager loadManager( String name )
    {
        ResourceManager manager;
        // Holds one manager per bundle name. The map is not synchronized, so two threads may each
        // build a manager for the same name.
        if( (manager = ( ResourceManager )cache.get( name )) == null )
        {
            ResourceBundle bundle = ResourceBundle.getBundle( name );
            manager = new ResourceManager( bundle );
            cache.put( name, manager );
        }
        return manager;
    }

    private ResourceManager( ResourceBundle bundle )
    {
        this.bundle = bundle;
    }

    /**
     * Retrieves string resource mapped to the given key. String may contain references to other string resources
     * (from same
     * resource bundle or from other resource bundle as well).
     *
     * @param key Resource key.
     * @return String resource with all references expanded.
     */
    public final String getString( final String key )
    {
        // A missing key gets no fallback here; whatever the bundle does for an absent key applies.
        return expandReferences( String.valueOf( bundle.getObject( key ) ) );
    }

    /**
     * Cascading resolution to string representation. In the simpliest case it just checks the value for references to
     * other string constants (for example <code>CAL_MONDAY="${calendar:MONDAY}"</code>,
     * where <code>${calendar:MONDAY}</code> is reference to resource key MONDAY in message bundle calendar.
     * Key-value pairs can be sequenced, i.e. <code>CONTENT_HEADER_2=my header
     * ${CONTENT_HEADER} name</code>. Same method is applied recursively on all available key-value pairs.
     *
     * @param text text to expand
     * @return the text with all references replaced by their values.
     */
    private String expandReferences( String text )
    {
        String result = text; // default - nothing
        int start;
        // Resolves the first "${...}" and then recurses on the rest, so "a ${X} b ${Y}" becomes "a
        // " + X + " b " + Y.
        if( text != null && ( start = text.indexOf( "${" ) ) != -1 )
        {
            // A "${" with no closing brace leaves end at -1, and the substring call then throws.
            int end = text.indexOf( "}", start );
            String expr = text.substring( start + 2, end );
            String value;
            int colon;
            // "${bundle:KEY}" reads KEY from that bundle and expands it there; a plain "${KEY}"
            // reads from this bundle.
            if( ( colon = expr.indexOf( ":" ) ) != -1 )
            {
                String bundleName = expr.substring( 0, colon );
                String key = expr.substring( colon + 1 );

                ResourceManager manager = loadManager( bundleName );
                value = manager.expandReferences( String.valueOf( manager.bundle.getObject( key ) ) );
            }
            else
            {
                // The reference's value is expanded again, so a key that refers back to itself
                // recurses until the stack overflows.
                value = expandReferences( String.valueOf( bundle.getObject( expr ) ) );
            }
            result = text.substring( 0, start ) + value + expandReferences( text.substring( end + 1 ) );
        }
        return result;
    }
}
