package resources;

/**
 * Styleable arrays and attribute indices of the kit's widgets, under the names that the widgets read.
 */
public final class StyleableAttrs {

    private StyleableAttrs() {
    }

    public static final int[] RemoteImageView = R.styleable.RemoteImageView;
    public static final int[] remoteImageView = R.styleable.RemoteImageView;
    public static final int RemoteImageView_borderColor = R.styleable.RemoteImageView_borderColor;
    public static final int RemoteImageView_borderWidth = R.styleable.RemoteImageView_borderWidth;
    public static final int RemoteImageView_ratioHeight = R.styleable.RemoteImageView_ratioHeight;
    public static final int RemoteImageView_ratioWidth = R.styleable.RemoteImageView_ratioWidth;
    public static final int animated = R.styleable.RemoteImageView_animated;
    public static final int boxEnabled = R.styleable.RemoteImageView_boxEnabled;
    public static final int colorBackground = R.styleable.RemoteImageView_colorBackground;
    public static final int defaultDrawable = R.styleable.RemoteImageView_defaultDrawable;
    public static final int errorDrawable = R.styleable.RemoteImageView_errorDrawable;
    public static final int fadeIn = R.styleable.RemoteImageView_fadeIn;
    public static final int placeholderEnabled = R.styleable.RemoteImageView_placeholderEnabled;
    public static final int requestHeight = R.styleable.RemoteImageView_requestHeight;
    public static final int requestWidth = R.styleable.RemoteImageView_requestWidth;
    public static final int scaleType = R.styleable.RemoteImageView_painterScaleType;
    public static final int shapeType = R.styleable.RemoteImageView_painterShapeType;
}
