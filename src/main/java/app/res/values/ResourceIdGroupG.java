/*
 * Groups four static int constants that the static initializer sets once. Instances carry no
 * state, since every field is static.
 */
package app.res.values;

public final class ResourceIdGroupG {
    public static final int firstId;
    public static final int secondId;
    public static final int thirdId;
    public static final int fourthId;

    public ResourceIdGroupG() {
    }

    static {
        firstId = 2132017986;
        secondId = 2132017989;
        thirdId = 2132017990;
        fourthId = 2132018538;
    }
}
