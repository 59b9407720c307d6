// Stand-in for the hybrid web container's (WindVane's) common config under its obfuscated name:
// b() is its one instance, c() its set-up. No config server is to be had, so the set-up keeps the
// container's defaults.
package android.taobao.windvane.config;

public final class a_2 {
    private static final a_2 INSTANCE = new a_2();

    private a_2() {
    }

    public static a_2 b() {
        return INSTANCE;
    }

    public void c() {
    }
}
