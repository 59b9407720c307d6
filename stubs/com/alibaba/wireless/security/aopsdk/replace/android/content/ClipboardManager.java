// Stand-in for the maker's security SDK wrapper around the clipboard: the hooked read of the
// clipboard's clip, here straight from the platform.
package com.alibaba.wireless.security.aopsdk.replace.android.content;

import android.content.ClipData;

public final class ClipboardManager {

    private ClipboardManager() {
    }

    public static ClipData getPrimaryClip(android.content.ClipboardManager clipboard) {
        return clipboard.getPrimaryClip();
    }
}
