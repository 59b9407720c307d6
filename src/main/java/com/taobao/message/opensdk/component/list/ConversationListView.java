/*
 * Contract for a view that shows a conversation list bound to an adapter and observable data. It
 * has calls to complete a refresh or a load-more, and integer event codes for item clicks, long
 * clicks, pulls, remote calls and order jumps.
 */
package com.taobao.message.opensdk.component.list;

import androidx.databinding.ObservableList;
import androidx.recyclerview.widget.RecyclerView;

public interface ConversationListView<T> {

    /**
     * 条目点击事件
     */
    int ON_ITEM_CLICK_EVENT = 1;

    /**
     * 条目长按事件
     */
    int ON_ITEM_LONG_CLICK_EVENT = 2;

    /**
     * 通知刷新
     */
     void notifyDataSetChanged();

    /**
     * 完成向下刷新
     */
     void completeRefresh();

    /**
     * 完成向上加载更多
     */
     void completeLoadMore();
     void initData(final RecyclerView.Adapter adapter, final ObservableList<T> data);

     /**
      * 向上拖拽刷新
      */
     int ON_LIST_MANUAL_PULL_REFRESH = 3;
     /**
      * 向下拖拽刷新，区别在于是否可以加载更多
      */
     int ON_LIST_MANUAL_DRAG_REFRESH = 4;
     /**
      * 调用一个远程接口获取数据
      */
     int ON_ITEM_REMOTE_API_CALL = 5;

     /**
      * 点击sub rect后跳转到订单
      */
     int ON_ITEM_GO_TO_ORDER = 6;


}
