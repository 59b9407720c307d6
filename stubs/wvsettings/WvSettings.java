// Stand-in for the hybrid web container's settings (ZenlaRex): the file provider's authority through
// which its pages share files.
package wvsettings;

public final class WvSettings {
    private static volatile String fileProviderAuthority;

    private WvSettings() {
    }

    public static void setFileProviderAuthority(String authority) {
        fileProviderAuthority = authority;
    }
}
