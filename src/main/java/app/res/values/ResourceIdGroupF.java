/*
 * Holds one static int constant assigned in the static initializer.
 */
package app.res.values;

public final class ResourceIdGroupF {
    public static final int resId;

    public ResourceIdGroupF() {
    }

    static {
        resId = 2131689480;
    }
}
