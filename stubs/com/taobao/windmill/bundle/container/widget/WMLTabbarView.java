/*
 * Stand-in for the mini-app runtime's tab bar (the maker's widget, not rebuilt): a row of the
 * tabs' names; a tap or a changed tab tells the listener the tab's index and item.
 */
package com.taobao.windmill.bundle.container.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.windmill.bundle.container.core.WMLAppManifest;

public class WMLTabbarView extends LinearLayout {
    private WMLAppManifest.TabPageModel model;
    private OnTabChangeListener listener;

    public interface OnTabChangeListener {
        void onChange(int index, WMLAppManifest.TabItemModel item, boolean scroll);
    }

    public WMLTabbarView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.listener = listener;
    }

    public void init(WMLAppManifest.TabPageModel model) {
        this.model = model;
        removeAllViews();
        for (int i = 0; model.tabs != null && i < model.tabs.size(); i++) {
            final int index = i;
            WMLAppManifest.TabItemModel item = model.tabs.get(i);
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            tab.setText(item.itemModel != null && item.itemModel.name != null ? item.itemModel.name : item.pageName);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeTab(index, false);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void changeTab(int index, boolean scroll) {
        if (model == null || model.tabs == null || index < 0 || index >= model.tabs.size()) {
            return;
        }
        setSelected(index);
        if (listener != null) {
            listener.onChange(index, model.tabs.get(index), scroll);
        }
    }

    public void setSelected(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setTypeface(null, i == index ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
