/*
 * Exposes the styleable arrays and attribute indices that the expression panel, the shaped image
 * view and the width-capped layout read from their XML attributes. Each int[] is the attribute set
 * passed to obtainStyledAttributes, and each int beside it is an index into the TypedArray that
 * this call returns.
 */
package app.res;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** Styleable attributes of the message screens' views. */
public final class ResStyleable {
    // The chat's expression panel.
    public static final int[] expressionPanel = R.styleable.ExpressionPanel;
    /**
     * This index only makes sense with a TypedArray obtained from expressionPanel, and used with
     * another array it reads the wrong attribute.
     */
    public static final int expressionPanelDeferInit = R.styleable.ExpressionPanel_deferInit;

    // The shaped image view (ShapeOutlineHelper).
    public static final int[] shapeView = R.styleable.ShapeOutlineView;
    public static final int shapeType = R.styleable.ShapeOutlineView_shapeType;
    public static final int cornerSize = R.styleable.ShapeOutlineView_cornerSize;
    public static final int cornerSizeTopLeft = R.styleable.ShapeOutlineView_cornerSizeTopLeft;
    public static final int cornerSizeTopRight = R.styleable.ShapeOutlineView_cornerSizeTopRight;
    public static final int cornerSizeBottomRight = R.styleable.ShapeOutlineView_cornerSizeBottomRight;
    public static final int cornerSizeBottomLeft = R.styleable.ShapeOutlineView_cornerSizeBottomLeft;
    public static final int strokeColor = R.styleable.ShapeOutlineView_strokeColor;
    public static final int strokeWidth = R.styleable.ShapeOutlineView_strokeWidth;
    public static final int strokeEnabled = R.styleable.ShapeOutlineView_strokeEnabled;

    // The relative layout whose width is capped (MaxWidthRelativeLayout).
    public static final int[] MaxWidthRelativeLayout = R.styleable.MaxWidthRelativeLayout;
    public static final int MaxWidthRelativeLayout_maxWidth = R.styleable.MaxWidthRelativeLayout_maxWidth;
}
