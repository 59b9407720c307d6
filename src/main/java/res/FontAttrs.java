/*
 * Exposes styleable arrays and their attribute index constants from the R class of package res,
 * which is the one used here because no other R is imported. Each array is passed to
 * obtainStyledAttributes, and each index is a position in the TypedArray that call returns, so an
 * index is valid only with the array in its own group.
 */
package res;

/**
 * Styleable arrays and attribute indices of the kit's rating and rounded image views.
 */
public final class FontAttrs {

    private FontAttrs() {
    }

    public static final int[] LAZ_RATING_VIEW = R.styleable.LazRatingView;
    public static final int STAR_SIZE = R.styleable.LazRatingView_starSize;
    public static final int STAR_MARGIN = R.styleable.LazRatingView_starMargin;

    public static final int[] PDP_RATING_VIEW = R.styleable.PdpRatingView;
    public static final int PDP_STAR_SIZE = R.styleable.PdpRatingView_pdpStarSize;
    public static final int PDP_STAR_MARGIN = R.styleable.PdpRatingView_pdpStarMargin;

    public static final int[] ROUND_CORNER_IMAGE_VIEW = R.styleable.LazRoundCornerImageView;
    public static final int CORNER_RADIUS = R.styleable.LazRoundCornerImageView_cornerRadius;
    public static final int TOP_LEFT_RADIUS = R.styleable.LazRoundCornerImageView_topLeftRadius;
    public static final int TOP_RIGHT_RADIUS = R.styleable.LazRoundCornerImageView_topRightRadius;
    public static final int BOTTOM_RIGHT_RADIUS = R.styleable.LazRoundCornerImageView_bottomRightRadius;
    public static final int BOTTOM_LEFT_RADIUS = R.styleable.LazRoundCornerImageView_bottomLeftRadius;
}
