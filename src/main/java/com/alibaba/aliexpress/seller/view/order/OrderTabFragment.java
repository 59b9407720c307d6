/*
 * Shows the seller's orders as a row of status tabs over a ViewPager, with one OrderListFragment
 * page per order status. When the view is created it reads the requested status from the host
 * activity's intent and registers a local broadcast receiver. It then loads the status list first
 * from OrderStatusListCache and then from the network. Each delivered list passes through
 * handleOrderStatusList, which caches it, builds the tabs once per view, retitles them by position
 * and moves to the selected tab. A dropdown button opens a popup listing the same tabs through
 * TabAdapter, and the load outcome collected in pageStats is reported when the view is destroyed.
 */
package com.alibaba.aliexpress.seller.view.order;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import modules.biz.trade.core.order.net.OrderStatisticsNetScene;
import common.seller.order.module.core.util.OrderDialogHelper;
import app.seller.resources.shared.common.base.generated.AppResources;
import shared.seller.app.common.middleware.core.runtime.AppRuntimeUtils;
import base.seller.center.foundation.kit.log.LogUtil;
import app.seller.base.core.foundation.track.SessionUtil;

import com.bralelix.seller.android.order.OrderListFragment;
import com.bralelix.seller.android.order.track.PageStatistics;
import com.alibaba.aliexpress.seller.view.mvp.AeBaseFragment;
import com.bralelix.seller.android.order.pojo.OrderListResult;
import com.google.android.material.tabs.TabLayout;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 订单一级页面，有tab
 */
public class OrderTabFragment extends AeBaseFragment implements View.OnClickListener {

    /**
     * Tag used by every log call in this fragment.
     */
    private static String TAG = OrderTabFragment.class.getSimpleName();
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Statuses in display order; entry i matches tab i and pager page i, and the list stays null
     * until the first list arrives for this view.
     */
    private List<OrderListResult.OrderTabStatus> orderTabStatusList;
    /**
     * Status requested by the launching intent, used only on first load to choose the initial tab.
     */
    private String orderStatus;
    /**
     * Selected position, updated by page swipes and by scrollToTab, and read by TabAdapter to
     * highlight the matching popup row.
     */
    private int currentTabIndex;
    public View dropdownView;
    /**
     * Tab descriptors handed to FragmentTabHandler, filled by setupTabs and emptied in
     * onCreateView.
     */
    public ArrayList<FragmentTabHandler.ChannelTab> channelTabs = new ArrayList<>();
    /**
     * Most recent popup; each showFilterPopup call replaces it, and dismissPopup closes whichever
     * one is stored here.
     */
    public PopupWindow filterPopup;
    public View rootView;
    private boolean clickBlocked = false;
    /**
     * Outcome record for this view; errMsg is overwritten by the network callbacks and sent by
     * reportPageStatistics.
     */
    private PageStatistics.PageInfo pageStats = new PageStatistics.PageInfo();

