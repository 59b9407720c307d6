/*
 * Plugin item holder that shows a bundled drawable instead of loading the URL whenever the icon
 * key is found in the inherited icon map.
 */
package com.global.seller.center.home.ae_store_management;

import android.view.View;
import android.widget.ImageView;

import lib.seller.core.base.home.plugin.PluginItemHolder;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;

public class GridLoadIconItem extends PluginItemHolder {

    public GridLoadIconItem(View itemView, WidgetClickListener clickListener) {
        super(itemView, clickListener);
    }

    @Override
    public void loadImage(ImageView imageView, String url, String key) {
        // With a null map or a key that is not found, it falls back to the base URL loading.
        if (iconMap != null && iconMap.containsKey(key)) {
            imageView.setImageResource(getIconResource(key));
        }
        else {
            super.loadImage(imageView, url, key);
        }
    }


}
