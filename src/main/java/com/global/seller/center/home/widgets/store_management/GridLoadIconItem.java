/*
 * Grid cell holder that shows a bundled drawable when the inherited icon map has an entry for the
 * app key. Otherwise it uses the parent's URL-based loading.
 */
package com.global.seller.center.home.widgets.store_management;

import android.view.View;
import android.widget.ImageView;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.home.common.grid.GridItemViewHolder;

public class GridLoadIconItem extends GridItemViewHolder {
    public GridLoadIconItem(View itemView, WidgetClickListener onClickListener) {
        super(itemView, onClickListener);
    }

    @Override
    public void loadIcon(ImageView imageView, String iconUrl, String appkey) {
        // When iconMap is null, every icon goes through super.loadIcon.
        if (iconMap != null && iconMap.containsKey(appkey)) {
            imageView.setImageResource(getIconResId(appkey));
            return;
        }
        super.loadIcon(imageView, iconUrl, appkey);
    }
}
