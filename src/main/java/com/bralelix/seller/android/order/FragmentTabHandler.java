/*
 * Connects a ViewPager of fragments to a TabLayout and gives each tab a custom view built from a
 * ChannelTab. setupTabs creates the pager adapter, lets setupWithViewPager create the tabs, then
 * replaces each tab's view with either a text view or an icon-and-text view, depending on
 * TabItemType.
 */
package com.bralelix.seller.android.order;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.google.android.material.tabs.TabLayout;

import com.alibaba.aliexpress.seller.view.order.FragmentTabPagerAdapter;

import java.io.Serializable;
import java.util.ArrayList;

public class FragmentTabHandler {
    /**
     * Adapter made by the last setupTabs call. It is kept on the handler so the pager and its
     * fragments can be reached after setup.
     */
    public FragmentTabPagerAdapter pagerAdapter;

    public void setupTabs(FragmentManager fragmentManager, TabItemType tabType,
                          TabLayout tabLayout, ViewPager viewPager,
                          ArrayList<ChannelTab> channelTabs, ArrayList<Fragment> fragmentList) {

        // set view pager adapter
        pagerAdapter = new FragmentTabPagerAdapter(fragmentManager, fragmentList);
        viewPager.setAdapter(pagerAdapter);
        // set tab layout
        tabLayout.setupWithViewPager(viewPager);

        Context context = tabLayout.getContext();

        // set tab items
        for (int i = 0; channelTabs != null && i < channelTabs.size() && i < tabLayout.getTabCount(); i++) {
            if (tabType == TabItemType.text) {
                tabLayout.getTabAt(i)
                        .setCustomView(createTextTabView(context, i, channelTabs));
            } else if (tabType == TabItemType.iconText) {
                tabLayout.getTabAt(i)
                        .setCustomView(createIconTabView(context, i, channelTabs));
            }
        }
    }

    public enum TabItemType {
        text, iconText
    }

    /**
     * Describes one tab. Being Serializable, it can be carried in a Bundle or Intent.
     * titleColorResId names a color state list resource, so the title color can change with the
     * tab's state.
     */
    public static class ChannelTab implements Serializable {
        public int imgResId;
        public String title;
        public int titleColorResId;
        public int titleTextSizePx;

        /**
         * Leaves titleTextSizePx at 0, which makes createTextTabView keep the layout's own text
         * size.
         */
        public ChannelTab(int imgResId, String title, int titleColorResId) {
            this.imgResId = imgResId;
            this.title = title;
            this.titleColorResId = titleColorResId;
        }

        public ChannelTab(int imgResId, String title, int titleColorResId, int titleTextSizePx) {
            this.imgResId = imgResId;
            this.title = title;
            this.titleColorResId = titleColorResId;
            this.titleTextSizePx = titleTextSizePx;
        }
    }


    /**
     * Inflates the icon-and-text tab layout and fills in the icon, title and color state list for
     * the tab at pos. pos must be a valid index into channelTabs.
     */
    public final View createIconTabView(Context context, int pos,
                                   ArrayList<ChannelTab> channelTabs) {

        ChannelTab channelTab = channelTabs.get(pos);

        View tabView = LayoutInflater.from(context).inflate(R.layout.tab_item_icontext, null);

        ImageView iconView = tabView.findViewById(R.id.iv_icon);
        iconView.setImageResource(channelTab.imgResId);

        TextView textView = tabView.findViewById(R.id.tv_title);
        textView.setText(channelTab.title);
        textView.setTextColor(ContextCompat.getColorStateList(context, channelTab.titleColorResId));

        return tabView;
    }

    public final View createTextTabView(Context context, int pos, ArrayList<ChannelTab> channelTabs) {

        ChannelTab ct = channelTabs.get(pos);

        View tabView = LayoutInflater.from(context).inflate(R.layout.tab_item_text, null);

        TextView textView = tabView.findViewById(R.id.tv_title);
        textView.setText(ct.title);
        // Only a positive size is applied, in raw pixels, so 0 or a negative value keeps the
        // layout's own size.
        if (ct.titleTextSizePx > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ct.titleTextSizePx);
        }
        textView.setTextColor(ContextCompat.getColorStateList(context, ct.titleColorResId));

        return tabView;
    }
}
