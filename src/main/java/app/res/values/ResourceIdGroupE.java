/*
 * Groups three static int constants set once by the static initializer. Instances carry no state.
 */
package app.res.values;

public final class ResourceIdGroupE {
    public static final int firstId;
    public static final int secondId;
    public static final int thirdId;

    public ResourceIdGroupE() {
    }

    static {
        firstId = 2131231988;
        secondId = 2131232221;
        thirdId = 2131232228;
    }
}
