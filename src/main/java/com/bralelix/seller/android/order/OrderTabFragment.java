/*
 * Shows a seller's orders split into status tabs, each tab a ViewPager page holding an
 * OrderListFragment for one order status. Each new view resets state, reads the wanted starting
 * status from the launching intent, registers for local "order item changed" broadcasts and
 * requests order statistics. Each response goes to handleTabStatuses, which caches the list,
 * builds the tabs from the first non-empty list and relabels tab titles with their counts. A popup
 * lists the same statuses through TabAdapter and jumps to the tapped one. The pager listener,
 * scrollToTab and the adapter's highlighting all share currentTabIndex, and the request outcome
 * kept in pageStatisticsInfo is reported when the view is destroyed.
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
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.bralelix.seller.android.order.pojo.OrderListResult;
import com.bralelix.seller.android.order.track.PageStatistics;
import com.alibaba.aliexpress.seller.view.order.OrderStatusListCache;
import com.google.android.material.tabs.TabLayout;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import modules.biz.trade.core.order.base.BaseFragment;
import modules.biz.trade.core.order.net.OrderStatisticsNetScene;
import common.seller.order.module.core.util.OrderDialogHelper;
import appcontext.AppContextHolder;
import lib.framework.app.core.support.log.Logger;
import app.monitor4.TrackUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Order Management Main Page.
 */
