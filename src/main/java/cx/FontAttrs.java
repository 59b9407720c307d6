package cx;

import res.R;

/** The font text view's styleable and its attribute indices. */
public final class FontAttrs {

    private FontAttrs() {
    }

    public static final int[] FontView = R.styleable.FontView;
    public static final int FontView_fontFamily = R.styleable.FontView_fontFamily;
    public static final int FontView_fontStyle = R.styleable.FontView_fontStyle;
}
