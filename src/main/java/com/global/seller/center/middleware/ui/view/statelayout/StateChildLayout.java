/*
 * A FrameLayout whose setVisibility also gives the same visibility to each of its direct children.
 */
package com.global.seller.center.middleware.ui.view.statelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class StateChildLayout extends FrameLayout {
    public StateChildLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only direct children are set here; a child passes the value further down only if its own
        // setVisibility does so.
        int childCount = getChildCount();
        for (int i=0; i< childCount; i++){
            View view = getChildAt(i);
            view.setVisibility(visibility);
        }
    }

    public StateChildLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
