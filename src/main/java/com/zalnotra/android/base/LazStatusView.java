/*
 * Frame layout that, from each constructor, asks the subclass for one content view and adds it
 * below a top margin equal to status_bar_height, or with no margin when useTopMargin is false.
 */
package com.zalnotra.android.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import res.Dimens;

public abstract class LazStatusView<T extends View> extends FrameLayout {
    public T contentView;

    /**
     * 是否使用topMargin
     */
    public boolean useTopMargin = true;

    public LazStatusView(@NonNull Context context, @Nullable AttributeSet attrs){
        super(context,attrs);
        addContentView();
    }

    public void addContentView() {
        // Runs from the constructor chain, before any subclass field initializers, so
        // createContentView must not rely on subclass fields.
        contentView = createContentView();
        LayoutParams contentLayoutParams;
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        // FrameLayout params from createContentView are kept as they are, size included; anything
        // else is replaced by full width and content height.
        if (lp instanceof LayoutParams) {
            contentLayoutParams = (LayoutParams) lp;
        } else {
            contentLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        // useTopMargin is read once here; changing it later does not move the view already added.
        if (useTopMargin){
            contentLayoutParams.topMargin = getResources().getDimensionPixelOffset(Dimens.status_bar_height);
        }else {
            contentLayoutParams.topMargin = 0;
        }
        addView(contentView, contentLayoutParams);
    }

    public T getContentView() {
        return contentView;
    }

    public abstract T createContentView();

    public LazStatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        addContentView();
    }

    @RequiresApi
    public LazStatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context, attrs, defStyleAttr, defStyleRes);
        addContentView();
    }
}
