/*
 * Shows a paged order list for one order status on top of a generic list fragment. createRequest
 * builds each query from the status, the page number and the current sort, and ResultConverter
 * turns each response into the item list after recording its sort data. The sort header toggles a
 * popup of sort options, and picking one stores its orderBy and sort, refreshes the list and
 * closes the popup. While the view exists, an "order item changed" local broadcast reloads the
 * list. A page statistics report is sent from onDestroyView when a visible period left one
 * pending.
 */
package com.bralelix.seller.android.order;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.bralelix.seller.android.order.mvp.common.CloneableKvParam;
import com.bralelix.seller.android.order.pojo.OrderGroup2OrderStatusMapping;
import com.bralelix.seller.android.order.pojo.OrderListResult;
import com.bralelix.seller.android.order.track.PageStatistics;

import lib.framework.app.core.support.log.Logger;
import platform.seller.kit.android.base.list.CommonListFragment;
import platform.seller.kit.android.base.list.data.DataConverter;
import platform.seller.kit.android.base.list.item.ItemViewRegistry;
import platform.seller.kit.android.base.request.OrderListRequest;
import platform.seller.kit.android.base.util.DensityUtil;

import java.util.List;

import io.reactivex.Single;

public class OrderListFragment extends CommonListFragment<OrderListResult> {

    /**
     * Status key sent with every request and used for the empty text and the tracking page; it
     * stays empty until onCreateView copies it from the arguments.
     */
    public String orderStatus = "";

    /**
     * Converting a response also updates the sort state and the header, so this converter does
     * more than map data.
     */
    public ResultConverter resultConverter = new ResultConverter();

    /**
     * Stores the response's sort data before posting the header update, so the header shows the
     * sort the server reports; a null response yields a null list but still posts the header
     * update.
     */
    public class ResultConverter implements DataConverter<List<OrderListResult.OrderListItem>, OrderListResult> {
        @Override
        public List<OrderListResult.OrderListItem> convert(OrderListResult orderListResult) {
            //将排序数据赋值给当前fragment
            setSortData(orderListResult);
            updateSortHeader();
            return orderListResult != null ? orderListResult.orderViewList : null;
        }
    }

    public View rootView;

