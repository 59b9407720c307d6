/*
 * Supplies banner pages to an infinite-scrolling pager. setData stores the list and refreshes,
 * getRealCount gives its size or zero before any data, and getView binds a fixed-height ImageView
 * for each position and loads the banner picture into it with Phenix. A page tap passes the view
 * and its banner to the click listener with code 1.
 */
package com.global.seller.center.home.widgets.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import shared.core.app.common.utils.ui.display.ScreenUtils;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.middleware.ui.view.autoscrollviewpager.InfinitePagerAdapter;
import com.taobao.phenix.intf.Phenix;

import java.util.List;

public class BannerAdapter extends InfinitePagerAdapter {

    private Context context;
    private List<BannerEntity> banners;
    private WidgetClickListener clickListener;

    public BannerAdapter(Context context, WidgetClickListener clickListener) {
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

        // Only newly created pages get layout: full width, 70dp converted to pixels, and FIT_XY so
        // the picture is stretched to exactly that box whatever its aspect ratio.
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(70)));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        final BannerEntity banner = banners.get(position);
        // Reset on every bind, since a reused view would otherwise keep the listener for the
        // banner it showed before.
        imageView.setOnClickListener(v -> onBannerClick(banner, v));

        Phenix.instance()
                .load(banner.picUrl)
                .into(imageView, 1.0F);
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
