/*
 * Shows short toasts built from a custom layout with HTML-formatted text and an optional icon.
 * Each show cancels the previously shown toast, which is tracked through a static weak reference.
 * The overloads differ only in text source (string resource or raw string), icon and placement
 * (centre, or bottom offset by a dimension resource); all of them funnel into
 * handleShowTipsEvents, which builds the toast with genToast.
 */
package com.zalnotra.android.share.view;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnotra.android.share.R;

import java.lang.ref.WeakReference;

public class ToastHelper {
    /**
     * Weak, so the last toast can be cancelled by the next call without this static field keeping
     * it, or its view, in memory.
     */
    public static WeakReference<Toast> toastRef;

    /**
     * Empty text leaves the layout's own text in place. The icon is set and made visible only for
     * a positive resource id; otherwise it keeps the visibility the layout gives it.
     */
    public static Toast genToast(Context context, Spanned text, int iconId, int gravity, int xOffset, int yOffset) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.share_toast_layout, null);
        TextView textView = (TextView) view.findViewById(R.id.share_toast_text);
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }

        ImageView icon = (ImageView) view.findViewById(R.id.share_toast_icon);
        if (iconId > 0) {
            icon.setImageResource(iconId);
            icon.setVisibility(View.VISIBLE);
        }

        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(gravity, xOffset, yOffset);
        return toast;
    }

    public static void handleShowTipsEvents(Context context, String text, int iconId, int gravity, int xOffset, int yOffset) {
        try {
            // Cancelling first keeps quick successive tips from queueing behind one another.
            if (toastRef != null && toastRef.get() != null) {
                toastRef.get().cancel();
            }
            // The text is parsed as HTML, so tags such as <b> render and a literal "<" must be
            // escaped.
            Toast toast = genToast(context, Html.fromHtml(text), iconId, gravity, xOffset, yOffset);
            toast.show();
            toastRef = new WeakReference<Toast>(toast);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showBottomTips(Context context, int textResId){
        // getDimension returns pixels as a float, which the cast below truncates into the y
        // offset.
        float windowHeight = context.getResources().getDimension(R.dimen.share_toast_bottom_space);
        ToastHelper.handleShowTipsEvents(context, context.getResources().getString(textResId), 0, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                (int)windowHeight);
    }

    public static void showCenterTips(Context context, int textResId){
        ToastHelper.handleShowTipsEvents(context, context.getResources().getString(textResId), 0, Gravity.CENTER, 0, 0);
    }
    public static void showCenterTips(Context context, int textResId, int iconResId){
        ToastHelper.handleShowTipsEvents(context, context.getResources().getString(textResId), iconResId, Gravity.CENTER, 0, 0);
    }

    public static void showBottomTips(Context context, int textResId, int iconResId){
        float windowHeight = context.getResources().getDimension(R.dimen.share_toast_bottom_space);
        ToastHelper.handleShowTipsEvents(context, context.getResources().getString(textResId), iconResId, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                (int)windowHeight);
    }

    /**
     * Raw strings go through the same HTML parsing as resource strings.
     */
    public static void showCenterTips(Context context, String text){
        ToastHelper.handleShowTipsEvents(context, text, 0, Gravity.CENTER, 0, 0);
    }

    public static void showBottomTips(Context context, String text){
        ToastHelper.handleShowTipsEvents(context, text, 0, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                (int) context.getResources().getDimension(R.dimen.share_toast_bottom_space));
    }
}