    /**
     * The status is kept under the "orderStatus" key of the arguments Bundle, which onCreateView
     * reads back.
     */
    public static OrderListFragment newInstance(String orderStatus) {
        OrderListFragment fragment = new OrderListFragment();

        Bundle bundle = new Bundle();
        bundle.putString("orderStatus", orderStatus);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public List<OrderListResult.OrderListItem> convertResult(OrderListResult pojo, CloneableKvParam loadMorePojo) {
        // loadMorePojo is ignored, so the first page and later pages are converted the same way.
        return resultConverter.convert(pojo);
    }

    @Override
    public void unregisterItemViews() {
        ItemViewRegistry.getInstance().unregister(OrderListResult.OrderListItem.class);
    }

    @Override
    public void registerItemViews() {
        // Binds the item class to its row view; unregisterItemViews removes this same binding.
        ItemViewRegistry.getInstance().register(OrderListResult.OrderListItem.class, OrderListItemCommonListItemView.class);
    }

    @Override
    public Single<OrderListResult> createRequest(int page, int pageSize) {
        OrderListRequest request = new OrderListRequest();
        // Before the first response, orderBy and sort are null unless a sort row has already been
        // picked.
        request.setStatusAndPage(orderStatus, page);
        request.setSort(orderBy, sort);
        return request.build();
    }

    @Override
    public void onFetchData() {
        super.onFetchData();
        Logger.debug(TAG, "onFetchData, " + orderStatus);
    }

    /**
     * Compares the status case-insensitively with each mapping's name in turn; a null status
     * returns null, and a status matching none returns an empty string.
     */
    public String getEmptyText() {
        if (orderStatus == null) {
            return null;
        }
        if (orderStatus.equalsIgnoreCase(OrderGroup2OrderStatusMapping.ALL_ORDERS.getName())) {
            return getString(R.string.all_order_no_data);
        } else if (orderStatus.equalsIgnoreCase(OrderGroup2OrderStatusMapping.PAYMENT_REQUIRED.getName())) {
            return getString(R.string.wait_payment_order_no_data);
        } else if (orderStatus.equalsIgnoreCase(OrderGroup2OrderStatusMapping.IN_CANCEL.getName())) {
            return getString(R.string.wait_cancel_order_no_data);
        } else if (orderStatus.equalsIgnoreCase(OrderGroup2OrderStatusMapping.TODAY_ORDERS.getName())) {
            return getString(R.string.today_new_order_no_data);
        } else if (orderStatus.equalsIgnoreCase(OrderGroup2OrderStatusMapping.WAIT_BUYER_ACCEPT_GOODS.getName())) {
            return getString(R.string.wait_receipting_order_no_data);
        } else if (orderStatus.equalsIgnoreCase(OrderGroup2OrderStatusMapping.WAIT_SELLER_FEEDBACK.getName())) {
            return getString(R.string.wait_evaluation_order_no_data);
        } else if (orderStatus.equalsIgnoreCase(OrderGroup2OrderStatusMapping.ISSUE_ORDER.getName())) {
            return getString(R.string.issue_order_no_data);
        } else if (orderStatus.equalsIgnoreCase(OrderGroup2OrderStatusMapping.WAIT_SELLER_EXAMINE_MONEY.getName())) {
            return getString(R.string.wait_seller_examine_money_order_no_data);
        } else if (orderStatus.equalsIgnoreCase(OrderGroup2OrderStatusMapping.WAIT_SELLER_SEND_GOODS.getName())) {
            return getString(R.string.wait_shipping_order_no_data);
        } else {
            return "";
        }
    }

    /**
     * An empty status gives "orderList.".
     */
    public String getTrackPage() {
        return "orderList." + orderStatus;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The status has to be read here, before getEmptyText uses it a few lines below.
        if (getArguments() != null) {
            if (getArguments().containsKey("orderStatus")) {
                orderStatus = getArguments().getString("orderStatus", "");
            }
        }

        // The empty view, divider, background and loading view are assigned before
        // super.onCreateView builds the list.
        listPage.emptyView = inflater.inflate(R.layout.orderlist_nodata_tip, container, false);
        TextView textView = (TextView) listPage.emptyView.findViewById(R.id.tv_no_data_tip);
        textView.setText(getEmptyText());
        listPage.dividerHeight = DensityUtil.dp2px(getContext(), 12.0f);
        // ARGB colour with a full alpha byte, so the background is opaque.
        listPage.backgroundColor = 0xfff0f1f5;
        listPage.loadingView = inflater.inflate(R.layout.order_loading_frame_page, container, false);
        // Registered on every view creation and unregistered in onDestroyView, so the two calls
        // stay paired per view.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(orderChangedReceiver, new IntentFilter("order item changed"));
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        listPage.loadingView.setVisibility(isLoadingVisible() ? View.VISIBLE : View.GONE);
        // Wraps the list in a layout that carries the sort header; the header starts hidden and is
        // shown only after a response provides sort options.
        if (hasSortHeader()) {
            ViewGroup orderLayout = (ViewGroup) inflater.inflate(R.layout.fragment_orderlist_with_sort, null, false);
            sortHeader = orderLayout.findViewById(R.id.order_sort_header);
            sortArrow = (ImageView) orderLayout.findViewById(R.id.iv_dropdown);
            setSortHeaderVisible(false);
            sortHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The header acts as a toggle: it closes an open popup, otherwise it builds
                    // and shows a new one.
                    if (null != sortPopup && sortPopup.isShowing()) {
                        sortPopup.dismiss();
                    } else {
                        showSortPopup();
                    }
                }
            });
            orderLayout.addView(contentView);
            return orderLayout;
        } else {
            // rootView is set only in this branch, so it stays null when the sort header is used.
            rootView = contentView;
            return contentView;
        }
    }

    /**
     * Subclasses may override this to drop the sort header.
     */
    public boolean hasSortHeader() {
        return true;
    }

    public boolean isLoadingVisible() {
        return true;
    }

    @Override
    public void onDestroyView() {
        // Runs before super.onDestroyView, while listPage.adapter can still be read for the data
        // count; the popup is closed so it does not outlive the view.
        reportStatistics();
        dismissSortPopup();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(orderChangedReceiver);
        super.onDestroyView();
    }

    @Override
    public String getPage() {
        return "OrderManagement";
    }

    /**
     * Any "order item changed" broadcast reloads the whole list, whatever its content.
     */
    public BroadcastReceiver orderChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reloadListData();
        }
    };

    @Override
    public void setUserVisibleHint(boolean flag) {
        super.setUserVisibleHint(flag);
        if (flag) {
            // Becoming visible marks a report as pending; becoming hidden closes the sort popup.
            statsPending = true;
        } else {
            dismissSortPopup();
        }
    }

    /**
     * Sends at most one report per pending flag, because the flag is cleared before building it. A
     * data count of 0 is reported as api_block and anything above 0 as ok; exceptions are only
     * logged.
     */
    public final void reportStatistics() {
        if (statsPending == false) {
            return;
        }
        statsPending = false;
        try {
            PageStatistics.PageInfo builder = new PageStatistics.PageInfo();
            builder.page = getTrackPage();
            builder.api = "mtop.aliexpress.seller.order.query";
            builder.errMsg = PageStatistics.ErrMsg.ok.name();
            // no loaded data is reported as a blocked api
            if (listPage.adapter.getDataCount() <= 0) {
                builder.errMsg = PageStatistics.ErrMsg.api_block.name();
            }
            PageStatistics pageStats = new PageStatistics(builder);
            pageStats.report();
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }

    /**
     * Its view fields are filled by SortAdapter.onCreateViewHolder right after construction.
     */
    public static class SortViewHolder extends RecyclerView.ViewHolder {

        public SortViewHolder(View itemView) {
            super(itemView);
        }

        public View rowView;
        public ImageView flagView;
        public TextView titleView;
    }

    public class SortAdapter extends RecyclerView.Adapter<SortViewHolder> {

        /**
         * Private, so only this fragment's showSortPopup creates it.
         */
        private SortAdapter() {
        }

        @Override
        public int getItemCount() {
            // A null sort list shows no rows.
            return sortList != null ? sortList.size() : 0;
        }

        @Override
        public void onBindViewHolder(SortViewHolder holder, int position) {
            final OrderListResult.Sort entity = sortList.get(position);

            // Both branches set the text colour, the text and the image because holders are
            // recycled; otherwise a row could keep the check mark from an earlier selected row.
            if (isSortSelected(entity)) {
                holder.titleView.setTextColor(Color.parseColor("#0047ff"));
                holder.titleView.setText("" + entity.text);
                holder.flagView.setImageResource(R.drawable.iv_selected_blue);
            } else {
                holder.titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.Black_333333));
                holder.titleView.setText("" + entity.text);
                holder.flagView.setImageBitmap(null);
            }

            // Picking a row stores its orderBy and sort, reloads with them and then closes the
            // popup.
            holder.rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    orderBy = entity.orderBy;
                    sort = entity.sort;
                    reloadList();
                    dismissSortPopup();
                }
            });

        }

        @Override
        public SortViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(getContext(), R.layout.pop_order_sortlist_item, null);
            // Rows match the parent's width and have a fixed height of 45dp.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(getContext(), 45.0f)));
            SortViewHolder holder = new SortViewHolder(view);
            holder.rowView = view;
            holder.titleView = (TextView) view.findViewById(R.id.tv_title);
            holder.flagView = (ImageView) view.findViewById(R.id.iv_flag);
            return holder;
        }
    }

    /**
     * Builds a new popup on each call and replaces the sortPopup reference; the popup is full
     * width (-1 is MATCH_PARENT) and as tall as the content view. Failures are logged and nothing
     * is shown.
     */
    public final void showSortPopup() {

        try {
            int hight = contentView.getHeight();
            Activity mActivity = getActivity();
            View popView = LayoutInflater.from(mActivity).inflate(R.layout.pop_order_sortlist, null);

            sortPopup = new PopupWindow(popView, -1, hight);
            // A click on the popup's root, outside the rows, closes the popup.
            popView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPopupClick(v);
                }
            });
            RecyclerView recyclerView = (RecyclerView) popView.findViewById(R.id.recyclerview);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(new SortAdapter());

            // Every dismissal, by row, background, header or hiding, turns the arrow back to its
            // down state.
            sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    sortArrow.setImageResource(R.drawable.icon_message_tab_down);
                }
            });

            // Below Android N it drops down from the header; from N on it is placed by hand on the
            // decor view at the header's bottom edge in window coordinates.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                sortPopup.showAsDropDown(sortHeader);
            } else {
                int[] viewLocation = new int[2];
                sortHeader.getLocationInWindow(viewLocation);
                sortPopup.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, viewLocation[1] + sortHeader.getHeight());
            }

            sortArrow.setImageResource(R.drawable.icon_message_tab_up);

        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }

    private void onPopupClick(View v) {
        dismissSortPopup();
    }

    /**
     * Safe to call when no popup was ever created; errors from dismiss are logged, not thrown.
     */
    public final void dismissSortPopup() {
        try {
            if (null != sortPopup) {
                sortPopup.dismiss();
            }
        } catch (Throwable ignore) {
            Logger.error(TAG, ignore);
        }
    }

    /**
     * TextUtils.equals treats two nulls as equal, so while orderBy and sort are both null, an
     * entry whose orderBy and sort are both null counts as selected.
     */
    public final boolean isSortSelected(OrderListResult.Sort entity) {
        return entity != null && TextUtils.equals(entity.orderBy, orderBy)
                && TextUtils.equals(entity.sort, sort);
    }

    //排序列表-初始化赋值后不会改变
    public List<OrderListResult.Sort> sortList;
    //当前选择的排序项
    public String orderBy;
    public String sort;
    //排序头
    public View sortHeader;

    /**
     * sortList is taken only once, from the tab status whose orderStatus equals currentStatus; if
     * no tab matches, a later response can try again. orderBy and sort are overwritten only by
     * non-null values, so a picked sort remains when a response omits them.
     */
    public final void setSortData(OrderListResult orderListResult) {
        //sortList不为空则说明已设置过，只有第一次时需要设置
        if (sortList == null && orderListResult != null && orderListResult.orderStatusList != null && orderListResult.orderStatusList.size() > 0) {
            for (OrderListResult.OrderTabStatus status : orderListResult.orderStatusList) {
                //从当前返回的数据查找一下排序
                if (TextUtils.equals(orderListResult.currentStatus, status.orderStatus)) {
                    sortList = status.sortList;
                    break;
                }
            }
        }

        if (orderListResult != null && orderListResult.currentOrderBy != null) {
            orderBy = orderListResult.currentOrderBy;
        }
        if (orderListResult != null && orderListResult.currentSort != null) {
            sort = orderListResult.currentSort;
        }

    }

    public final void updateSortHeader() {
        if (sortHeader != null) {
            //强制post方式去修改显示
            sortHeader.post(new Runnable() {
                @Override
                public void run() {

                    if (sortList != null && sortList.size() > 0) {
                        setSortHeaderVisible(true);
                        TextView messageView = sortHeader.findViewById(R.id.tv_sortmsg);
                        // findSortText is read only when sortList has entries, so the header shows
                        // the current sort's label, or nothing if none matches.
                        String messageText = findSortText();
                        messageView.setText(messageText);
                    } else {
                        setSortHeaderVisible(false);
                    }
                }
            });
        }
    }

    public void setSortHeaderVisible(boolean visible) {
        if (sortHeader != null) {
            sortHeader.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        // The empty view is refreshed because changing the header's visibility changes the space
        // left for it.
        listPage.updateEmptyView();
    }

    /**
     * The header is updated with the new sort before the refresh, so the label changes before the
     * data arrives.
     */
    public final void reloadList() {
        updateSortHeader();
        //重新加载订单
        onRefresh();
    }

    //=======popView相关
    public PopupWindow sortPopup;
    public View contentView;
    //排序箭头
    public ImageView sortArrow;

    //获取选择的mText
    public final String findSortText() {
        // Returns the text of the first entry matching both orderBy and sort, or an empty string
        // when sortList is null or nothing matches.
        for (int i = 0; null != sortList && i < sortList.size(); i++) {
            OrderListResult.Sort entity = sortList.get(i);
            if (TextUtils.equals(orderBy, entity.orderBy)
                    && TextUtils.equals(sort, entity.sort)) {
                return entity.text;
            }
        }

        return "";
    }

    /**
     * Set when the fragment becomes visible and cleared by reportStatistics.
     */
    public boolean statsPending = false;
}
