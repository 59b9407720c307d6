/*
 * Shows the shipment tracking of one order for one waybill number. The fragment reads orderId,
 * gmtSendGoodsTime and logisticsNum from its arguments. onCreateView builds two presenters on the
 * inflated layout, and onActivityCreated then starts two loads. The tracking result passes through
 * LogisticsTrackTransfer before it reaches the tracking presenter, while the order detail result
 * goes straight to the detail presenter. LogisticsTrackTransfer flattens the returned waybills
 * into header and track rows for the adapter and keeps only the waybill that matches the requested
 * number.
 */
package com.alibaba.aliexpress.seller.view.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.seller.core.main.request.LogisticsTrackRequest;
import app.seller.core.main.view.presenter.LogisticsTrackPresenter;
import app.seller.core.main.view.presenter.OrderDetailPresenter;
import app.seller.resources.shared.common.base.generated.AppResources;
import lib.seller.order.android.core.OrderDetailRequest;

import com.alibaba.aliexpress.seller.view.mvp.AeBaseFragment;
import com.alibaba.aliexpress.seller.view.mvp.common.SDataTransfer;
import com.alibaba.aliexpress.seller.view.order.adapter.OrderLogisticsDetailListAdapter;
import com.alibaba.aliexpress.seller.view.order.pojo.OrderLogisticsItemVO;
import com.alibaba.aliexpress.seller.view.order.pojo.OrderLogisticsTrackList;
import com.alibaba.aliexpress.seller.view.order.pojo.OrderLogisticsTrackVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流详情
 */
public class OrderLogisticsDetailFragment extends AeBaseFragment {
    private String orderId;
    private String gmtSendGoodsTime;
    private String logisticsNum;

    private LogisticsTrackPresenter logisticsPresenter;
    private OrderDetailPresenter detailPresenter;

    /**
     * Runs after onCreateView, so both presenters already exist when the loads below are attached
     * to them. Each key is copied only if it is present, so a missing key leaves its field null.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments().containsKey("orderId")) {
            orderId = getArguments().getString("orderId");
        }

        if (getArguments().containsKey("gmtSendGoodsTime")) {
            gmtSendGoodsTime = getArguments().getString("gmtSendGoodsTime");
        }

        if (getArguments().containsKey("logisticsNum")) {
            logisticsNum = getArguments().getString("logisticsNum");
        }

        // The transfer is built here with the logisticsNum just read, which is why the arguments
        // must be read before this call.
        getPresenter().fromModel(new LogisticsTrackRequest()
                .setOrderId(orderId).build()).addViewWithTransfer(this.logisticsPresenter,
                new LogisticsTrackTransfer(this.logisticsNum)).loadData2();

        getPresenter().fromModel(new OrderDetailRequest()
                .setOrderId(orderId).build()).addView(this.detailPresenter).loadData2();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View layout = inflater.inflate(AppResources.LayoutResources.ac_order_trackinginfo_list, null);
        setTitle(getString(AppResources.StringResources.order_logistics_title));
        // Reads gmtSendGoodsTime from the arguments directly, because the field of that name is
        // only filled later, in onActivityCreated.
        logisticsPresenter = new LogisticsTrackPresenter(getActivity(), layout, getArguments().getString("gmtSendGoodsTime"));
        detailPresenter = new OrderDetailPresenter(getActivity(), layout);
        return layout;
    }

    public boolean canGoBack() {
        return true;
    }

    /**
     * Converts the tracking response into adapter rows. It returns null when the response or its
     * waybill list is null or empty. It returns an empty list when waybills exist but none matches
     * logisticsNum, which includes a null logisticsNum, since equalsIgnoreCase(null) is false.
     */
    public class LogisticsTrackTransfer implements SDataTransfer<List<OrderLogisticsDetailListAdapter.DetailItem>, OrderLogisticsTrackList> {
        private String logisticsNum;

        public LogisticsTrackTransfer(String num) {
            logisticsNum = num;
        }
        @Override
        public List<OrderLogisticsDetailListAdapter.DetailItem> transfer(OrderLogisticsTrackList orderLogisticsTrackList) {
            List<OrderLogisticsItemVO> items =
                    orderLogisticsTrackList != null ? orderLogisticsTrackList.getLogisticsList() : null;

            if (items != null && items.size() > 0) {
                List<OrderLogisticsDetailListAdapter.DetailItem> data = new ArrayList<OrderLogisticsDetailListAdapter.DetailItem>();
                for (OrderLogisticsItemVO item : items) {
                    // 与请求的logisticsNum不同的物流单跳过显示
                    if (!item.getLogisticsNum().equalsIgnoreCase(logisticsNum)) {
                        continue;
                    }

                    // 类型：0 表头，1 首条轨迹，2 中间轨迹，3 末条轨迹
                    data.add(new OrderLogisticsDetailListAdapter.DetailItem(item, null, 0));

                    // Row types are chosen by index: three tracks give rows 1, 2, 3 and two tracks
                    // give 1, 3. With a single track the first-index test wins, so it gets type 1
                    // and there is no type 3 row. A waybill with no tracks adds only its header
                    // row.
                    if (item.getLogisticsTracks() != null && item.getLogisticsTracks().size() > 0) {
                        for (int i = 0; i < item.getLogisticsTracks().size(); i++) {
                            OrderLogisticsDetailListAdapter.DetailItem track;
                            if (i == 0) {
                                track = new OrderLogisticsDetailListAdapter.DetailItem(item, item.getLogisticsTracks().get(i), 1);
                            } else if (i == item.getLogisticsTracks().size() - 1) {
                                track = new OrderLogisticsDetailListAdapter.DetailItem(item, item.getLogisticsTracks().get(i), 3);
                            } else {
                                track = new OrderLogisticsDetailListAdapter.DetailItem(item, item.getLogisticsTracks().get(i), 2);
                            }
                            data.add(track);
                        }
                    }
                }
                return data;
            }

            return null;
        }
    }
}
