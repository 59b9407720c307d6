/*
 * Holds two static int constants, each assigned once in the static initializer.
 */
package app.res.ui;

public final class ResourceIdGroupH {
    public static final int firstId;
    public static final int secondId;

    public ResourceIdGroupH() {
    }

    static {
        firstId = 2131363265;
        secondId = 2131363587;
    }
}
