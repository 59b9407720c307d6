/*
 * Shows pages in a ViewPager with a dot indicator styled the same way as in the expression panel.
 * Both constructors inflate the layout and style the indicator at once. The pager and the
 * indicator are linked only when setAdapter supplies the page adapter.
 */
package com.bralelix.android.seller.message.im.opensdk.component.panel;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.bralelix.android.seller.message.im.opensdk.view.CirclePageIndicator;

import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;

import expression.ExtendPageAdapter;

public class ExtendPanel extends LinearLayout {

    public ViewPager pager;

    public CirclePageIndicator pageIndicator;


    public ExtendPageAdapter adapter;

    public ExtendPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ExtendPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * The context argument supplies the display density, while the layout is inflated with the
     * view's own context.
     */
    public void initView(Context context) {
        LayoutInflater.from(getContext()).inflate(ResourceIdsPrimary.extendPanelLayout, this, true);

        pager = (ViewPager) findViewById(ResourceIds.viewPager);

        pageIndicator = (CirclePageIndicator) findViewById(ResourceIds.pageIndicator);
        pageIndicator = (CirclePageIndicator) findViewById(ResourceIds.pageIndicator);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.density;
        pageIndicator.setBackgroundColor(Color.TRANSPARENT);
        // The radius is given in pixels, so a density of 3 gives 9-pixel dots.
        pageIndicator.setRadius(3 * density);
        pageIndicator.setPageColor(Color.LTGRAY);//未选中的部分
        pageIndicator.setFillColor(0xFFFF5000);//选中的部分
        pageIndicator.setStrokeWidth(0);
        pageIndicator.setFocusable(false);
        pageIndicator.setEnabled(false);
        pageIndicator.setClickable(true);
    }

    /**
     * Does nothing before setAdapter has stored an adapter.
     */
    public void notifyAdapterChanged() {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * The pager gets its adapter before the indicator is bound, so the indicator sees the new page
     * count; calling this again replaces the adapter.
     */
    public void setAdapter(ExtendPageAdapter adapter) {
        this.adapter = adapter;
        pager.setAdapter(adapter);
        pageIndicator.setViewPager(pager);
    }
}
