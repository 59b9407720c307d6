/*
 * Thin wrappers over Toast.makeText for text or a string resource; the toast is returned unshown,
 * so callers call show.
 */
package com.zalnotra.android.widgets.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's toast.
 */
public class LazToast {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }
}
