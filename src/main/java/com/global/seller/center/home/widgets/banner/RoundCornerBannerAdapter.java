/*
 * Feeds rounded-corner banner pages to an infinite-scrolling pager, one RoundCornerImageView per
 * position, 70dp tall and stretched to fill. setData records the list, numbers each banner and
 * refreshes the pager; getRealCount returns its size or zero before data arrives. Taps go to the
 * click listener with the banner and code 1.
 */
package com.global.seller.center.home.widgets.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import shared.core.app.common.res.R;
import shared.core.app.common.utils.ui.display.ScreenUtils;
import shared.core.app.common.utils.image.loader.ImageLoaderUtils;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.middleware.ui.view.autoscrollviewpager.InfinitePagerAdapter;

import java.util.List;

public class RoundCornerBannerAdapter extends InfinitePagerAdapter {

    private Context context;
    private List<BannerEntity> banners;
    private WidgetClickListener clickListener;

    public RoundCornerBannerAdapter(Context context, WidgetClickListener clickListener) {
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
        RoundCornerImageView imageView = (RoundCornerImageView) view;

        // Layout and scale type are applied only when a page is first created; recycled pages keep
        // what they already have.
        if (imageView == null) {
            imageView = new RoundCornerImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(70)));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        final BannerEntity banner = banners.get(position);
        imageView.setOnClickListener(v -> onBannerClick(banner, v));

        // Requests the image at screen width by 70dp, the size the page is laid out at, with the
        // same placeholder drawable passed for both placeholder arguments.
        ImageLoaderUtils.loadImageWithPlaceholder(imageView, banner.picUrl, ScreenUtils.getScreenWidth(), ScreenUtils.dp2px(70),R.drawable.banner_default_placeholder,R.drawable.banner_default_placeholder);
        return imageView;
    }

    @Override
    public int getRealCount() {
        return banners != null ? banners.size() : 0;
    }

    public void setData(List<BannerEntity> banners) {
        this.banners = banners;
        if(this.banners != null){
            // Writes a 1-based position into each entity, changing the caller's objects: a
            // three-banner list gets localIndex 1, 2 and 3.
            for(int i = 0; i < banners.size(); i++){
                banners.get(i).localIndex= (i + 1);
            }
        }
        notifyDataSetChanged();
    }
}
