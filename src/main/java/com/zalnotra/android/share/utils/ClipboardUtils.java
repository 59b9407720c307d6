/*
 * Puts plain text on the system clipboard, labelled "share", using the application that
 * ShareInitializer holds.
 */
package com.zalnotra.android.share.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.zalnotra.android.share.api.ShareInitializer;

/**
 * Copies share text to the clipboard.
 */
public class ClipboardUtils {

    public static void copyText(String text) {
        Context context = ShareInitializer.getInstance().getApplication();
        // Does nothing when the SDK holds no application or when the text is null.
        if (context == null || text == null) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("share", text));
    }
}
