package com.alibaba.icbu.app.aliexpress.seller.util;

import android.content.Context;

/** The older pages' density: dips to pixels, rounded. */
public final class DensityUtil {
    private DensityUtil() {
    }

    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
