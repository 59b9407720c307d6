package resid;

/** Styleable arrays and attribute indices of the home page's floor toolbar, under the names it reads. */
public final class StyleableIds {
    public static final int[] homeFloorToolbar = R.styleable.HomeFloorToolbar;
    public static final int gravity = R.styleable.HomeFloorToolbar_android_gravity;
    public static final int title = R.styleable.HomeFloorToolbar_title;
    public static final int titleMargin = R.styleable.HomeFloorToolbar_titleMargin;
    public static final int titleMargins = R.styleable.HomeFloorToolbar_titleMargins;
    public static final int titleMarginStart = R.styleable.HomeFloorToolbar_titleMarginStart;
    public static final int titleMarginEnd = R.styleable.HomeFloorToolbar_titleMarginEnd;
    public static final int titleMarginTop = R.styleable.HomeFloorToolbar_titleMarginTop;
    public static final int titleMarginBottom = R.styleable.HomeFloorToolbar_titleMarginBottom;
    public static final int titleTextAppearance = R.styleable.HomeFloorToolbar_titleTextAppearance;
    public static final int titleTextColor = R.styleable.HomeFloorToolbar_titleTextColor;
    public static final int moreAction = R.styleable.HomeFloorToolbar_moreAction;
    public static final int moreActionGravity = R.styleable.HomeFloorToolbar_moreActionGravity;
    public static final int moreActionIcon = R.styleable.HomeFloorToolbar_moreActionIcon;
    public static final int moreActionIconTint = R.styleable.HomeFloorToolbar_moreActionIconTint;
    public static final int moreActionPadding = R.styleable.HomeFloorToolbar_moreActionPadding;
    public static final int moreActionTextAppearance = R.styleable.HomeFloorToolbar_moreActionTextAppearance;
    public static final int moreActionTextColor = R.styleable.HomeFloorToolbar_moreActionTextColor;
    public static final int showMoreActionWithIcon = R.styleable.HomeFloorToolbar_showMoreActionWithIcon;
    public static final int[] homeFloorToolbarLayout = R.styleable.HomeFloorToolbar_Layout;
    public static final int layoutGravity = R.styleable.HomeFloorToolbar_Layout_android_layout_gravity;
}
