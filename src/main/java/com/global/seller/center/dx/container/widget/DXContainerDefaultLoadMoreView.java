/*
 * Footer view of an image and a text, both hidden when created and again by resetViewState.
 * setViewState always shows the given text and shows the image for every state except
 * STATE_NO_MORE.
 */
package com.global.seller.center.dx.container.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import lib.base.core.module.dx.R;

public class DXContainerDefaultLoadMoreView extends FrameLayout {
    private ImageView imageView;
    private TextView textView;

    public final static int STATE_LOADING = 1;
    public final static int STATE_NO_MORE = 2;

    public DXContainerDefaultLoadMoreView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated into this view, so the layout's children become children of this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.pelrito_loadmore_layout, this);
        imageView = findViewById(R.id.item_image);
        textView = findViewById(R.id.item_text);
        imageView.setVisibility(GONE);
        textView.setVisibility(GONE);
    }

    public void resetViewState() {
        imageView.setVisibility(GONE);
        textView.setVisibility(GONE);
    }

    public void setViewState(String text, int state) {
        textView.setText(text);
        textView.setVisibility(VISIBLE);
        // Any state value other than STATE_NO_MORE, not just STATE_LOADING, shows the image.
        if (state == STATE_NO_MORE) {
            imageView.setVisibility(GONE);
        }
        else {
            imageView.setVisibility(VISIBLE);
        }
    }
}
