/*
 * Exposes the styleable arrays and indices of the mask popup window for reading its XML
 * attributes. Each int[] goes to obtainStyledAttributes, and each int reads one value from the
 * TypedArray that this call returns.
 */
package app.resources;

/**
 * Styleable arrays and attribute indices of the kit's widgets, under the names that the widgets read.
 */
public final class StyleableIds {

    private StyleableIds() {
    }

    public static final int[] MaskPopupWindow = R.styleable.MaskPopupWindow;
    public static final int[] MaskPopupWindowAnimation = R.styleable.MaskPopupWindowAnimation;
    /**
     * The animation indices belong to MaskPopupWindowAnimation, so they must be used with a
     * TypedArray from that array, not from MaskPopupWindow.
     */
    public static final int MaskPopupWindowAnimation_enterAnimation = R.styleable.MaskPopupWindowAnimation_enterAnimation;
    public static final int MaskPopupWindowAnimation_exitAnimation = R.styleable.MaskPopupWindowAnimation_exitAnimation;
    public static final int MaskPopupWindow_backgroundColor = R.styleable.MaskPopupWindow_backgroundColor;
    public static final int MaskPopupWindow_enterTransition = R.styleable.MaskPopupWindow_enterTransition;
    public static final int MaskPopupWindow_exitTransition = R.styleable.MaskPopupWindow_exitTransition;
    /**
     * focusable and popupAnimationStyle index the framework android: attributes inside
     * MaskPopupWindow, which is why their R names contain android_, a part that the field names
     * leave out.
     */
    public static final int MaskPopupWindow_focusable = R.styleable.MaskPopupWindow_android_focusable;
    public static final int MaskPopupWindow_outsideTouchable = R.styleable.MaskPopupWindow_outsideTouchable;
    public static final int MaskPopupWindow_popupAnimationStyle = R.styleable.MaskPopupWindow_android_popupAnimationStyle;
}
