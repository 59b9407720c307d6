/*
 * Argument guards that throw IllegalArgumentException on a null value, using either a default
 * message or the caller's message.
 */
package app.check;

public abstract class Preconditions {

    public static void checkNotNull(Object object) {
        checkNotNullWithMessage(object, "[Assertion failed] - this argument is required; it must not be null");
    }

    public static void checkNotNullWithMessage(Object object, String message) {
        if (object == null) {
            throw new IllegalArgumentException(message);
        }
    }

}
