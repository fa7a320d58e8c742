/*
 * Stand-in for the operation result of Java Advanced Imaging (not served by any registry): holds
 * the property that the operation computed.
 */
package javax.media.jai;

public class RenderedOp {

    private final String name;
    private final Object value;

    RenderedOp(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public Object getProperty(String name) {
        // An unknown name gives null here, unlike JAI's UndefinedProperty.
        return this.name.equals(name) ? value : null;
    }
}
