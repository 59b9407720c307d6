/*
 * Aliases the app's generated styleable array and its two border indices under a short package
 * name.
 */
package b5;

import com.alibaba.icbu.app.aliexpress.seller.R;

/**
 * The styleable attributes of the circle-bordered image view.
 */
public final class Styleable {

    private Styleable() {
    }

    /**
     * Pass this array to obtainStyledAttributes; the two indices below read values from the
     * TypedArray it returns.
     */
    public static final int[] CircleBorderRemoteImageView = R.styleable.CircleBorderRemoteImageView;
    public static final int borderColor = R.styleable.CircleBorderRemoteImageView_borderColor;
    public static final int borderWidth = R.styleable.CircleBorderRemoteImageView_borderWidth;
}
