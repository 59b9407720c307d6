// Stand-in for the maker's security SDK wrapper around the clipboard: the hooked read of the
// clipboard's text, here straight from the platform.
package com.alibaba.wireless.security.aopsdk.replace.android.text;

public final class ClipboardManager {

    private ClipboardManager() {
    }

    public static CharSequence getText(android.text.ClipboardManager clipboard) {
        return clipboard.getText();
    }
}
