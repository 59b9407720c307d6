/* Stand-in for the mini-app runtime's view helpers (the maker's runtime, which no file holds): sizes in pixels. */
package com.taobao.windmill.rt.util;

import android.content.Context;

public class WMViewUtil {
    public static int px2dip(Context context, float value) {
        return (int) (value / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
