package app.resources;

/**
 * The font that icon-font views draw their glyphs with.
 */
public final class IconFontAssets {

    private IconFontAssets() {
    }

    public static final int fontPath = R.font.uikit_iconfont;
}
