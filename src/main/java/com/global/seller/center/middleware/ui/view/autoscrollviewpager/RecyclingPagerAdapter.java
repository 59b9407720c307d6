/*
 * A PagerAdapter that reuses page views through a ViewRecycleCache. destroyItem detaches a page
 * and files it as scrap under its view type. instantiateItem asks the cache for scrap of the same
 * type and passes it to getView as convertView. Subclasses only implement getView, and override
 * getItemViewType and getViewTypeCount if they have several page kinds.
 */
package com.global.seller.center.middleware.ui.view.autoscrollviewpager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import app.shared.lib.core.module.ui.widget.recycle.ViewRecycleCache;

public abstract class RecyclingPagerAdapter extends PagerAdapter {

    /**
     * A position whose view type is NO_VIEW_TYPE is never cached and always gets a null
     * convertView.
     */
    public static final int NO_VIEW_TYPE = -1;

    private final ViewRecycleCache viewCache;

    public RecyclingPagerAdapter() {
        this(new ViewRecycleCache());
    }

    public abstract View getView(int position, View convertView, ViewGroup container);

    public View getPageView(int position, View reuseView, ViewGroup container) {
        return getView(position, reuseView, container) ;
    }
    /**
     * getViewTypeCount runs during construction, so a subclass override must not depend on the
     * subclass's own instance fields, which are not yet set at that point.
     */
    public RecyclingPagerAdapter(ViewRecycleCache recycleCache) {
        viewCache = recycleCache;
        viewCache.setViewTypeCount(getViewTypeCount());
    }

    public int getItemViewType(int position) {
        return 0;
    }

    /**
     *  need override when more than one view type
     */
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        int viewType = getItemViewType(position);
        if (viewType != NO_VIEW_TYPE) {
            viewCache.addScrapView(view, position, viewType);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int viewType = getItemViewType(position);
        View convertView = null;
        if (viewType != NO_VIEW_TYPE) {
            convertView = viewCache.getScrapView(position, viewType);
        }

        View view = getPageView(position, convertView, container);
        container.addView(view);
        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {
        // Clearing the scrap first keeps views built for the old data from being handed back after
        // the change.
        viewCache.clearCache();
        super.notifyDataSetChanged();
    }

}
