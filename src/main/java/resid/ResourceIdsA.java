/*
 * Holds one fixed resource id as a compile-time constant, inlined where used.
 */
package resid;

public final class ResourceIdsA {

    public static final int resId = 2130969259;

}
