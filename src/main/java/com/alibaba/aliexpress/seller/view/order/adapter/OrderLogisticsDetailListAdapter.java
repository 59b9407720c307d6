package com.alibaba.aliexpress.seller.view.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.aliexpress.seller.view.order.pojo.OrderLogisticsItemVO;
import com.alibaba.aliexpress.seller.view.order.pojo.OrderLogisticsTrackVO;

import java.util.ArrayList;
import java.util.List;

import lib.seller.order.android.core.DateFormatUtils;

/**
 * The rows of a shipment's track: a head row (type 0: the carrier's service and the tracking
 * number), then its events (type 1 the first, 2 those between, 3 the last), each with its time
 * and place.
 */
public class OrderLogisticsDetailListAdapter extends BaseAdapter {
    private final Context context;
    private List<DetailItem> items = new ArrayList<>();

    public OrderLogisticsDetailListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<DetailItem> items) {
        this.items = items == null ? new ArrayList<DetailItem>() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DetailItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setPadding(32, 16, 32, 16);
        DetailItem item = getItem(position);
        if (item.type == 0) {
            row.setText((item.item.getLogisticsServiceName() == null ? "" : item.item.getLogisticsServiceName() + "  ")
                    + item.item.getLogisticsNum());
        } else {
            row.setText(DateFormatUtils.formatDateTime(String.valueOf(item.track.getEventDate())) + "\n"
                    + item.track.getEventDesc() + (item.track.address == null ? "" : "\n" + item.track.address));
        }
        return row;
    }

    /** One row: its shipment, its event (none for a head row) and its type. */
    public static class DetailItem {
        public final OrderLogisticsItemVO item;
        public final OrderLogisticsTrackVO track;
        public final int type;

        public DetailItem(OrderLogisticsItemVO item, OrderLogisticsTrackVO track, int type) {
            this.item = item;
            this.track = track;
            this.type = type;
        }
    }
}
