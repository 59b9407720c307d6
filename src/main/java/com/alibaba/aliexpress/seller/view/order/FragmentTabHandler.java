package com.alibaba.aliexpress.seller.view.order;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.seller.biz.module.main.core.res.R;

import com.google.android.material.tabs.TabLayout;

import java.io.Serializable;
import java.util.ArrayList;

public class FragmentTabHandler {

    /**
     * A state set with no entries matches any view state, so it serves as the fallback.
     */
    private static final int[] EMPTY_STATE = new int[]{};
    private FragmentTabPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private TabItemType tabItemType;

    /**
     * Create a text tab that selected and normal color
     *
     * @param normalColor Normal color
     * @return ColorStateList
     */
    public static ColorStateList createTabTextColor(int normalColor, int selectedColor) {
        // ColorStateList uses the first entry that matches, so the selected state must precede the
        // empty fallback. A selected tab gets selectedColor and every other tab gets normalColor.
        final int[][] states = new int[2][];
        final int[] colors = new int[2];
        int i = 0;
        states[i] = new int[]{android.R.attr.state_selected};
        colors[i] = selectedColor;
        i++;
        // Default enabled state
        states[i] = EMPTY_STATE;
        colors[i] = normalColor;
        return new ColorStateList(states, colors);
    }

    /**
     * Create a channel tab item view
     *
     * @param ctx Context
     * @param pos Tab position
     * @param tabs All of tabs need to show
     * @return Tab item view
     */
    private View createIconTabView(Context ctx, int pos, ArrayList<ChannelTab> tabs) {
        ChannelTab channelTab = tabs.get(pos);
        View tab = LayoutInflater.from(ctx).inflate(R.layout.tab_item_icontext, null);
        ImageView icon = tab.findViewById(R.id.iv_icon);
        icon.setImageResource(channelTab.imgResId);
        TextView title = tab.findViewById(R.id.tv_title);
        title.setText(channelTab.title);
        // The resource goes through getColorStateList, so a selector here lets the title color
        // follow the tab's selected state.
        title.setTextColor(ContextCompat.getColorStateList(ctx, channelTab.titleColorResId));
        return tab;
    }

    /**
     * Create a text tab item view
     *
     * @param ctx Context
     * @param pos Tab position
     * @param tabs All of tabs need to show
     * @return Tab item view
     */
    private View createTextTabView(Context ctx, int pos, ArrayList<ChannelTab> tabs) {
        ChannelTab channelTab = tabs.get(pos);
        View tab = LayoutInflater.from(ctx).inflate(R.layout.tab_item_text, null);
        TextView title = tab.findViewById(R.id.tv_title);
        title.setText(channelTab.title);
        // The size is applied only when positive. The 0 left by the three-argument constructor
        // keeps the layout's own size.
        if (channelTab.titleTextSizePx > 0) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, channelTab.titleTextSizePx);
        }
        title.setTextColor(ContextCompat.getColorStateList(ctx, channelTab.titleColorResId));
        return tab;
    }

    /**
     * Show fragments with tab
     *
     * @param fm Activity fragment manager
     * @param tabLayout Tab layout widget
     * @param viewPager View pager widget
     * @param fragments All of fragments need to show
     * @param tabs Tabs to show
     */
    public void setupTabs(FragmentManager fm, TabItemType tabItemType, TabLayout tabLayout,
                          ViewPager viewPager, ArrayList<ChannelTab> tabs, ArrayList<Fragment> fragments) {
        this.tabItemType = tabItemType;
        this.tabLayout = tabLayout;
        pagerAdapter = new FragmentTabPagerAdapter(fm, fragments);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager builds the tabs from the pager's pages, so custom views can only be
        // attached after this call.
        tabLayout.setupWithViewPager(viewPager);
        Context ctx = tabLayout.getContext();
        // Custom views go only to indices present both in tabs and in the tab layout. Null tabs
        // leave the default tabs, and extra ChannelTab entries are ignored.
        for (int i = 0; tabs != null && i < tabs.size(); i++) {
            if (i < tabLayout.getTabCount()) {
                if (tabItemType == TabItemType.text) {
                    tabLayout.getTabAt(i).setCustomView(createTextTabView(ctx, i, tabs));
                } else if (tabItemType == TabItemType.iconText) {
                    tabLayout.getTabAt(i).setCustomView(createIconTabView(ctx, i, tabs));
                }
            }
        }
    }

    /**
     * Channel tab icon position
     */
    public enum TabItemType {
        // text only
        text,
        // icon with text
        iconText,
    }

    /**
     * Channel tab define class
     */
    public static class ChannelTab implements Serializable {
        public int imgResId;
        public String title;
        public int titleColorResId;
        /**
         * 0 means the text tab keeps the layout's text size.
         */
        public int titleTextSizePx;

        /**
         * Create an icon with text channel tab
         *
         * @param imgResId Image resource id
         * @param title Text title
         * @param titleColorResId Text title color resource Id
         */
        public ChannelTab(int imgResId, String title, int titleColorResId) {
            this.imgResId = imgResId;
            this.title = title;
            this.titleColorResId = titleColorResId;
        }

        /**
         * Create a text channel tab
         *
         * @param imgResId Image resource id
         * @param title Text title
         * @param titleColorResId Text title color resource Id
         * @param titleTextSizePx Title text size, pixel
         */
        public ChannelTab(int imgResId, String title, int titleColorResId,
                          int titleTextSizePx) {
            this.imgResId = imgResId;
            this.title = title;
            this.titleColorResId = titleColorResId;
            this.titleTextSizePx = titleTextSizePx;
        }
    }
}
