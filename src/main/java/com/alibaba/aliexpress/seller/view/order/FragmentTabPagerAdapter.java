package com.alibaba.aliexpress.seller.view.order;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * A default tab fragment pager adapter
 */
public class FragmentTabPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Fragment> fragments;

    /**
     * @param fm Fragment manager
     * @param fragments All of tab fragments
     */
    public FragmentTabPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so getItem is never reached with a null list.
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance; the position is bounded by getCount.
        return fragments.get(position);
    }
}
