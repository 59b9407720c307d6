/*
 * Holds a single int flag, FLAG_ENABLED, set to 1 when the class initializes.
 */
package app.config6;

public class Flags {

    public static final int FLAG_ENABLED;

    static {
        FLAG_ENABLED=1;
    }

}
