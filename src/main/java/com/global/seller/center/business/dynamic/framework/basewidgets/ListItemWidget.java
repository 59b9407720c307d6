/*
 * Renders one list row (icon, title and tail text) for the dynamic widget framework. onCreateView
 * inflates the layout, caches the child views and then calls super. bindData later parses the
 * widget's data model into a ListItemEntity and fills the cached views. bindData therefore relies
 * on onCreateView having run first.
 */
package com.global.seller.center.business.dynamic.framework.basewidgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.shared.core.lib.business.dynamic.framework.R;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;
import com.global.seller.center.middleware.log.LogUtil;
import com.taobao.phenix.intf.Phenix;

import java.io.Serializable;

public class ListItemWidget extends BaseWidget {

    public ListItemWidget(Context context, WidgetClickListener widgetClickListener) {
        super(context, "ListItemWidget", widgetClickListener);
    }

    private ImageView iconView;
    private TextView titleView;
    private TextView tailView;
    private ImageView arrowView;

    /**
     * A null entity leaves the views unchanged. The icon URL is handed to Phenix, which loads the
     * image into iconView.
     */
    private void fillView(ListItemEntity listItemEntity) {
        LogUtil.d("dynamic_fw", logTag, "updateView()");
        if (listItemEntity == null) {
            return;
        }
        titleView.setText(listItemEntity.title);
        tailView.setText(listItemEntity.tail);
        Phenix.instance()
                .load(listItemEntity.iconUrl)
                .into(iconView, 1.0F);
    }

    @Override
    public void bindData() {
        LogUtil.d("dynamic_fw", logTag, "bindData()");
        // The model's string form is parsed as JSON. The keys title, tail and iconUrl map onto the
        // entity fields of the same names.
        ListItemEntity listItemEntity = JSON.parseObject(widgetEntity.data.model.toString(), ListItemEntity.class);
        fillView(listItemEntity);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container) {
        LogUtil.d("dynamic_fw", logTag, "onCreateView()");
        rootView = layoutInflater.inflate(R.layout.common_list_item_layout, container, false);
        iconView = rootView.findViewById(R.id.icon);
        titleView = rootView.findViewById(R.id.title);
        tailView = rootView.findViewById(R.id.tail);
        arrowView = rootView.findViewById(R.id.arrow);
        super.onCreateView(layoutInflater, container);
        return rootView;
    }

    /**
     * Plain holder for one row's parsed values. Keys that are missing stay null.
     */
    public static class ListItemEntity implements Serializable {
        public String title;
        public String tail;
        public String iconUrl;

        private ListItemEntity() {}
    }
}
