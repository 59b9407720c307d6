/*
 * Base activity for a tabbed DX container page. onCreate sets the layout and reads the requested
 * tab. It then builds the engine with its event handlers and widgets, nests the engine's content
 * view in a swipe-refresh layout inside a wrapper, registers on the event bus, and finally asks
 * the subclass's presenter to load the first page. Data moves through the presenter, which calls
 * back onDataLoaded, onPageLoaded and onTabChanged. Pull-to-refresh, retry, paging, pager swipes
 * and event-bus messages all ask the presenter to reload the current tab or a given one. Per-tab
 * URLs come from the TabItemModel list stored as the tag of the TabLayout inside the engine's
 * content view.
 */
package com.global.seller.center.dx.container.ui;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.dx.R;
import com.global.seller.center.dx.container.ui.event.DXLocaleMessage;
import com.global.seller.center.dx.container.ui.presenter.DXBaseTabListPresenter;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.LazadaTitleBar;
import com.global.seller.center.middleware.ui.view.statelayout.MultipleStatusView;
import com.google.android.material.tabs.TabLayout;
import com.taobao.android.dxcontainer.DXContainerEngine;
import com.taobao.android.dxcontainer.DXContainerEngineConfig;
import com.taobao.android.dxcontainer.DXContainerModel;
import com.taobao.android.dxcontainer.DXContainerStickyListener;
import com.taobao.android.dxcontainer.life.EngineTabLoadMoreListener;
import com.taobao.android.dxcontainer.loadmore.IDXContainerLoadMoreController;

import java.util.List;

import eventbus.EventBusManager;
import eventbus.LocalEventListener;
import expose.DXContainerExposeHandler;
import initializer.DXInitializer;
import page.PageIdentity;
import widget.DXBannerWidgetNode;
import widget.DXContainerWrapper;
import widget.DXTabWidgetNode;
import widget.LoadMoreFrameLayout;

