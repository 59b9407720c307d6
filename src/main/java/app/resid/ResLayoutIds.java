package app.resid;

/**
 * Layout resource ids.
 */
public final class ResLayoutIds {
    /**
     * Raw resource id that must be updated by hand if the resources change.
     */
    public static final int layoutMain = 2131558598;
}
