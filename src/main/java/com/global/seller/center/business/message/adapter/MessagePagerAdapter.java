/*
 * Feeds a pager from a fixed fragment list and a parallel title array, showing only as many pages
 * as the shorter of the two allows.
 */
package com.global.seller.center.business.message.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import internal.seller.center.base.business.message.pager.BaseFragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 业务视图Pager Adapter
 */
public abstract class MessagePagerAdapter extends BaseFragmentPagerAdapter {
    //Fragment集合
    private  ArrayList<Fragment> fragments = new ArrayList<>();
    //Fragment标题集合
    private String[] mTitles;

    /**
     * Both arguments are kept by reference, and the list replaces the empty one created at field
     * init.
     */
    public MessagePagerAdapter(FragmentManager fm, ArrayList<Fragment> mFragments,String[] mTitles){
        super(fm);
        this.fragments = mFragments;
        this.mTitles = mTitles;
    }

    @Override
    public int getCount() {
        // Taking the smaller size keeps getItem and getPageTitle inside both collections; for
        // example, 3 titles and 2 fragments give 2 pages.
        return mTitles.length > fragments.size() ?
                fragments.size() : mTitles.length;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];//页卡标题
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are kept; nothing is removed here.
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every item as changed, so each notifyDataSetChanged makes the pager
        // rebuild all of its pages.
        return PagerAdapter.POSITION_NONE;
    }
}
