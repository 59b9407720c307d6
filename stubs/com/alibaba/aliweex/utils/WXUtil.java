/* Stand-in for the maker's Weex host's helpers (not rebuilt; obfuscated member a as called): the height of the screen's status bar. */
package com.alibaba.aliweex.utils;

import android.app.Activity;
import android.graphics.Rect;

public class WXUtil {
    public static int a(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }
}
