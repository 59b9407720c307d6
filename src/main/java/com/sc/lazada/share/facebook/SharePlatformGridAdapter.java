/*
 * Fills each grid cell with a platform name and a matching icon. The name is compared with the
 * app's localized platform strings to choose the icon.
 */
package com.sc.lazada.share.facebook;

import android.content.Context;

import internal.base.platform.middleware.support.config.util.StringUtil;
import internal.social.module.share.R;

import com.global.seller.center.middleware.ui.view.recyclerview.BaseRecyclerAdapter;
import com.global.seller.center.middleware.ui.view.recyclerview.RecyclerViewHolder;

import java.util.List;

public class SharePlatformGridAdapter extends BaseRecyclerAdapter<String> {
    public SharePlatformGridAdapter(Context ctx, List<String> data) {
        super(ctx,R.layout.grid_item_share_platform,data);
    }
    @Override
    public void convertView(RecyclerViewHolder holder, String platform) {
        holder.setImageResource(R.id.icon_share_platform,getIconRes(platform)).setText(R.id.txt_share_platform,platform);
    }

    /**
     * Matches by equality with the localized labels, so a name that matches none of the three,
     * such as one from another locale, gets the default logo.
     */
    private int getIconRes(String platform) {
        if (StringUtil.isSame(platform,context.getString(R.string.lazada_share_facebook))) {
            return R.drawable.ic_facebook;
        }
        if (StringUtil.isSame(platform,context.getString(R.string.lazada_share_instagram))) {
            return R.drawable.ic_instagram;
        }
        if (StringUtil.isSame(platform,context.getString(R.string.lazada_share_line))) {
            return R.drawable.ic_line;
        }
        return R.drawable.ic_lazada_logo;
    }
}
