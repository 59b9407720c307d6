/*
 * Stand-in for the network layer's string helper, a helper that no registry serves.
 */
package strings;

public class StringUtils {
    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    /** "a$b": the key of a domain's cookies of an instance. */
    public static String joinWithDollar(String first, String second) {
        return first + "$" + second;
    }
}
