/* Stand-in for the mini-app runtime's toast (the maker's widget, not rebuilt): the platform's toast showing a text view that the caller may size. */
package com.taobao.windmill.bundle.container.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

public class WMLToast {
    private final Context context;
    private final Toast toast;
    private final TextView textView;

    private WMLToast(Context context, String text) {
        this.context = context;
        toast = new Toast(context);
        textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(0xCC000000);
        textView.setPadding(32, 24, 32, 24);
        toast.setView(textView);
        toast.setDuration(Toast.LENGTH_SHORT);
    }

    public static WMLToast makeText(Context context, String text) {
        return new WMLToast(context, text);
    }

    public WindowManager getWindowManager() {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public TextView getTextView() {
        return textView;
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    public void show() {
        toast.show();
    }
}
