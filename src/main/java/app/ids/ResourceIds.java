/*
 * Holds two constant resource identifiers: one string, one drawable.
 */
package app.ids;

public final class ResourceIds {

    public static final int stringId = 2131100925;
    public static final int drawableId = 2131101069;

}
