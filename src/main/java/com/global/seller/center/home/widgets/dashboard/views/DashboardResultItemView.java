/*
 * Compound view that inflates a two-column layout into itself. It exposes four setters, one per
 * text slot: a title and a value on the left, and a title and a value on the right.
 */
package com.global.seller.center.home.widgets.dashboard.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.global.seller.center.home.R;

public class DashboardResultItemView extends LinearLayout {
    private TextView tvLeftTitle;
    private TextView tvLeftValue;
    private TextView tvRightTitle;
    private TextView tvRightValue;

    private Context mContext;

    public DashboardResultItemView(Context context) {
        // Both shorter constructors chain to the three-argument one, so whichever is used, the
        // layout is inflated exactly once.
        this(context, null);
    }

    public DashboardResultItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashboardResultItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // With attachToRoot set to true, the layout's views become children of this LinearLayout
        // and the call returns this view, so the lookups below search its own subtree.
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_dashboard_result_item, this, true);
        tvLeftTitle = v.findViewById(R.id.tv_left_title);
        tvLeftValue = v.findViewById(R.id.tv_left_value);
        tvRightTitle = v.findViewById(R.id.tv_right_title);
        tvRightValue = v.findViewById(R.id.tv_right_value);
    }

    /**
     * Each setter needs its TextView to have been found in the inflated layout.
     */
    public void setLeftTitle(String title) {
        tvLeftTitle.setText(title);
    }

    public void setLeftValue(String value) {
        tvLeftValue.setText(value);
    }

    public void setRightTitle(String title) {
        tvRightTitle.setText(title);
    }

    public void setRightValue(String value) {
        tvRightValue.setText(value);
    }
}
