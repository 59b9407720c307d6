package com.alibaba.icbu.app.aliexpress.seller.util;

import android.content.Context;
import android.widget.Toast;

/** Short messages to the user. */
public class DialogUtil {
    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
