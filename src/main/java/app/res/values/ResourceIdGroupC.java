/*
 * Holds one static int constant assigned in the static initializer.
 */
package app.res.values;

public final class ResourceIdGroupC {
    public static final int resId;

    public ResourceIdGroupC() {
    }

    static {
        resId = 2130968927;
    }
}