public abstract class DXCTabListActivity extends AbsBaseActivity implements EngineTabLoadMoreListener,
        LocalEventListener, SwipeRefreshLayout.OnRefreshListener, PageIdentity, DXBaseTabListPresenter.PresenterCallback {

    public FrameLayout contentContainer;
    public DXContainerEngine engine;
    public SwipeRefreshLayout refreshLayout;
    public DXContainerWrapper wrapper;
    public LazadaTitleBar titleBar;
    public MultipleStatusView statusView;
    public DXTabWidgetNode.Builder tabWidget;
    /**
     * Tab type requested by the intent; onDataLoaded selects the matching tab once data arrives.
     */
    public String tabParam;
    public DXBaseTabListPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(com.global.seller.center.dx.R.drawable.dxc_bg_common);
        setContentView(getLayoutId());
        onContentViewSet();
        initTabParam();
        contentContainer = findViewById(R.id.ll_dx_container);
        initStatusView();
        DXInitializer.init(this);
        // The engine needs DXInitializer to have run, and both initContainer and createPresenter
        // need the engine, so these steps keep this order.
        initEngine();
        initContainer();
        registerEventBus();
        presenter = createPresenter(this);
        if (presenter != null) {
            presenter.setListener(this);
        }
        // The first load starts only after the presenter has its callback listener.
        resetPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaves the bus that registerEventBus joined in onCreate.
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void onEvent(LocalMessage message) {
        // Messages with any other event id are ignored.
        if (message.getCode() == getEventId()) {
            if ("refresh".equalsIgnoreCase(message.getMessage())) {
                // A DXLocaleMessage refreshes only the page whose id matches its type, so other
                // open instances ignore it; any other LocalMessage refreshes every page that
                // receives it.
                if (message instanceof DXLocaleMessage) {
                    if (getPageId() == ((DXLocaleMessage) message).getType()) {
                        showLoading();
                        onRefresh();
                    }
                } else {
                    showLoading();
                    onRefresh();
                }
            } else if ("tab_click_refresh".equalsIgnoreCase(message.getMessage())) {
                JSONObject body = message.data;
                if (body != null) {
                    int tabIndex = body.getIntValue("index");
                    String subTabUrl = body.getString("subTabUrl");
                    // Without a sub-tab URL, the message only switches to that tab; with one, that
                    // tab's load-more is reset and the tab is reloaded from the sub-tab URL.
                    if (TextUtils.isEmpty(subTabUrl)) {
                        engine.setCurrentTabIndex(tabIndex);
                    } else {
                        if (presenter != null) {
                            wrapper.resetLoadMore(tabIndex);
                            presenter.refreshTab(false, tabIndex, subTabUrl);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onTabChanged(int tabIndex) {
        // A tab switch ends any spinner and loading state left over from the previous tab.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        hideLoading();
    }

    @Override
    public void onPageLoaded(int page, boolean hasMore) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        // Passes the loaded page number and whether more data exists to the wrapper's load-more
        // view.
        wrapper.onLoadMoreFinished(page, hasMore);
    }

    @Override
    public void onDataLoaded(boolean hasData) {
        if (!TextUtils.isEmpty(tabParam)) {
            // The tab lookup is posted to the wrapper's message queue instead of running inside
            // this callback. Each tab's tag must be a TabItemModel, and type is compared
            // case-insensitively; the first match is selected and set as the engine's default tab.
            wrapper.post(new Runnable() {
                @Override
                public void run() {
                    TabLayout tabLayout = getTabLayout();
                    if (tabLayout != null) {
                        for (int i = 0; i < tabLayout.getTabCount(); i++) {
                            TabLayout.Tab tab = tabLayout.getTabAt(i);
                            TabItemModel itemModel = (TabItemModel) tab.getTag();
                            if (tabParam.equalsIgnoreCase(itemModel.type)) {
                                tab.select();
                                engine.setDefaultSelectedTab(i);
                                break;
                            }
                        }
                    }
                }
            });
        }
        if (hasData) {
            hideLoading();
        } else {
            // No data shows the empty state; without a status view, only the base loading
            // indicator is hidden.
            if (statusView != null) {
                statusView.showEmpty(R.string.middleware_empty_text);
            } else {
                super.hideLoading();
            }
        }
    }


    public SwipeRefreshLayout initRefreshLayout(FrameLayout container) {
        // Assigns the field as well as returning it, and fills the whole container.
        refreshLayout = new SwipeRefreshLayout(this);
        refreshLayout.setEnabled(isRefreshEnabled());
        refreshLayout.setOnRefreshListener(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        refreshLayout.setBackgroundColor(Color.TRANSPARENT);
        container.addView(refreshLayout, lp);
        return refreshLayout;
    }

    public void initEngine() {
        // Every page built on this class uses the same fixed biz type.
        DXContainerEngineConfig engineConfig = new DXContainerEngineConfig.Builder("lazada_seller").build();
        engine = new DXContainerEngine(this, engineConfig);
        // This activity itself serves as the engine's tab load-more listener.
        engine.setPreLoadMoreListener(this);
        engine.registerContainerExposeInterface(new DXContainerExposeHandler());
        engine.setTabHeight(getResources().getDimensionPixelSize(R.dimen.dxc_tab_header_height));
        // Handlers and widgets are registered on the engine before initContainer attaches it to
        // the wrapper.
        registerDXEventHandlers();
        registerDXWidgets();
    }

    /**
     * 注册其他的DX事件
     */
    public void registerDXEventHandlers() {
        // A subclass that overrides this without calling super loses these handler registrations.
        engine.registerDXEventHandler(34118899071L, new eventhandler.DXRefreshEventHandler());
        engine.registerDXEventHandler(8864479731389937133L, new eventhandler.DXViewExposeEventHandler());
        engine.registerDXEventHandler(9275934421619125L, new eventhandler.DXRefreshHeaderEventHandler());
        engine.registerDXEventHandler(9275934391315930L, new eventhandler.DXUpdateDataEventHandler());
        engine.registerDXEventHandler(6453426055485827508L, new eventhandler.DXItemExposeEventHandler());
    }

    /**
     * 注册其他的DX控件
     */
    public void registerDXWidgets() {
        // Overriding without calling super drops the tab and banner widgets.
        tabWidget = new DXTabWidgetNode.Builder();
        engine.registerDXWidget(4647885568226778240L, tabWidget);
        engine.registerDXWidget(-7200998161496626515L, new DXBannerWidgetNode.Builder());
    }

    public final void registerEventBus() {
        EventBusManager.getInstance().register(this);
    }

    public final String getTabUrl(int position) {
        TabLayout tabLayout = getTabLayout();
        if (tabLayout == null) return "";
        // The TabLayout's tag must hold the tab model list. Returns "" when no tab layout is
        // found, and null when the list is empty or the position is out of range.
        List<TabItemModel> models = (List<TabItemModel>) tabLayout.getTag();
        if (models == null || models.size() == 0 || position < 0 || position >= models.size())
            return null;
        String url = models.get(position).clickUrl;
        List<TabItemModel.SubItem> subItems = models.get(position).items;
        // A selected sub-item overrides the tab's URL. Example: a tab with clickUrl "t" and
        // sub-items a (unselected) and b (selected) returns b's URL; with none selected it returns
        // "t".
        if (subItems != null && subItems.size() > 0) {
            for (TabItemModel.SubItem subItem : subItems) {
                if (subItem.isSelected) {
                    url = subItem.clickUrl;
                    break;
                }
            }
        }
        return url;
    }

    @Override
    public String getPageName() {
        return getClass().getName();
    }

    @Override
    public int getPageId() {
        // Instance identity, matched against a DXLocaleMessage's type in onEvent.
        return hashCode();
    }

    public final void initContainer() {
        wrapper = new DXContainerWrapper(this, engine);
        wrapper.setFocusable(true);
        wrapper.setFocusableInTouchMode(true);
        wrapper.setEnableLoadMore(isEnableLoadMore());
        wrapper.setOnLoadMoreListener(new LoadMoreFrameLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Paging always targets the engine's current tab and that tab's current URL.
                int tabCurrentIndex = engine.getCurrentTabIndex();
                if (presenter != null) {
                    presenter.loadNextPage(tabCurrentIndex, getTabUrl(tabCurrentIndex));
                }
            }
        });
        contentContainer.addView(wrapper);
        // initRefreshLayout also assigns the refreshLayout field, which onRefresh and
        // onTabChanged use.
        SwipeRefreshLayout refreshLayout = initRefreshLayout(wrapper);
        wrapper.setmSwipeRefreshLayout(refreshLayout);
        refreshLayout.addView(engine.getContentView());
        engine.setContainerWrapper(wrapper);

        engine.setStickyListener(new DXContainerStickyListener() {
            @Override
            public void onSticky(int position, View view) {
                new StringBuilder().append("onSticky").append(position).append(view == null);
            }

            @Override
            public void onUnSticky(int position, View view) {
                new StringBuilder().append("onUnSticky").append(position).append(view == null);
            }
        });

        engine.setTabChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                new StringBuilder().append("onPageScrolled：").append(position);
            }

            @Override
            public void onPageSelected(int position) {
                new StringBuilder().append("onPageSelected：").append(position);
                TabLayout tabLayout = getTabLayout();
                // Keeps the TabLayout in step with the pager; the bounds check skips positions
                // that have no tab, and select is skipped when the tab is already selected.
                if (tabLayout != null && position > -1 && position < tabLayout.getTabCount()) {
                    TabLayout.Tab tab = tabLayout.getTabAt(position);
                    if (!tab.isSelected()) {
                        tab.select();
                    }
                }
                DXContainerModel containerModel = engine.getTabRootDXCModel(position);
                // A tab whose root model has no children has not been filled yet, so it is fetched
                // when first selected.
                if (containerModel == null || containerModel.getChildren() == null || containerModel.getChildren().size() <= 0) {
                    if (presenter != null) {
                        presenter.refreshTab(false, position, getTabUrl(position));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                new StringBuilder().append("onPageScrollStateChanged：").append(state);
            }
        });
    }

    public int getLayoutId() {
        return R.layout.dxc_activity_tabs;
    }

    public LazadaTitleBar getTitleBar() {
        // The title bar is cached after the first lookup.
        if (titleBar == null) {
            titleBar = findViewById(R.id.oms_title_bar);
        }
        return titleBar;
    }

    public abstract DXBaseTabListPresenter createPresenter(Context context);

    public boolean isEnableLoadMore() {
        return true;
    }

    @Override
    public boolean isEnableLoadMoreWithTabIndex(int tabCurrentIndex) {
        // Returns false by default; the wrapper's listener set in initContainer requests the next
        // pages from the presenter.
        return false;
    }

    @Override
    public void onLoadMoreWithTabIndex(int tabCurrentIndex, IDXContainerLoadMoreController controller) {
    }

    public boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public boolean isShowBottomView() {
        return false;
    }

    public void initTabParam() {
        // The extra takes precedence; the link's tab query parameter is read only when the extra
        // is missing or empty.
        tabParam = getIntent().getStringExtra("tab");
        if (TextUtils.isEmpty(tabParam)) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                tabParam = uri.getQueryParameter("tab");
            }
        }
    }

    public final void initStatusView() {
        statusView = findViewById(R.id.status_view);
        if (statusView != null) {
            // Retry shows loading and reruns onRefresh, which reloads the current tab or the first
            // page.
            statusView.setOnRetryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoading();
                    onRefresh();
                }
            });
            // Content is shown at the start; the loading state comes from resetPresenter.
            statusView.showContent();
        }
    }

    public void resetPresenter() {
        if (presenter != null) {
            // Without a presenter, nothing loads and no loading state is shown.
            presenter.loadFirstPage();
            showLoading();
        }
    }

    public final TabLayout getTabLayout() {
        // Returns null when the engine's content holds no view with the tab id.
        View container = engine.getContentView();
        return container.findViewById(R.id.dx_tab);
    }

    @Override
    public void onRefresh() {
        if (presenter != null) {
            int tabCurrentIndex = engine.getCurrentTabIndex();
            // A negative index means there is no current tab, so the whole first page is reloaded;
            // otherwise only the current tab is refreshed, after its load-more state is reset.
            if (tabCurrentIndex < 0) {
                presenter.loadFirstPage();
            } else {
                wrapper.resetLoadMore(tabCurrentIndex);
                presenter.refreshTab(true, tabCurrentIndex, getTabUrl(tabCurrentIndex));
            }
        }
        // The spinner is stopped after 3000 ms even without a result, unless the activity is
        // finishing.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return;
                refreshLayout.setRefreshing(false);
            }
        }, 3000);
    }
}
