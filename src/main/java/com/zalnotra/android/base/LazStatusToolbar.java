/*
 * Status view whose content is a LazToolbar inflated from the toolbar layout, sized full width and
 * toolbar_height tall.
 */
package com.zalnotra.android.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import res.Dimens;
import res.Layouts;

public class LazStatusToolbar extends LazStatusView<LazToolbar> {

    public LazStatusToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LazToolbar createContentView() {
        // Inflated without a parent, so the layout's own root params are dropped and the size has
        // to be set here.
        LazToolbar toolbar = (LazToolbar) LayoutInflater.from(getContext()).inflate(Layouts.toolbar, null);
        FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT
                ,getResources().getDimensionPixelOffset(Dimens.toolbar_height));
        // Because these are FrameLayout params, addContentView keeps them and only sets the top
        // margin.
        toolbar.setLayoutParams(contentLayoutParams);
        return toolbar;
    }

    public LazStatusToolbar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi
    public LazStatusToolbar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
