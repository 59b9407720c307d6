/*
 * A title bar that inflates its own layout into itself and keeps the back button and title views
 * found there. Title text, text color, click listeners and back-button visibility are all
 * forwarded to those two views.
 */
package com.bralelix.android.seller.message.msg.view.viewwraper;

import app.chat.ImageViewUtil;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;
import app.ui3.TitleBar2;

public class Titlebar extends LinearLayout implements TitleBar2 {

   public ImageView backButton;
    public TextView titleView;
    public Context context;

    public Titlebar(Context context) {
        this(context, null);
    }

    public Titlebar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Titlebar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(context);
    }


    public final void initViews(Context context) {
        // Inflating with this view as the root attaches the layout's children here. The lookups
        // below depend on that and would find nothing if they ran first.
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.resourceIdLowerG1, this);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        backButton = findViewById(ResourceIds.resourceIdK4);
        titleView = findViewById(ResourceIds.resourceIdX4);
    }


    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }


    @Override
    public void addTextAction(String text, OnClickListener listener) {

    }

    public void setTitleActionListener(OnClickListener listener) {
        titleView.setOnClickListener(listener);
    }


    public void setBackActionVisible(boolean visible) {
        // Uses GONE rather than INVISIBLE, so a hidden back button takes no space in the row.
        backButton.setVisibility(visible?VISIBLE:GONE);
    }

    public void setBackActionDrawable(Drawable drawable) {
        backButton.setImageDrawable(drawable);
    }

    @Override
    public void setBackActionListener(OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }


    public void setTitleTextColor(int colorId) {
        // colorId is a color resource id resolved through the context's resources, not a packed
        // color value.
        titleView.setTextColor(context.getResources().getColor(colorId));
    }


    @Override
    public void useImmersivePadding() {
        int topSpace  = ImageViewUtil.getStatusBarHeight(context);
        // Sets the status bar height as the top padding rather than adding to it, so repeated
        // calls do not stack. The other three paddings are kept.
        setPadding(getPaddingLeft(),topSpace,getPaddingRight(),getPaddingBottom());
    }
}
