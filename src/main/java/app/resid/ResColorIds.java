package app.resid;

/**
 * Color resource ids.
 */
public final class ResColorIds {
    /**
     * Raw resource id that must be updated by hand if the resources change.
     */
    public static final int colorPrimary = 2131100005;
}
