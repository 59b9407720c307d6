// Stand-in for the maker's dynamic-page SDK set-up (a renderer, not rebuilt): members that the app calls only.
package initializer;

import android.content.Context;

/** The stand-in engine needs no set-up. */
public final class DXInitializer {

    private DXInitializer() {
    }

    public static void init(Context context) {
    }
}
