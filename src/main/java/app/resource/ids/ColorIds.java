/*
 * Constant integer ids for three color resources, referenced by name elsewhere.
 */
package app.resource.ids;

/**
 * Color resource ids.
 */
public final class ColorIds {

    public static final int colorPrimary = 2131099897;
    public static final int colorAccent = 2131099902;
    public static final int colorDivider = 2131099907;
}
