/*
 * get always returns null, so callers never receive a FloorRenderer here.
 */
package web.core;

public class ProviderHolder {
    public static FloorRenderer get() {
        return null;
    }
}
