/*
 * Stand-in for check.Ensure, a precondition helper that no registry serves: a broken condition
 * throws at once.
 */
package check;

public class Ensure {
    public static void notNull(Object value) {
        if (value == null) {
            throw new NullPointerException("Ensure.notNull");
        }
    }

    public static void isTrue(boolean condition) {
        if (!condition) {
            throw new IllegalStateException("Ensure.isTrue");
        }
    }
}
