/*
 * Stand-in for the magic filters' set-up (MagicFilter), a renderer not rebuilt: the library reads its
 * shaders and lookup images from the context's assets here; the stand-in's colour matrices need none.
 */
package lib.magic.filter.utils;

import android.content.Context;

public class FilterInitializer {
    public static void init(Context context) {
    }
}
