/*
 * Groups four static int constants that the static initializer sets once. Instances carry no
 * state, since every field is static.
 */
package app.res.values;

public final class ResourceIdGroupD {
    public static final int firstId;
    public static final int secondId;
    public static final int thirdId;
    public static final int fourthId;

    public ResourceIdGroupD() {
    }

    static {
        firstId = 2131100861;
        secondId = 2131100871;
        thirdId = 2131101285;
        fourthId = 2131101330;
    }
}
