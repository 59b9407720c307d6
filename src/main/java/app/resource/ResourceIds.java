/*
 * Holds two integer resource ids, one named message and one named title.
 */
package app.resource;

public final class ResourceIds {
    public static final int message = 2131954389;
    public static final int title = 2131954388;
}
