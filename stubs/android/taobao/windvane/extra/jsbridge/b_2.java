// Stand-in for the hybrid web container's extra JS bridge APIs' registration (WindVane, obfuscated
// name): the container's own extra plugins are not rebuilt, so a() registers none.
package android.taobao.windvane.extra.jsbridge;

public final class b_2 {
    private b_2() {
    }

    public static void a() {
    }
}
