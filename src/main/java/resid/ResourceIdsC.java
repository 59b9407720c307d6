/*
 * Holds two fixed resource ids as compile-time constants, inlined where used.
 */
package resid;

public final class ResourceIdsC {

    public static final int firstResId = 2131231137;

    public static final int secondResId = 2131232210;

}
