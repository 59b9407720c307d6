/*
 * Adds a loading layout as a child of this frame once it has been inflated from XML, but not in
 * the layout editor. The layout's progress view is shown 300 ms later. Until then, the frame
 * consumes clicks.
 */
package com.alibaba.felin.core.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.icbu.app.aliexpress.seller.R;

/**
 * An implement of {@link FrameLayout} which contains a loading-content-view default.
 */
public class ContentLoadingFrameLayout extends FrameLayout{

    public ContentLoadingFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public final void showLoadingView(){
        // Passing this as the root attaches the loading layout to the frame, so each call adds
        // another copy of it.
        inflate(getContext(), R.layout.clf_content_loading_view, this);
        final View progressView = findViewById(R.id.content_loading_progress);
        // Consume clicks so they do not reach the views underneath.
        setClickable(true);
        // progressView is captured as final, so the runnable always shows the view found at this
        // call, 300 ms later.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                progressView.setVisibility(VISIBLE);
            }
        }, 300);
    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // In the layout editor the loading view is neither inflated nor scheduled.
        if (isInEditMode()){
            return;
        }
        showLoadingView();
    }
}
