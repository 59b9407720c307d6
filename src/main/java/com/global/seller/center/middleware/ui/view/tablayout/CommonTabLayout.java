/*
 * Builds one equal-width text tab per title and colours the chosen one; select is the only place
 * that moves the highlight. With no pager, a click goes through onTabClicked, which tells the
 * listener whether the tab was newly chosen or chosen again. Once a pager is joined, a click only
 * sets the pager's page, and the pager's page-change callback calls select, so the pager drives
 * the highlight and the listener is not told.
 */
package com.global.seller.center.middleware.ui.view.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * A row of text tabs, the chosen one highlighted. Joined to a pager, a tab turns the pager to its
 * page and the page turned to chooses its tab; alone, a tab tells the select listener.
 */
public class CommonTabLayout extends LinearLayout {

    private static final int COLOR_SELECTED = 0xFF416EF4;
    private static final int COLOR_NORMAL = 0xFF757575;

    /**
     * Stays -1 until the first select; a clicked position is compared with it to tell a reselect
     * from a new choice.
     */
    private int selected = -1;
    private ViewPager viewPager;
    private OnTabSelectListener listener;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTitles(String[] titles) {
        removeAllViews();
        selected = -1;
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(24, 24, 24, 24);
            tab.setOnClickListener(v -> onTabClicked(position));
            // Width 0 with weight 1 splits the row's width equally among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Empty titles leave no tabs, though selected still becomes 0.
        select(0);
    }

    public void setViewPager(ViewPager pager, String[] titles, FragmentActivity activity, ArrayList<Fragment> fragments) {
        // Only the shown page's fragment is resumed; the pages come from the given list, while the
        // tab texts come from titles.
        pager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        join(pager, titles);
    }

    /** Joins a pager that has its adapter already: the pages' titles are the tabs. */
    public void setViewPager(ViewPager pager) {
        String[] titles = new String[pager.getAdapter().getCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = String.valueOf(pager.getAdapter().getPageTitle(i));
        }
        join(pager, titles);
    }

    private void join(ViewPager pager, String[] titles) {
        viewPager = pager;
        // Each join adds another page-change listener to the pager.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        setTitles(titles);
    }

    /**
     * Moves only the highlight: neither the pager nor the listener is told.
     */
    public void setSelectedTab(int position) {
        select(position);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    private void onTabClicked(int position) {
        if (viewPager != null) {
            // ViewPager calls onPageSelected only when the page changes, so a click on the page
            // already shown changes nothing.
            viewPager.setCurrentItem(position);
            return;
        }
        // Read before select overwrites selected: with tab 0 chosen, a click on tab 2 calls
        // onTabSelect(2), and a second click on it calls onTabReselect(2).
        boolean reselect = position == selected;
        select(position);
        if (listener != null) {
            if (reselect) {
                listener.onTabReselect(position);
            } else {
                listener.onTabSelect(position);
            }
        }
    }

    private void select(int position) {
        selected = position;
        // A position outside the tabs, such as -1, leaves every tab in the normal colour.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    public interface OnTabSelectListener {
        void onTabSelect(int position);

        void onTabReselect(int position);
    }
}
