/*
 * Holds one static int constant assigned in the static initializer.
 */
package app.res.ui;

public final class ResourceIdGroupI {
    public static final int resId;

    public ResourceIdGroupI() {
    }

    static {
        resId = 2131558637;
    }
}
