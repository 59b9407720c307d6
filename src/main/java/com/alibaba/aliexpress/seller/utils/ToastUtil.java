/*
 * Shows a toast built from a custom layout, centred vertically, with the given text. The four
 * public methods differ only in whether the text comes from a string resource or is passed in, and
 * in whether the toast lasts LENGTH_LONG or LENGTH_SHORT. All of them end in the private
 * showToast.
 */
package com.alibaba.aliexpress.seller.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import base.common.ui.kit.core.lib.res.AppResources;

public class ToastUtil {

    private static String TAG = "ToastUtil";

    private static void showToast(Context context, String content, ToastType type, int duration) {
        // Any exception while inflating or showing is printed and swallowed, so the caller gets no
        // error and no toast appears.
        try {
            Toast toast = new Toast(context);

            LayoutInflater toastInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View toastView = toastInflater.inflate(AppResources.LayoutResources.ll_toast, null);
            ImageView iconView = (ImageView) toastView.findViewById(AppResources.IdResources.iv_toast);
            TextView textView = (TextView) toastView.findViewById(AppResources.IdResources.tv_toast);
            textView.setText(content);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.setDuration(duration);
            toast.setView(toastView);
            toast.show();
        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    public static void showLongToastById(Context context, int resId, ToastType type) {
        // This lookup runs outside showToast's try, so an unknown resId throws
        // Resources.NotFoundException to the caller.
        String content = context.getResources().getString(resId);
        showLongToast(context, content, type);
    }

    public static void showLongToast(Context context, String content, ToastType type) {
        showToast(context, content, type, Toast.LENGTH_LONG);
    }

    public static void showShortToastById(Context context, int resId, ToastType type) {
        String content = context.getResources().getString(resId);
        showShortToast(context, content, type);
    }

    public static void showShortToast(Context context, String content, ToastType type) {
        showToast(context, content, type, Toast.LENGTH_SHORT);
    }

    /**
     * Each constant carries an icon name string, e.g. ERROR gives "toast_error".
     */
    public static enum ToastType {
        INFO("toast_info"), ERROR("toast_error"), FATAL("toast_fatal");

        public String iconName;

        private ToastType(String iconName) {
            this.iconName = iconName;
        }

        public String getIconName() {
            return iconName;
        }
    }

}
