/*
 * Serves banner images as pages of an infinite-scrolling pager. setData stores the list and
 * refreshes the adapter, getRealCount reports its size (zero while unset), and getView fills an
 * ImageView for a position from that banner's picture URL. Tapping a page passes the view and its
 * banner to the widget click listener with code 1.
 */
package com.global.seller.center.home.widgets.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.middleware.ui.view.autoscrollviewpager.InfinitePagerAdapter;
import com.taobao.phenix.intf.Phenix;

import java.util.List;

public class AEBannerAdapter extends InfinitePagerAdapter {

    private Context context;
    /**
     * Null until setData runs; getView reads it with no null check, so data must be set before any
     * page is requested.
     */
    private List<BannerEntity> banners;
    private WidgetClickListener clickListener;

    public AEBannerAdapter(Context context, WidgetClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    private void onBannerClick(final BannerEntity banner, View v) {
        if (clickListener != null) {
            clickListener.onClick(v, banner, 1);
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ImageView imageView = (ImageView) view;

        // A recycled page is reused as it is; only a newly created one gets full-width,
        // content-height layout with the picture fitted inside.
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        final BannerEntity banner = banners.get(position);
        // Rebound on every call because a recycled view could otherwise still open the banner it
        // showed before.
        imageView.setOnClickListener(v -> onBannerClick(banner, v));

        Phenix.instance()
                .load(banner.picUrl)
                .into(imageView);
        return imageView;
    }

    @Override
    public int getRealCount() {
        return banners != null ? banners.size() : 0;
    }

    public void setData(List<BannerEntity> banners) {
        this.banners = banners;
        notifyDataSetChanged();
    }
}
