/*
 * Holds two fixed integer resource identifiers for an icon and a background.
 */
package app.resids;

public final class DrawableRes2 {

    public static final int DRAWABLE_ICON = 2131230891;

    public static final int DRAWABLE_BACKGROUND = 2131231619;
}