public class OrderTabFragment extends BaseFragment implements View.OnClickListener {
    public static String TAG = "OrderTabFragment";
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Status to open first, taken from the launching intent in onCreateView and matched only while
     * the tabs are first built.
     */
    public String orderStatus;
    public View ll_dropdown;
    public PopupWindow filterPopup;
    /**
     * Index of the selected tab. It is written by the pager listener, scrollToTab and the first
     * tab build, and read by the popup adapter to highlight a row.
     */
    public int currentTabIndex;
    /**
     * Null until a non-null statistics list arrives, then replaced by each later non-null list;
     * hasTabStatuses guards every reader.
     */
    public List<OrderListResult.OrderTabStatus> tabStatuses;
    public ArrayList<FragmentTabHandler.ChannelTab> channelTabs = new ArrayList<>();
    /**
     * Describes the statistics request for reporting. errMsg is reset to ok per view and
     * overwritten by each request's outcome.
     */
    public PageStatistics.PageInfo pageStatisticsInfo = new PageStatistics.PageInfo();
    /**
     * Any local broadcast with action "order item changed" triggers a new statistics request while
     * the view exists.
     */
    public BroadcastReceiver orderChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            OrderTabFragment.this.onOrderChanged();
        }
    };

    public final void onOrderChanged() {
        OrderTabFragment.this.loadOrderStatistics();
    }

    /**
     * Swallows and logs any exception, so a malformed response cannot crash the page. A null list
     * only logs a warning and leaves the current tabs as they are.
     */
    public final void handleTabStatuses(List<OrderListResult.OrderTabStatus> list) {
        try {
            OrderStatusListCache.saveOrderStatusList(list);
            // Taken before tabStatuses is assigned. Only the first non-empty list builds the tabs
            // and picks the starting tab from orderStatus; later lists only relabel the existing
            // tabs.
            boolean shouldTabChannels = !hasTabStatuses();
            if (list != null) {
                tabStatuses = list;
                if (shouldTabChannels) {
                    buildTabs();
                }
                //switch to required tab
                for (int index = 0; index < tabStatuses.size(); index++) {
                    OrderListResult.OrderTabStatus status = tabStatuses.get(index);
                    // Assumes tab position matches list position, since buildTabs adds tabs in
                    // list order. A status with text "Paid" and number 3 gives the title
                    // "Paid(3)".
                    TextView titleView = (TextView) tabLayout.getTabAt(index).getCustomView().findViewById(R.id.tv_title);
                    titleView.setText(String.format("%s(%s)", status.text, status.number));

                    //Tab initialize
                    if (shouldTabChannels) {
                        // For example, if orderStatus equals the third status's orderStatus,
                        // currentTabIndex becomes 2. If no status matches, the previous index is
                        // kept.
                        if (TextUtils.equals(status.orderStatus, orderStatus)) {
                            currentTabIndex = index;

                        }
                    }
                }
                // Passing true forces the move even when the index is unchanged, so the pager and
                // tab bar follow the index picked above.
                scrollToTab(currentTabIndex, true);
            } else {
                Logger.warn(TAG, "handleGetOrderStastics, no data.");
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Needs tabStatuses to be set and non-empty, otherwise it only logs and no tabs or pages are
     * created.
     */
    public final void buildTabs() {
        if (!hasTabStatuses()) {
            Logger.warn(TAG, "no orderwidget data");
            return;
        }
        ArrayList<Fragment> fragments = new ArrayList<>();
        for (OrderListResult.OrderTabStatus status : tabStatuses) {
            // channelTabs is cleared when a view is created, and this runs once per view for the
            // first non-empty list, so it holds one entry per built tab.
            channelTabs.add(new FragmentTabHandler.ChannelTab(0, String.format("%s(%s)", status.text, status.number), R.color.ordertab_item_textcolor_selector));
            // One page per status, built for that status, in the same order as the tab entries.
            Fragment fragment = OrderListFragment.newInstance(status.orderStatus);
            fragments.add(fragment);
        }

        FragmentTabHandler fragmentTabHandler = new FragmentTabHandler();
        // Uses the child fragment manager, so the page fragments belong to this fragment rather
        // than the activity.
        fragmentTabHandler.setupTabs(getChildFragmentManager(), FragmentTabHandler.TabItemType.text, tabLayout, viewPager, channelTabs, fragments);
    }

    /**
     * Requests the order statistics that the tabs are built from.
     */
    public final void loadOrderStatistics() {
        Logger.debug(TAG, "loadOrderStatistics from network");
        // The request object is kept final so the callbacks can read its result once the response
        // arrives.
        final OrderStatisticsNetScene belverel = new OrderStatisticsNetScene();
        belverel.request(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                try {
                    // A non-empty list is reported as ok, and a null or empty one as api_no_data.
                    // The list is still passed on, and an empty list builds no tabs.
                    if (belverel.result != null && belverel.result.orderStatusList != null && belverel.result.orderStatusList.size() > 0) {
                        pageStatisticsInfo.errMsg = PageStatistics.ErrMsg.ok.name();
                    } else {
                        pageStatisticsInfo.errMsg = PageStatistics.ErrMsg.api_no_data.name();
                    }
                    handleTabStatuses(belverel.result.orderStatusList);
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                // Both failure callbacks record api_failed and pass null, which keeps any tabs
                // already shown.
                try {
                    pageStatisticsInfo.errMsg = PageStatistics.ErrMsg.api_failed.name();
                    handleTabStatuses(null);
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                try {
                    pageStatisticsInfo.errMsg = PageStatistics.ErrMsg.api_failed.name();
                    handleTabStatuses(null);
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
            }
        });
    }

    /**
     * Select different Tab by calling your popup.
     */
    public final void selectTabAt(int tab) {
        // Going through scrollToTab without forcing means tapping the tab already selected, or an
        // out-of-range index, does nothing.
        scrollToTab(tab, false);
    }

    /**
     * Moves the tab bar and the pager to the given tab.
     */
    public final void scrollToTab(final int tab, boolean neverScroll) {
        if (!hasTabStatuses()) {
            return;
        }
        // && binds tighter than ||, so a forced call skips both the same-index check and the range
        // check. Only unforced calls need an index that differs and lies within 0..size-1.
        if (tab != currentTabIndex && tab >= 0 && tab < tabStatuses.size() || neverScroll) {
            currentTabIndex = tab;
            // Posting defers the move until the pager has processed pending work such as freshly
            // set up tabs. The runnable reads currentTabIndex when it runs, so the latest value
            // wins.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    tabLayout.setScrollPosition(currentTabIndex, 0.0f, false);
                    viewPager.setCurrentItem(currentTabIndex, true);
                }
            });
        }
    }

    /**
     * Pops up the filter box for tabs.
     */
    public final void showFilterPopup() {
        try {

            View titlebar = getActivity().findViewById(R.id.title_bar);
            Activity activity = getActivity();
            View popupContent = LayoutInflater.from(activity).inflate(R.layout.pop_order_tablist, null);
            // The popup is as tall as the content frame and as wide as the screen.
            int height = getActivity().findViewById(R.id.content_frame).getHeight();

            filterPopup = new PopupWindow(popupContent, ViewGroup.LayoutParams.MATCH_PARENT, height);
            initPopupContent(popupContent, filterPopup);
            // From Android N the popup is placed on the decor view just below the title bar's
            // height. Older versions anchor it as a drop-down under the title bar. Each call
            // creates a new popup and stores it in filterPopup.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                filterPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0,
                        titlebar.getHeight());
            } else {
                filterPopup.showAsDropDown(titlebar);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }

    //Uniform record statistical information
    public final void reportStatistics() {
        try {
            // Sends the last outcome recorded in pageStatisticsInfo, and logs rather than throws
            // if reporting fails.
            PageStatistics pageStatistics = new PageStatistics(pageStatisticsInfo);
            pageStatistics.report();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Turns on the activity's indeterminate progress indicator; any failure is only
            // logged.
            getActivity().setProgressBarIndeterminateVisibility(true);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        setHasOptionsMenu(true);

    }


    @Override
    public void onClick(View view) {
        // The filter popup opens only once there are statuses to list.
        if (view.getId() == R.id.iv_dropdown && hasTabStatuses()) {
            showFilterPopup();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores the application context, not the activity, in the global holder.
        AppContextHolder.setAppContext(getActivity().getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup aty, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view.
        View contentView = inflater.inflate(R.layout.ac_order_tab_ontop, null);
        // The tabs are rebuilt for each new view, so the previous list and tab entries are dropped.
        this.tabStatuses = null;
        this.channelTabs.clear();
        this.pageStatisticsInfo.page = getStatisticsPageId();
        this.pageStatisticsInfo.api = "mtop.ae.seller.lsms.index.order.widgets";
        this.pageStatisticsInfo.errMsg = PageStatistics.ErrMsg.ok.name();
        setPageTitle(getString(R.string.order_title));
        tabLayout = (TabLayout) contentView.findViewById(R.id.tabs);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        viewPager = (ViewPager) contentView.findViewById(R.id.viewpager);
        // Keeps up to eight pages on each side of the current one alive, so switching between
        // status tabs does not recreate their list fragments.
        viewPager.setOffscreenPageLimit(8);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeping the index in sync with swipes lets the popup highlight the page actually
                // shown.
                currentTabIndex = position;
                //Tracking the selected tab
                HashMap<String, String> arg = new HashMap<>();
                // The tab id is added only for a valid position, otherwise the click event is
                // tracked with an empty map.
                if (tabStatuses != null && tabStatuses.size() > 0 && position >= 0 && position < tabStatuses.size()) {
                    arg.put("tabid", tabStatuses.get(position).orderStatus);
                }
                TrackUtil.trackCustomEvent(OrderTabFragment.this.getPage(), "Tab_Click", arg);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ll_dropdown = contentView.findViewById(R.id.iv_dropdown);
        ll_dropdown.setOnClickListener(this);

        Intent intent = getActivity().getIntent();
        orderStatus = intent.getStringExtra("orderstatus");
        // The intent extra wins. The deep-link URI query parameter "orderstatus" is used only when
        // the extra is missing or empty.
        if (TextUtils.isEmpty(orderStatus) && intent.getData() != null && intent.getData().getQueryParameter("orderstatus") != null) {
            orderStatus = intent.getData().getQueryParameter("orderstatus");
        }
        // Registered here and unregistered in onDestroyView, so broadcasts are handled only while
        // the view exists. The direct call below makes the first request.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(orderChangedReceiver, new IntentFilter("order item changed"));
        OrderTabFragment.this.onOrderChanged();
        return contentView;
    }


    @Override
    public void onDestroyView() {
        // Reports before unregistering, so the last recorded request outcome for this view is sent
        // once.
        reportStatistics();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(orderChangedReceiver);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Create and initialize the content of your popup.
     */
    public final void initPopupContent(View content, PopupWindow popupWindow) {
        // Tapping the popup's background dismisses it, as does the close icon set up below.
        View.OnClickListener clickListener = v -> dismissPopup();
        content.setOnClickListener(clickListener);
        View titleLayout = content.findViewById(R.id.layout_title);
        TextView title = (TextView) titleLayout.findViewById(R.id.tv_title);
        title.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        title.setText(R.string.order_filter);
        ImageView flag = (ImageView) titleLayout.findViewById(R.id.iv_flag);
        flag.setImageResource(R.drawable.ic_hit_close);
        flag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopup();
            }
        });

        RecyclerView recyclerView = (RecyclerView) content.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each new adapter reads tabStatuses and currentTabIndex when it binds, so the list
        // matches the state at the time the popup is shown.
        recyclerView.setAdapter(new TabAdapter());
    }

    /**
     * Dismisses the popup most recently created by showFilterPopup; any Throwable is logged
     * instead of thrown.
     */
    public final void dismissPopup() {
        try {
            filterPopup.dismiss();
        } catch (Throwable e) {
            Logger.error(TAG, e);
        }
    }


    /**
     * True only for a non-null, non-empty status list; popup, scrolling and tab building all rely
     * on it.
     */
    public final boolean hasTabStatuses() {
        return tabStatuses != null && tabStatuses.size() > 0;
    }

    @Override
    public String getPage() {
        return "OrderManagement";
    }

    public String getStatisticsPageId() {
        return "orderManagement";
    }

    //region TabAdapter
    public static class TabViewHolder extends RecyclerView.ViewHolder {
        /**
         * Filled in by onCreateViewHolder after construction, not by the constructor.
         */
        public View rootView;
        public TextView titleView;
        public ImageView flagView;

        public TabViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class TabAdapter extends RecyclerView.Adapter<TabViewHolder> {

        @Override
        public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = View.inflate(getContext(), R.layout.pop_order_tablist_item, null);
            // The item is inflated without a parent, so its layout params are set here: full width
            // and a fixed 45dp height converted to pixels.
            ViewGroup.LayoutParams rootLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, OrderDialogHelper.dp2px(getContext(), 45.0f));
            root.setLayoutParams(rootLayoutParams);
            TabViewHolder tabViewHolder = new TabViewHolder(root);
            tabViewHolder.rootView = root;
            tabViewHolder.titleView = (TextView) root.findViewById(R.id.tv_title);
            tabViewHolder.flagView = (ImageView) root.findViewById(R.id.iv_flag);
            return tabViewHolder;
        }

        @Override
        public void onBindViewHolder(TabViewHolder holder, final int position) {
            if (!hasTabStatuses()) {
                return;
            }
            final OrderListResult.OrderTabStatus status = tabStatuses.get(position);
            // Only the row at currentTabIndex is highlighted with a grey background, blue text and
            // a check icon.
            boolean isCurrentTab = position == currentTabIndex;
            if (isCurrentTab) {
                holder.rootView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gray_f7f7f7));
                holder.titleView.setTextColor(Color.parseColor("#0047ff"));
                holder.titleView.setText(String.format("%s(%s)", status.text, status.number));
                holder.flagView.setImageResource(R.drawable.iv_selected_blue);
            } else {
                holder.rootView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                holder.titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.Black_333333));
                holder.titleView.setText(String.format("%s(%s)", status.text, status.number));
                // Recycled holders may still show the selected icon, so non-current rows clear it
                // and reset their colours.
                holder.flagView.setImageBitmap(null);
            }

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Switches the pager first, then closes the popup. selectTabAt ignores the row
                    // that is already current.
                    selectTabAt(position);
                    dismissPopup();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Zero rows while no statuses are loaded, which matches the guard in onBindViewHolder.
            if (hasTabStatuses()) {
                return tabStatuses.size();
            } else {
                return 0;
            }
        }
    }

}
