/*
 * Null-tolerant equality of two objects, where two nulls are equal, and a hash of any number of
 * values computed by Arrays.hashCode over the varargs array.
 */
package app.util6;

import java.util.Arrays;

public class ObjectUtils {


    public static boolean equal(Object first, Object second) {
        if (first == second) {
            return true;
        }
        if ((first == null) || (second == null)) {
            return false;
        }
        return first.equals(second);
    }

    public static int hashOf(Object... values) {
        return Arrays.hashCode(values);
    }
}
