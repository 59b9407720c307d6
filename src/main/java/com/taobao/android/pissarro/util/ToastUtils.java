package com.taobao.android.pissarro.util;

import android.content.Context;
import android.widget.Toast;

/**
 * The picker's short toasts.
 */
public class ToastUtils {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
