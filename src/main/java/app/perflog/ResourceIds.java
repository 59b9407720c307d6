/*
 * Exposes one integer resource identifier, set once by a static initializer.
 */
package app.perflog;

public final class ResourceIds {
    public static final int ID;

    static {
        ID = 2131034121;
    }
}
