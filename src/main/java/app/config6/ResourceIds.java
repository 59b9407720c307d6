/*
 * Holds four int view ids, assigned in a static block rather than at declaration, so callers read
 * them from this class at run time instead of copying them in as compile-time constants.
 */
package app.config6;

public final class ResourceIds {

    /**
     * @constant 2131362103
     */
    public static final int idTitle;
    /**
     * @constant 2131362329
     */
    public static final int idIcon;
    /**
     * @constant 2131362936
     */
    public static final int idPrice;
    /**
     * @constant 2131362991
     */
    public static final int idBadge;

    static {
        idTitle=2131362103;
        idIcon=2131362329;
        idPrice=2131362936;
        idBadge=2131362991;
    }

}
