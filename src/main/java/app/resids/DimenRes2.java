/*
 * Holds three fixed integer resource identifiers for small, medium and large margins.
 */
package app.resids;

public final class DimenRes2 {

    public static final int DIMEN_MARGIN_SMALL = 2131165281;

    public static final int DIMEN_MARGIN_MEDIUM = 2131165283;

    public static final int DIMEN_MARGIN_LARGE = 2131165286;
}
