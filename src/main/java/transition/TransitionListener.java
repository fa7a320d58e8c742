package transition;

import java.util.Vector;

/**
 * Makes the values of one column run from the first photo's value to the last photo's value.
 */
public interface TransitionListener {

    /**
     * @param values one value per photo (Double or Integer); the first and last are the ends
     * @param dataType "java.lang.Double" or "java.lang.Integer", the type of the result's values
     * @return one value per photo
     */
    Vector interpolate(Vector values, String dataType);
}
