/*
 * Holds one static int constant assigned in the static initializer.
 */
package app.res.ids;

public final class ResourceIdGroupB {
    public static final int resId;

    public ResourceIdGroupB() {
    }

    static {
        resId = 2131886080;
    }
}
