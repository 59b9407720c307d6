/*
 * Maps theme attribute ids to the names that the kit's widgets pass as their default style
 * attribute or resolve from the theme. R is not imported, so it is the R class of app.resources
 * itself. Each field is an attr id, not a style or a colour, and its value has to be looked up in
 * the current theme.
 */
package app.resources;

/**
 * Theme attributes that the kit's widgets take their default style and colours from.
 */
public final class AttrIds {

    private AttrIds() {
    }

    public static final int aeMaskSpinnerStyle = R.attr.aeMaskSpinnerStyle;
    public static final int aeSpinnerStyle = R.attr.aeSpinnerStyle;
    public static final int aeSwipeRefreshLayoutStyle = R.attr.aeSwipeRefreshLayoutStyle;
    public static final int aeSwitchStyle = R.attr.aeSwitchStyle;
    public static final int badgeTextViewStyle = R.attr.badgeTextViewStyle;
    public static final int badgeViewStyle = R.attr.badgeViewStyle;
    public static final int chipGroupStyle = R.attr.chipGroupStyle;
    public static final int maskPopupWindowStyle = R.attr.maskPopupWindowStyle;
    public static final int recyclerViewStyle = R.attr.recyclerViewStyle;
    public static final int scrollerIndicatorViewStyle = R.attr.scrollerIndicatorViewStyle;
    public static final int stateViewStyle = R.attr.stateViewStyle;
    public static final int tooltipPopupStyle = R.attr.tooltipPopupStyle;
    public static final int dotColor = R.attr.dotColor;
    public static final int switchThumbColor = R.attr.switchThumbColor;
    public static final int switchTrackAccentColor = R.attr.switchTrackAccentColor;
    public static final int switchTrackColor = R.attr.switchTrackColor;
    /**
     * stateFinished and stateWarning are also attr ids, resolved through the theme in the same way
     * as the colours above.
     */
    public static final int stateFinished = R.attr.stateFinished;
    public static final int stateWarning = R.attr.stateWarning;
}
