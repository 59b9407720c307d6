/*
 * Shares one typeface, loaded from the asset font/laz_common_icons.ttf, among views. Loading
 * registers the view in a weak-keyed map, and release removes it and drops the typeface once the
 * map is empty.
 */
package font.icon;

import android.graphics.Typeface;
import android.view.View;

import java.util.WeakHashMap;

public class IconFontHelper {
    public static Typeface iconTypeface;
    public static WeakHashMap<View, Void> viewRegistry = new WeakHashMap<View, Void>();

    public static Typeface loadIconTypeface(View view){
        if(iconTypeface == null) {
            try {
                // If creation throws, the stack trace is printed and null is returned, but the
                // view is still registered and the next call tries again.
                iconTypeface = Typeface.createFromAsset(view.getContext().getApplicationContext().getAssets(), "font/laz_common_icons.ttf");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        viewRegistry.put(view,null);
        return iconTypeface;
    }

    // Drops the cached typeface once no registered view remains
    public static void releaseIconTypeface(View view) {
        viewRegistry.remove(view);
        if(viewRegistry.size() == 0) iconTypeface = null;
    }
}
