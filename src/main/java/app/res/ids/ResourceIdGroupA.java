/*
 * Holds two static int constants, each assigned once in the static initializer.
 */
package app.res.ids;

// 普通 资源映射
public final class ResourceIdGroupA {
    public static final int firstId;
    public static final int secondId;

    public ResourceIdGroupA() {
    }

    static {
        firstId = 2130903042;
        secondId = 2130903044;
    }
}
