/*
 * A notice bar inflated from a fixed layout, with a message text and a close button. Its own
 * onClick handles both views: clicks on the message go to a listener set by setClickListener, and
 * the close button clears the bar's parent.
 */
package com.global.seller.center.middleware.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import res.DialogIds;
import res.DialogLayouts;

public class NoticeLayout extends LinearLayout implements View.OnClickListener {

    public TextView actionView;
    public ImageButton closeButton;
    public OnClickListener clickListener;

    public NoticeLayout(Context context) {
        this(context, null);
    }

    public NoticeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NoticeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi
    public NoticeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(DialogLayouts.notice, this);
        actionView = (TextView) findViewById(DialogIds.noticeAction);
        closeButton = (ImageButton) findViewById(DialogIds.noticeClose);
        // Only the close button is registered with this handler here.
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Forwarded only when a listener is set; otherwise the click does nothing.
        if (v == actionView) {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        } else if (v == closeButton) {
            // Closing removes every child of this layout's parent, so any sibling views in that
            // parent go too.
            if (v.getParent() != null && v.getParent() instanceof ViewGroup) {
                ((ViewGroup) (getParent())).removeAllViews();
            }
        }
    }

    /** Shows the notice's message; its link is opened by whoever takes the clicks. */
    public void setData(String message, String url) {
        actionView.setText(message);
    }

    /**
     * Replaces any earlier listener; null turns forwarding off.
     */
    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
