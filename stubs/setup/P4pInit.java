// Stand-in for the set-up of the ads pages' template widgets in the maker's dynamic-template SDK (a renderer, not rebuilt).
package setup;

import android.content.Context;

/** The stand-in engine draws no custom widgets, so there is nothing to register. */
public final class P4pInit {

    private P4pInit() {
    }

    public static void init(Context context) {
    }
}
