package resources;

/**
 * Styleable arrays and attribute indices of the kit's widgets, under the names that the widgets read.
 */
public final class StyleableIds {

    private StyleableIds() {
    }

    public static final int[] AETabLayout = R.styleable.AETabLayout;
    public static final int AETabLayout_disallowParentIntercept = R.styleable.AETabLayout_disallowParentIntercept;
    public static final int AETabLayout_lineColor = R.styleable.AETabLayout_lineColor;
    public static final int AETabLayout_lineHeight = R.styleable.AETabLayout_lineHeight;
    public static final int AETabLayout_tabLayout = R.styleable.AETabLayout_tabLayout;
    public static final int[] ScrollerIndicatorView = R.styleable.ScrollerIndicatorView;
    public static final int ScrollerIndicatorView_barGap = R.styleable.ScrollerIndicatorView_barGap;
    public static final int ScrollerIndicatorView_barHeight = R.styleable.ScrollerIndicatorView_barHeight;
    public static final int ScrollerIndicatorView_barWidth = R.styleable.ScrollerIndicatorView_barWidth;
    public static final int ScrollerIndicatorView_orientation = R.styleable.ScrollerIndicatorView_android_orientation;
    public static final int ScrollerIndicatorView_thumbDrawable = R.styleable.ScrollerIndicatorView_thumbDrawable;
    public static final int ScrollerIndicatorView_trackDrawable = R.styleable.ScrollerIndicatorView_trackDrawable;
    public static final int[] countDown = R.styleable.CountDownView;
    public static final int countDownConverter = R.styleable.CountDownView_converter;
    public static final int countDownInterval = R.styleable.CountDownView_countDownInterval;
    public static final int countDownMillisInFuture = R.styleable.CountDownView_millisInFuture;
    public static final int countDownTimeFormat = R.styleable.CountDownView_timeFormat;
    public static final int countDownWarningThreshold = R.styleable.CountDownView_warningThreshold;
    public static final int[] shapeOutline = R.styleable.ShapeOutline;
    public static final int shapeOutlineFraction = R.styleable.ShapeOutline_outlineFraction;
    public static final int shapeOutlineStrokeColor = R.styleable.ShapeOutline_outlineStrokeColor;
    public static final int shapeOutlineStrokeWidth = R.styleable.ShapeOutline_outlineStrokeWidth;
}
