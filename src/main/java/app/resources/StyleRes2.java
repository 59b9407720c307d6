/*
 * Maps the kit's default style ids, from app.resources.R, to the names that widgets pass as their
 * default style resource.
 */
package app.resources;

/**
 * Default styles of the kit's widgets.
 */
public final class StyleRes2 {

    private StyleRes2() {
    }

    public static final int AEStarTextView_Default = R.style.AEStarTextView_Default;
    public static final int Widget_TooltipPopup = R.style.Widget_TooltipPopup;
    public static final int defaultShapeableStyle = R.style.Widget_Shapeable_Default;
    public static final int stateViewDefault = R.style.StateView_Default;
}
