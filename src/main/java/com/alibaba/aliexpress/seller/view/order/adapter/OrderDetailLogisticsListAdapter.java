/*
 * Feeds a ListView with one row per logistics entry of an order, showing the tracking number, the
 * service name and the first track event when there is one. Rows use the view-holder pattern: a
 * view is inflated only when none is recycled, its child views are cached in the tag, and later
 * calls reuse them. Tapping a row opens the logistics detail screen through a navigation call.
 * That call passes the row's tracking number and the order id and ship time, which the caller sets
 * through setOrderId and setGmtSendGoodsTime.
 */
package com.alibaba.aliexpress.seller.view.order.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import base.common.core.lib.util.StringUtil;
import base.common.core.lib.runtime.format.DateFormatUtil;

import base.common.seller.module.app.main.resources.AppResources;

import com.alibaba.aliexpress.seller.view.order.OrderLogisticsDetailFragment;
import com.alibaba.aliexpress.seller.view.order.pojo.OrderLogisticsItemVO;
import com.alibaba.aliexpress.seller.view.order.pojo.OrderLogisticsTrackVO;
import com.global.seller.center.middleware.core.nav.Dragon;

import java.util.List;

public class OrderDetailLogisticsListAdapter extends BaseAdapter {

    private Context mContext = null;
    private LayoutInflater mInflater = null;
    public List<OrderLogisticsItemVO> itemModels = null;
    private String orderId;//订单号
    private String gmtSendGoodsTime;//订单的发货时间
    private FragmentManager fragmentManager;

    /**
     * With a null context nothing is stored, the list included, so getCount reports 0 and the
     * inflater stays null.
     */
    public OrderDetailLogisticsListAdapter(Context context, List<OrderLogisticsItemVO> itemModels) {
        super();
        if (context != null) {
            this.mContext = context;
            this.mInflater = LayoutInflater.from(context);
            this.itemModels = itemModels;
        }
    }

    /**
     * Slides the new fragment in from the right into the container and hides the fragment found
     * under hideFragmentTag when a tag is given. The transaction is recorded under backStack so
     * that back reverses it. commitAllowingStateLoss lets the commit run even after the state has
     * been saved, in which case it is not restored.
     */
    private static void addToBackStack(FragmentManager fragmentManager, String hideFragmentTag, Fragment showFragment, int containViewId, String tag, String backStack) {
        if (fragmentManager == null) return;

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(
                AppResources.AnimResources.slide_in_right,
                AppResources.AnimResources.slide_out_left,
                AppResources.AnimResources.slide_in_left,
                AppResources.AnimResources.slide_out_right);

        if (!StringUtil.isEmpty(hideFragmentTag)) {
            Fragment hideFragment = fragmentManager.findFragmentByTag(hideFragmentTag);
            transaction.hide(hideFragment);
        }

        transaction.add(containViewId, showFragment, tag)
                .addToBackStack(backStack)
                .commitAllowingStateLoss();
    }

    @Override
    public int getCount() {
        if (this.itemModels != null) {
            return this.itemModels.size();
        } else {
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getModel returns null only when the list itself is null.
        final OrderLogisticsItemVO model = getModel(position);
        if (model == null) return null;
        LogisticsViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflated without a parent, so the view is not attached here; the ListView adds it.
            convertView = this.mInflater.inflate(AppResources.LayoutResources.ac_orderdetail_logistics_list_item, null);
            viewHolder = new LogisticsViewHolder();
            viewHolder.trackInfoLayout = (RelativeLayout) convertView.findViewById(AppResources.IdResources.lt_orderdetail_last_shipping_track_info);
            viewHolder.logisticsInfoLayout = (RelativeLayout) convertView.findViewById(AppResources.IdResources.rl_order_detail_logistics_info);
            viewHolder.numView = (TextView) convertView.findViewById(AppResources.IdResources.tv_order_detail_logistics_num);
            viewHolder.typeView = (TextView) convertView.findViewById(AppResources.IdResources.tv_order_detail_logistics_type);
            viewHolder.trackDataView = (TextView) convertView.findViewById(AppResources.IdResources.tv_orderdetail_last_shipping_track_data);
            viewHolder.trackDescView = (TextView) convertView.findViewById(AppResources.IdResources.tv_orderdetail_last_shipping_track_desc);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (LogisticsViewHolder) convertView.getTag();
        }
        viewHolder.numView.setText(model.getLogisticsNum());
        viewHolder.typeView.setText(model.getLogisticsServiceName());
        // The first track in the list is shown as the latest event.
        if (model.getLogisticsTracks() != null && model.getLogisticsTracks().size() > 0) {
            OrderLogisticsTrackVO orderLogisticsTrackVO = model.getLogisticsTracks().get(0);
            viewHolder.trackDescView.setText(orderLogisticsTrackVO.getEventDesc());
            viewHolder.trackDataView.setText(DateFormatUtil.format(orderLogisticsTrackVO.getEventDate()));

            viewHolder.trackInfoLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.trackInfoLayout.setVisibility(View.GONE);
            viewHolder.logisticsInfoLayout.setVisibility(View.VISIBLE);
        }

        // A new listener is set on each bind so that it captures this row's model. orderId and
        // gmtSendGoodsTime are read when the row is tapped, not when it is bound.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment f = new OrderLogisticsDetailFragment();
                // The same bundle is set on the fragment and passed as extras to the navigation
                // call.
                Bundle data = new Bundle();
                data.putString("orderId", orderId);
                data.putString("gmtSendGoodsTime", gmtSendGoodsTime);
                data.putString("logisticsNum", model.getLogisticsNum());
                f.setArguments(data);

                Dragon.navigation(v.getContext(), "https://com.alibaba.icbu.app.aliexpress.seller/ae/order/logisticsdetail").thenExtra().putExtras(data).start();
            }
        });
        return convertView;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setGmtSendGoodsTime(String gmtSendGoodsTime) {
        this.gmtSendGoodsTime = gmtSendGoodsTime;
    }

    private OrderLogisticsItemVO getModel(int position) {
        return getItem(position);
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Returns null when the list is null; a position out of range throws from List.get.
     */
    @Override
    public OrderLogisticsItemVO getItem(int position) {
        if (this.itemModels != null) {
            return this.itemModels.get(position);
        }
        return null;
    }

    /**
     * The position serves as the id, so ids shift when the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches a row's child views in the row's tag so recycled rows skip the findViewById lookups.
     */
    public class LogisticsViewHolder {
        public RelativeLayout trackInfoLayout;//物流跟踪信息布局
        public RelativeLayout logisticsInfoLayout;//物流信息布局
        public TextView typeView = null;//物流方式
        public TextView numView = null;//物流运单号码
        public TextView trackDataView = null;//最新物流日期
        public TextView trackDescView = null;//最新物流情况
    }
}
