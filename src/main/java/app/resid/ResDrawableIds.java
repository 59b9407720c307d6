package app.resid;

/**
 * Drawable resource ids.
 */
public final class ResDrawableIds {
    /**
     * Raw resource id that must be updated by hand if the resources change.
     */
    public static final int drawableIcon = 2131231117;
}
