/*
 * Stand-in for the mini-app runtime's error page (the maker's widget, not rebuilt): an icon, a
 * title, a subtitle, the error's code and two buttons, one under the other, in the middle of the page.
 */
package com.taobao.windmill.bundle.container.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.bundle.container.widget.error.Error;
import com.taobao.windmill.service.IWMLImageService;

public class WMLErrorView extends LinearLayout {
    public enum ButtonType {
        BUTTON_LEFT, BUTTON_RIGHT
    }

    private final ImageView icon;
    private final TextView title;
    private final TextView subTitle;
    private final TextView code;
    private final Button left;
    private final Button right;

    public WMLErrorView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        icon = new ImageView(context);
        addView(icon);
        title = text(context, 16, Color.BLACK);
        subTitle = text(context, 13, Color.DKGRAY);
        code = text(context, 11, Color.GRAY);
        left = new Button(context);
        right = new Button(context);
        addView(left);
        addView(right);
    }

    private TextView text(Context context, int size, int color) {
        TextView view = new TextView(context);
        view.setTextSize(size);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        addView(view);
        return view;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setSubTitle(String text) {
        subTitle.setText(text);
    }

    public void setIconUrl(String url) {
        IWMLImageService images = WMLServiceManager.getService(IWMLImageService.class);
        if (images != null) {
            images.setImageUrl(icon, url, null);
        }
    }

    public void setError(Error error) {
        code.setText(error == null || error.errorCode == null ? "" : error.errorCode);
    }

    public void setButtonVisibility(ButtonType type, int visibility) {
        button(type).setVisibility(visibility);
    }

    public void setButton(ButtonType type, String text, View.OnClickListener listener) {
        Button button = button(type);
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(VISIBLE);
    }

    private Button button(ButtonType type) {
        return type == ButtonType.BUTTON_LEFT ? left : right;
    }
}
