/*
 * Shows a toast built from the ll_toast layout, with the given text in its text view, centered
 * vertically and lasting the given duration. The short, long and resource-based methods all
 * delegate to showToast, and the resource-based one uses the short duration. Each ToastType
 * carries an icon name string, which getIconName returns.
 */
package com.bralelix.seller.android.order.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.icbu.app.aliexpress.seller.R;

public class ToastUtil {
    public enum ToastType {
        INFO("toast_info"),
        ERROR("toast_error"),
        FATAL("toast_fatal");

        public String iconName;

        ToastType(String name) {
            iconName = name;
        }

        public String getIconName() {
            return iconName;
        }
    }

    public static void showToast(Context context, String text, ToastType toastType, int toastDuration) {
        // Any Exception raised while inflating, looking up views or showing the toast, such as a
        // null inflater or a missing view id, is caught and printed. It does not propagate to the
        // caller.
        try {
            Toast toast = new Toast(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.ll_toast, null);

            ImageView toastIcon = (ImageView) view.findViewById(R.id.iv_toast);
            TextView toastText = (TextView) view.findViewById(R.id.tv_toast);

            toastText.setText(text);

            // Zero x and y offsets keep the toast at the vertical center with no shift.
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.setDuration(toastDuration);
            toast.setView(view);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 短吐司
     */
    public static void showShortToast(Context context, String txt, ToastType toastType) {
        showToast(context, txt, toastType, Toast.LENGTH_SHORT);
    }

    /**
     * 长吐司
     */
    public static void showLongToast(Context context, String txt, ToastType toastType) {
        showToast(context, txt, toastType, Toast.LENGTH_LONG);
    }

    /**
     * 根据字符串资源id显示吐司
     */
    public static void showToastFromRes(Context context, int resId, ToastType toastType) {
        // The string is resolved before showToast's try block runs. An unknown resId therefore
        // throws to the caller instead of being caught there.
        showToast(context, context.getResources().getString(resId), toastType, Toast.LENGTH_SHORT);
    }
}
