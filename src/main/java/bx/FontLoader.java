package bx;

import android.content.Context;
import android.graphics.Typeface;

/** The typeface of a font family (the default one when none is named) in a style. */
public class FontLoader {

    public static Typeface getTypeface(Context context, int style, String family) {
        return Typeface.create(family, style);
    }

    public static Typeface getDefaultTypeface(Context context, int style) {
        return Typeface.defaultFromStyle(style);
    }
}