    /**
     * Reruns the cache-then-network load whenever an "order item changed" local broadcast arrives,
     * so tab counts refresh.
     */
    private BroadcastReceiver orderChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadOrderStatusFromCache();
        }
    };

    public boolean isReloadable() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getActivity() can be null while detached; any exception here is logged instead of
        // aborting setup.
        try {
            getActivity().setProgressBarIndeterminateVisibility(true);
        } catch (Exception e) {
            LogUtil.error(TAG, e);
        }
        setHasOptionsMenu(true);
    }

    @Override
    public String getPage() {
        return "OrderManagement";
    }

    public String getPageId() {
        return "orderManagement";
    }

    @Override
    public void onClick(View v) {
        // The popup lists the loaded tabs, so it opens only after at least one status has arrived.
        if (v.getId() == AppResources.IdResources.iv_dropdown && hasOrderTabs()) {
            showFilterPopup();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent; the fragment framework attaches the returned view itself.
        View view = inflater.inflate(AppResources.LayoutResources.ac_order_tab_ontop, null);

        // Defaults to ok; a later network callback sets the final errMsg before the report.
        pageStats.page = getPageId();
        pageStats.api = "mtop.ae.seller.lsms.index.order.widgets";
        pageStats.errMsg = PageStatistics.ErrMsg.ok.name();

        this.rootView = view;
        // The tabs are rebuilt for each new view, so the previous list and tab entries are dropped.
        this.orderTabStatusList = null;
        this.channelTabs.clear();

        setTitle(getString(AppResources.StringResources.order_title));

        tabLayout = (TabLayout) view.findViewById(AppResources.IdResources.tabs);

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        viewPager = (ViewPager) view.findViewById(AppResources.IdResources.viewpager);
        // Keeps up to eight pages on each side of the current one alive, so switching tabs does
        // not recreate their list fragments.
        viewPager.setOffscreenPageLimit(8);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Recording the index lets scrollToTab skip redundant moves and lets the popup
                // highlight this row.
                currentTabIndex = position;
                HashMap<String, String> extParam = new HashMap<>();
                // The list can be null or shorter than the page count, so tabid is added only for
                // a valid position; the event is tracked either way.
                if(orderTabStatusList != null && orderTabStatusList.size() > 0
                        && position >= 0 && position < orderTabStatusList.size()) {
                    extParam.put("tabid", orderTabStatusList.get(position).orderStatus);
                }
                SessionUtil.trackEvent(getPage(), "Tab_Click", extParam);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        dropdownView = view.findViewById(AppResources.IdResources.iv_dropdown);
        dropdownView.setOnClickListener(this);

        // The explicit extra wins; the URI query parameter of the same name is used only when the
        // extra is empty, as when opened from a link.
        Intent intent = getActivity().getIntent();
        orderStatus = intent.getStringExtra("orderstatus");

        if(TextUtils.isEmpty(orderStatus) && intent.getData() != null && intent.getData().getQueryParameter("orderstatus") != null){
            orderStatus = intent.getData().getQueryParameter("orderstatus");
        }

        // Registered here and unregistered in onDestroyView, so the receiver lives exactly as long
        // as the view.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(orderChangedReceiver, new IntentFilter("order item changed"));

        // Starts the load chain: cache first, then network.
        loadOrderStatusFromCache();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Sent before teardown so the report carries the outcome of the last load.
        reportPageStatistics();

        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(orderChangedReceiver);

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.clickBlocked = false;
    }

    /**
     * Non-forced: nothing happens when the position is already selected or out of range.
     */
    private void selectTab(int selectTabPos) {
        scrollToTab(selectTabPos, false);
    }


    /**
     * With force false the move needs a new, in-range index, e.g. current 2 and target 2 does
     * nothing; with force true the given index is used as is.
     */
    private void scrollToTab(int selectTabPos, boolean force) {
        if (!hasOrderTabs()) {
            return;
        }

        if ((selectTabPos != currentTabIndex && selectTabPos >= 0 && selectTabPos < orderTabStatusList.size()) || force) {
            currentTabIndex = selectTabPos;
            // Posting defers the move until after the current UI work, such as tabs just built by
            // setupTabs in the same pass.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    // Reads currentTabIndex when the runnable runs, so a later call made before it
                    // runs decides the final tab.
                    tabLayout.setScrollPosition(currentTabIndex, 0, false);
                    viewPager.setCurrentItem(currentTabIndex, true);
                }
            });
        }
    }

    private void showFilterPopup() {
        try {
            // The popup is positioned relative to the activity's title bar.
            View anchorView = getActivity().findViewById(AppResources.IdResources.title_bar);

            Activity act = getActivity();
            View contentView = LayoutInflater.from(act).inflate(
                    AppResources.LayoutResources.pop_order_tablist, null);
            // Height is taken from the content frame so the popup covers the content area below
            // the title bar.
            int screenheight = getActivity().findViewById(AppResources.IdResources.content_frame).getHeight();
            // A new popup is built on every open, replacing the stored reference.
            filterPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, screenheight);
            setupFilterPopup(contentView, filterPopup);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // on API 24+ the popup is placed explicitly below the title bar
                filterPopup.showAtLocation(act.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, anchorView.getHeight());
            }else {
                // Older API levels anchor the popup directly below the title bar view.
                filterPopup.showAsDropDown(anchorView);
            }

        } catch (Exception e) {
            // Missing views or a detached activity are logged and the popup is simply not shown.
            LogUtil.error(TAG, e);
        }
    }

    private void reportPageStatistics() {
        try {
            // Reporting failures are logged so they cannot break view teardown.
            PageStatistics pageStatistics = new PageStatistics(this.pageStats);
            pageStatistics.report();
        } catch (Exception e) {
            LogUtil.error(TAG, e);
        }
    }

    /**
     * Its fields are filled in by onCreateViewHolder, not by the constructor.
     */
    public static class TabViewHolder extends RecyclerView.ViewHolder {
        public View rowView;
        public TextView titleView;
        public ImageView iconView;

        public TabViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Reads the fragment's status list and currentTabIndex directly; a fresh adapter is built per
     * popup, so rows reflect the state when it opened.
     */
    public class TabAdapter extends RecyclerView.Adapter<TabViewHolder> {

        private TabAdapter() {
        }

        @Override
        public void onBindViewHolder(final TabViewHolder holder, final int position) {

            if (!hasOrderTabs()) {
                return;
            }

            OrderListResult.OrderTabStatus tabStatus = orderTabStatusList.get(position);

            // Holders are recycled, so each branch sets every visual property: the selected row
            // gets gray background, red text and a check icon, others get white, dark text and a
            // cleared icon.
            if(position == currentTabIndex) {
                holder.rowView.setBackgroundColor(ContextCompat.getColor(getContext(), AppResources.ColorResources.gray_f7f7f7));
                holder.titleView.setTextColor(ContextCompat.getColor(getContext(), AppResources.ColorResources.red_ff4747));
                // Label is "text(number)", e.g. text "Shipped" with number 3 gives "Shipped(3)",
                // matching the tab titles.
                holder.titleView.setText(String.format("%s(%s)", tabStatus.text, tabStatus.number));
                holder.iconView.setImageResource(AppResources.DrawableResources.ic_selected_red);
            }else {
                holder.rowView.setBackgroundColor(ContextCompat.getColor(getContext(), AppResources.ColorResources.white));
                holder.titleView.setTextColor(ContextCompat.getColor(getContext(), AppResources.ColorResources.Black_333333));
                holder.titleView.setText(String.format("%s(%s)", tabStatus.text, tabStatus.number));
                holder.iconView.setImageBitmap(null);
            }

            holder.rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing the row of the current tab leaves the pager alone and only closes
                    // the popup.
                    selectTab(position);
                    dismissPopup();
                }
            });
        }

        @Override
        public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rowView = View.inflate(getContext(), AppResources.LayoutResources.pop_order_tablist_item, null);
            // Rows are a fixed 45dp high, converted to pixels for this context.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, OrderDialogHelper.dp2px(getContext(), 45.0f));
            rowView.setLayoutParams(layoutParams);
            TabViewHolder holder = new TabViewHolder(rowView);
            holder.rowView = rowView;
            holder.titleView = (TextView) rowView.findViewById(AppResources.IdResources.tv_title);
            holder.iconView = (ImageView) rowView.findViewById(AppResources.IdResources.iv_flag);
            return holder;
        }

        @Override
        public int getItemCount() {
            if (hasOrderTabs()) {
                return orderTabStatusList.size();
            } else {
                return 0;
            }
        }
    }

    /**
     * True only for a non-null, non-empty list; it guards every indexed access to
     * orderTabStatusList.
     */
    private boolean hasOrderTabs() {
        return this.orderTabStatusList != null && this.orderTabStatusList.size() > 0;
    }

    /**
     * The cache callback may arrive off the main thread, so its handling is posted to the UI
     * thread before touching views.
     */
    private void loadOrderStatusFromCache() {
        OrderStatusListCache.fetchOrderStatusList(new OrderStatusListCache.Callback() {
            @Override
            public void onGetOrderStatusList(List<OrderListResult.OrderTabStatus> statusList) {
                AppRuntimeUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty cache result is skipped, but the network request below is made
                        // on every path, so cached counts appear first and are then replaced.
                        if(statusList != null && statusList.size() > 0) {
                            LogUtil.debug(TAG, "loadOrderStatistics from cache");
                            handleOrderStatusList(statusList);
                        }
                        loadOrderStatisticsFromNetwork();
                    }
                });
            }
        });
    }

    private void loadOrderStatisticsFromNetwork() {
        LogUtil.debug(TAG, "loadOrderStatistics from network");
        // The parsed result is read from the scene object inside the callback, hence the final
        // local.
        final OrderStatisticsNetScene belverel = new OrderStatisticsNetScene();
        belverel.request(new IRemoteBaseListener() {

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                try {
                    // ok only when the response carries at least one status; otherwise api_no_data
                    // is recorded.
                    if(belverel.result != null && belverel.result.orderStatusList != null && belverel.result.orderStatusList.size() > 0 ) {
                        pageStats.errMsg = PageStatistics.ErrMsg.ok.name();
                    }else {
                        pageStats.errMsg = PageStatistics.ErrMsg.api_no_data.name();
                    }
                    handleOrderStatusList(belverel.result.orderStatusList);
                }catch (Exception e) {
                    LogUtil.error(TAG, e);
                }
            }

            @Override
            public void onError(int errorCode, MtopResponse mtopResponse, Object msg) {
                try {
                    // Failures record api_failed; passing null still reaches the cache call, while
                    // the current tabs stay as they are.
                    pageStats.errMsg = PageStatistics.ErrMsg.api_failed.name();
                    handleOrderStatusList(null);
                }catch (Exception e) {
                    LogUtil.error(TAG, e);
                }
            }

            @Override
            public void onSystemError(int code, MtopResponse mtopResponse, Object msg) {
                try {
                    pageStats.errMsg = PageStatistics.ErrMsg.api_failed.name();
                    handleOrderStatusList(null);
                }catch (Exception e) {
                    LogUtil.error(TAG, e);
                }
            }
        });

    }

    private void dismissPopup() {
        try {
            // filterPopup is null until the first popup is shown; catching Throwable covers that
            // case as well.
            this.filterPopup.dismiss();
        } catch (Throwable e) {
            LogUtil.error(TAG, e);
        }
    }

    private void handleOrderStatusList(List<OrderListResult.OrderTabStatus> orderStatusList) {
        try {

            // Every list is handed to the cache before any check, including null and empty ones.
            OrderStatusListCache.saveOrderStatusList(orderStatusList);

            // The tab pages are built once per view, when the first non-empty list arrives. Later
            // lists, from the cache, the network or a change broadcast, only retitle the existing
            // tabs by position, so they are expected to keep the same statuses in the same order.
            final boolean isFirstLoad = !hasOrderTabs();

            // A non-null empty list still replaces the stored list, but the loop and scrollToTab
            // then do nothing.
            if (orderStatusList != null) {

                this.orderTabStatusList = orderStatusList;

                if (isFirstLoad) {
                    setupTabs();
                }

                //update tab titles and, on first load, pick the requested tab
                for (int i = 0; i < this.orderTabStatusList.size(); i++) {
                    // If no status matches the requested one on first load, currentTabIndex keeps
                    // its existing value; e.g. a match at index 2 makes it 2.
                    OrderListResult.OrderTabStatus data = this.orderTabStatusList.get(i);
                    ((TextView) tabLayout.getTabAt(i).getCustomView().findViewById(AppResources.IdResources.tv_title)).setText(String.format("%s(%s)", data.text, data.number));
                    // TextUtils.equals treats two nulls as equal and a single null as unequal.
                    if(isFirstLoad && TextUtils.equals(data.orderStatus, this.orderStatus))
                        this.currentTabIndex = i;
                }

                // Forced because after setupTabs the index may already equal the target while the
                // pager has not been moved yet.
                scrollToTab(currentTabIndex, true);

            } else {
                LogUtil.warn(TAG, "handleGetOrderStastics, no data.");
            }
        } catch (Exception e) {
            LogUtil.error(TAG, e);
        }
    }


    private void setupFilterPopup(View contentView, final PopupWindow window) {
        // A tap on the popup's own content area closes it; rows and the close button handle their
        // clicks through their own listeners.
        contentView.setOnClickListener((view) -> {
            OrderTabFragment.this.onFilterContentClick(view);
        });

        View titleLayout = contentView.findViewById(AppResources.IdResources.layout_title);
        // Header text view of the popup, given the filter label.
        TextView clearBtn = (TextView) titleLayout.findViewById(AppResources.IdResources.tv_title);
        clearBtn.setTextColor(ContextCompat.getColor(getContext(), AppResources.ColorResources.black));
        clearBtn.setText(AppResources.StringResources.order_filter);
        ImageView closeBtn = (ImageView) titleLayout.findViewById(AppResources.IdResources.iv_flag);

        closeBtn.setImageResource(AppResources.DrawableResources.ic_hit_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });

        RecyclerView tabListView = (RecyclerView) contentView.findViewById(AppResources.IdResources.recyclerview);
        tabListView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A new adapter each time, reading the fragment's current list and selected index.
        TabAdapter tabAdapter = new TabAdapter();
        tabListView.setAdapter(tabAdapter);
    }


    private void setupTabs() {
        if (!hasOrderTabs()) {
            LogUtil.warn(TAG, "no orderwidget data");
            return;
        }

        // Pages are added in the same order as channelTabs, so tab i shows the list for status i.
        ArrayList<Fragment> fragmentList = new ArrayList<>();

        for (OrderListResult.OrderTabStatus status : this.orderTabStatusList) {
            // channelTabs is cleared only when a view is created, so this relies on setupTabs
            // running at most once per view.
            this.channelTabs.add(
                    new FragmentTabHandler.ChannelTab(0, String.format("%s(%s)", status.text, status.number),
                            AppResources.ColorResources.ordertab_item_textcolor_selector));

            fragmentList.add(OrderListFragment.newInstance(status.orderStatus));

        }

        // Pages are child fragments of this fragment, attached through getChildFragmentManager.
        FragmentTabHandler tabHandler = new FragmentTabHandler();
        tabHandler.setupTabs(getChildFragmentManager(), FragmentTabHandler.TabItemType.text, tabLayout, viewPager, channelTabs, fragmentList);
    }

    /**
     * 快速点击过滤
     */
    private boolean isClickTooFast(FragmentManager manager) {
        // Any entry on the given manager's back stack is treated as a click arriving too fast.
        if (manager.getBackStackEntryCount() > 0) {
            LogUtil.debug(TAG, "click too fast");
            return true;
        }
        return false;
    }

    /**
     * Any click on the popup content simply closes the popup.
     */
    private void onFilterContentClick(View view) {
        dismissPopup();
    }
}
