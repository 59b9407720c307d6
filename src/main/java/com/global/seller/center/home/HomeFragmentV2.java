package com.global.seller.center.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import lib.merchant.common.app.dynamic.framework.launch.LaunchCallback;
import lib.merchant.common.app.dynamic.framework.widget.HomeConfig;
import lib.merchant.common.app.dynamic.framework.widget.WidgetManager;
import lib.merchant.common.app.home.HomeConstants;
import lib.merchant.common.app.home.R;
import lib.merchant.common.app.home.WidgetCallback;
import app.seller.base.core.home.notice.NotificationDialogHelper;
import lib.merchant.common.app.home.tools.ToolsWidget;
import lib.merchant.common.app.home.util.DensityUtils;
import app.seller.base.core.home.widgets.banner.BannerWidget;
import app.seller.base.core.home.widgets.banner.RoundCornerBannerWidget;
import app.seller.base.core.home.widgets.campaign.CampaignWidget;
import lib.merchant.common.app.home.widget.campaignv2.CampaignV2Widget;
import app.seller.base.core.home.widgets.dashboard.DashboardWidget;
import app.seller.base.core.home.widgets.eticket.ETicketWidget;
import app.seller.base.core.home.widgets.growth.GrowthCenterWidget;
import lib.merchant.common.app.home.widget.growthv2.GrowthCenterV2Widget;
import app.seller.base.core.home.widgets.order.HomeOrderWidget;
import app.seller.base.core.home.widgets.keydata.KeyDataWidget;
import app.seller.base.core.home.widgets.task.MustDoTaskWidget;
import app.seller.base.core.home.widgets.notification.NotificationBarWidget;
import app.seller.base.core.home.widgets.onboarding.OnboardingAddInfoWidget;
import app.seller.base.core.home.widgets.store.StoreManagementWidget;
import app.seller.base.core.home.widgets.titlebar.TitleBarWidget;
import app.seller.base.core.foundation.common.ui.ScreenUtils;
import app.seller.base.core.foundation.log.LogUtil;
import app.seller.base.core.foundation.event.local.LocalEventCenter;
import lib.common.base.core.framework.i18n.country.CountryConfig;
import app.seller.base.core.foundation.track.SessionUtil;
import lib.util.system.StatusBarUtils;
import app.router.api.core.launcher.Router;
import lib.navigation.core.page.activity.ActivityNavigator;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.dynamic.base.DynamicLauncher;
import com.global.seller.center.business.dynamic.framework.IAllNetworkTasksFinishCallback;
import com.global.seller.center.business.dynamic.framework.IViewCreatedListener;
import com.global.seller.center.business.dynamic.framework.Notice;
import com.global.seller.center.business.dynamic.framework.ProtocolExListener;
import com.global.seller.center.business.dynamic.framework.ProtocolFetcher;
import com.global.seller.center.business.dynamic.framework.base.IWidget;
import com.global.seller.center.business.dynamic.framework.base.WidgetEntity;
import com.global.seller.center.foundation.plugin.QAPInstance;
import com.global.seller.center.foundation.plugin.ui.activity.QapCaptureActivity;
import com.global.seller.center.foundation.router.service.component.IComponentService;
import com.global.seller.center.foundation.router.service.message.INoticeService;
import com.global.seller.center.foundation.router.service.plugin.IPluginService;
import com.global.seller.center.foundation.router.service.share.IShareService;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.home.tools.ToolsEntity;
import com.global.seller.center.home.widgets.account_info.AccountInfoWidget;
import com.global.seller.center.middleware.core.event.ILocalEventCallback;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.ui.base.AbsBaseFragment;
import com.global.seller.center.middleware.ui.view.NoticeLayout;
import com.sc.lazada.fulltodo.widget.TodoWidget;
import com.taobao.orange.OrangeConfig;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class HomeFragmentV2 extends AbsBaseFragment implements IAllNetworkTasksFinishCallback, ILocalEventCallback, View.OnClickListener {

    /**
     * Request code for a tools screen; a RESULT_OK reply carrying a "tools" JSON array replaces
     * the list shown by toolsWidget.
     */
    public static final int REQUEST_CODE_TOOLS = 101;
    private static final String LOG_TAG = HomeFragmentV2.class.getSimpleName();

    /**
     * Overlay panels drawn above the list while it is scrolled away from the top. The top panel
     * holds auxiliary widgets 0 and 1, the bottom panel widgets 2 and 3.
     */
    private LinearLayout auxiliaryPanelTop;
    private LinearLayout auxiliaryPanelBottom;

    /**
     * auxiliaryTopView is the root of auxiliary widget 0. auxiliaryPanelTopView is its "title"
     * child, faded as the top panel collapses. auxiliaryBottomView is the root of widget 1, which
     * holds the avatar, fans count and more-data views.
     */
    private View auxiliaryTopView;
    private View auxiliaryPanelTopView;
    private View auxiliaryBottomView;

    /**
     * Avatar sizes in dp between which expandedIcon is interpolated while the top panel slides up,
     * 36 when expanded and 27 when fully collapsed.
     */
    private static int largeIconSizeDp = 36;
    private static int smallIconSizeDp = 27;

    private TextView refreshTipRelease;
    private TextView refreshTipLoading;
    private ImageView expandedIcon;
    private TextView fansNumText;
    private View moreDataView;

    /**
     * Pixel dimensions shared by the scroll listener and the reset code. All are computed in
     * onCreateView except pendingScrollOffset and topThreshold, which depend on the rendered
     * notification bar.
     */
    private static int statusBarHeight;
    private static int titleBarHeight;
    private static int avatarSize;
    private static int auxiliaryPanelOffset;
    private static int expandedIconSize;
    private static int pendingScrollOffset;
    private static int topThreshold;
    private static int maxTranslation;

    private boolean allTasksFinished = true;
    /**
     * Set in onCreate as the inverse of the "param_show_rurial" argument; while true, every
     * onResume posts the notification permission prompt.
     */
    private boolean showRuralPrompt = false;

    private CoPullToRefreshView refreshLayout;
    private RecyclerView recyclerView;
    private View loadingView;
    private WidgetManager widgetManager;
    private View rootView;
    private NotificationDialogHelper notificationDialogHelper = new NotificationDialogHelper();
    /**
     * Set by local event type 27 and consumed by the next onResume, which then calls
     * refreshFragment once.
     */
    private boolean needRefresh;

    private View scanAndShareView;
    private View scanButton;
    private View shareButton;
    private RelativeLayout mapContainer;
    private ImageView circleAnimView1;
    private ImageView circleAnimView2;
    private ImageView circleAnimView3;
    private ImageView circleAnimView4;
    private AnimationDrawable circleAnimDrawable1;
    private AnimationDrawable circleAnimDrawable2;
    private AnimationDrawable circleAnimDrawable3;
    private AnimationDrawable circleAnimDrawable4;
    private KeyDataWidget keyDataWidget;
    private NotificationBarWidget notificationBarWidget;
    private MustDoTaskWidget mustDoTaskWidget;
    private ToolsWidget toolsWidget;

    private RelativeLayout livestreamView;
    private FrameLayout videoContainer;
    private ImageView dragView;
    private ImageView videoCloseButton;
    /**
     * Livestream manager returned by LivestreamUtils.createLivestreamManager about five seconds
     * after view creation. While it is null, refreshes and the close button fall back to the entry
     * view paths.
     */
    private Object livestreamHandle;

    private ImageView todoButton;
    private static final int REQUEST_CODE_TODO = 100;

    /**
     * Bound to the looper of the thread that constructs the fragment; carries refreshTimeoutTask
     * and is cleared in onDestroy.
     */
    private Handler handler = new Handler();
    /**
     * One-shot flag: once true, scheduleWidgetRefresh returns at once, and a later render reloads
     * the captured widgets directly.
     */
    private boolean homeLoaded;
    private Set<String> newTodoCountries = new HashSet<>();
    /**
     * Shop link stored by requestShopUrl with any leading "//" removed; read by the share button.
     */
    private String shopUrl;

    /**
     * Built-in widget list used when the protocol returns no entities and nothing has been
     * rendered yet. List order is render order, and each name must match a key registered with
     * widgetManager in onCreateView.
     */
    private String widgetsJson = "[\n" +
            "  {\n" +
            "    \"name\": \"title_bar\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"name\": \"account_info\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"name\": \"key_data\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"name\": \"notification_bar\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"name\": \"home_order\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"name\": \"must_do_task\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"name\": \"tools\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"name\": \"round_corner_banner\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"name\": \"campaign_v2\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"name\": \"growth_center_v2\"\n" +
            "  }\n" +
            "]";
    /**
     * Built-in list used instead of widgetsJson when the component service reports biz code "ae".
     */
    private String aeWidgetsJson = "[\n" +
            "  {\n" +
            "    \"name\": \"ae_store_management\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"name\": \"ae_order\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"name\": \"ae_dashboard\"\n" +
            "  }\n" +
            "]";
    /**
     * Last list rendered from protocol data. It is compared against new data so that an identical
     * response skips re-rendering.
     */
    private List<WidgetEntity> widgetEntities;

    public HomeFragmentV2() {

    }

    /**
     * Posted three seconds after a pull refresh starts, so the header closes even if no render
     * callback arrives. finishRefresh removes it, so whichever happens first wins.
     */
    private Runnable refreshTimeoutTask = new Runnable() {
        @Override
        public void run() {
            finishRefresh();
        }
    };

    /**
     * Runs when the user pulls past the refresh offset. It shows the loading tip, reloads offline
     * packages, refetches the protocol bypassing the cache, refreshes the livestream, arms the
     * timeout and logs a tracking event.
     */
    private void refreshHomeData() {
        refreshLayout.setHeaderRefreshing();
        refreshTipRelease.setAlpha(0f);
        refreshTipLoading.setAlpha(1f);

        IPluginService pluginService = Router.getInstance().getService(IPluginService.class);
        if (pluginService != null) {
            pluginService.loadOfflinePackage();
        }
        // No cache and no loading overlay here; the pull header already serves as the progress
        // indicator.
        fetchProtocolData(false, false);

        // The livestream manager is created five seconds after view creation, so an early pull
        // only reloads the entry view.
        if (livestreamHandle == null) {
            LivestreamUtils.loadLivestreamEntry(videoContainer, livestreamView);
        } else {
            LivestreamUtils.fetchAndShowLivestream(livestreamHandle);
        }

        // 超时处理
        handler.postDelayed(refreshTimeoutTask, 3000);

        Map<String, String> params = new HashMap<>();
        params.put("slr_id", LoginModule.getInstance().getRealSellerId());
        params.put("user_id", LoginModule.getInstance().getUserId());
        SessionUtil.trackEvent("Page_homepage_v2", "HP_Refresh", params);
    }

    /**
     * Stops the four frame animations, which stay null until initCircleAnimations runs, and hides
     * both tips. The map container then fades from its current alpha to 0 over 600 ms and is set
     * GONE when the animation ends. A container that is not visible, or already at alpha 0, is
     * left as it is.
     */
    private void stopRefreshAnimations() {

        if (circleAnimDrawable1 != null) {
            circleAnimDrawable1.stop();
        }
        if (circleAnimDrawable2 != null) {
            circleAnimDrawable2.stop();
        }
        if (circleAnimDrawable3 != null) {
            circleAnimDrawable3.stop();
        }
        if (circleAnimDrawable4 != null) {
            circleAnimDrawable4.stop();
        }

        refreshTipRelease.setAlpha(0f);
        refreshTipLoading.setAlpha(0f);
        float alpha = mapContainer.getAlpha();
        int mapContainerVisible = mapContainer.getVisibility();
        if (mapContainerVisible == View.VISIBLE && alpha > 0) {
            AlphaAnimation animation = new AlphaAnimation(alpha, 0);
            animation.setDuration(600);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    hideMapContainer();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            mapContainer.startAnimation(animation);
        }
    }

    /**
     * Staggers a one-time refresh of the captured widgets. The delay starts at 2000 ms and grows
     * only for widgets that exist. With all three present: key data at 2000, notification bar at
     * 2500, must-do task at 4500. Without the notification bar, the must-do refresh lands at 4000.
     * The method is called from both the render callback and onResume, and only the first call
     * schedules anything.
     */
    private void scheduleWidgetRefresh() {
        if (homeLoaded) {
            return;
        }
        int ms = 2000;
        if (keyDataWidget != null) {
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopKeyDataWidget();
                }
            }, ms);
        }

        if (notificationBarWidget != null) {
            ms = ms + 500;
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshNotificationBar();
                }
            }, ms);
        }
        if (mustDoTaskWidget != null) {
            ms = ms + 2000;
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshMustDoTask();
                }
            }, ms);
        }
        // Set even when none of the three widgets exist, so a later call never schedules.
        homeLoaded = true;
    }

    /**
     * Called by widgetManager.renderWidgets once the widget views exist. It ends the refresh,
     * keeps typed references to the widgets the fragment drives directly, recomputes the scroll
     * thresholds, and rebuilds the overlay panels from the auxiliary entities.
     */
    private IViewCreatedListener viewsCreatedListener = new IViewCreatedListener() {
        @Override
        public void onViewsCreated(List<IWidget> widgets, List<WidgetEntity> auxiliaryEntities) {
            finishRefresh();
            // The refresh is already finished at this point. With no auxiliary entities, the
            // widget references, thresholds and panels keep their previous values.
            if (widgets == null || auxiliaryEntities == null || auxiliaryEntities.size() == 0) {
                return;
            }

            // If a type appears more than once, the last instance in the list wins.
            for (IWidget widget : widgets) {
                if (widget instanceof KeyDataWidget) {
                    keyDataWidget = (KeyDataWidget) widget;
                } else if (widget instanceof NotificationBarWidget) {
                    notificationBarWidget = (NotificationBarWidget) widget;
                } else if (widget instanceof MustDoTaskWidget) {
                    mustDoTaskWidget = (MustDoTaskWidget) widget;
                } else if (widget instanceof ToolsWidget) {
                    toolsWidget = (ToolsWidget) widget;
                }
            }
            // Example: status bar 24 px at density 1 gives auxiliaryPanelOffset = 24 + 44 + 65 =
            // 133. With the notification bar shown, topThreshold = 133 + 68 + 33 + 1 = 235.
            pendingScrollOffset = notificationBarWidget == null || notificationBarWidget.isHidden() ? 0 : ScreenUtils.dp(33);
            topThreshold = auxiliaryPanelOffset + expandedIconSize + pendingScrollOffset + 1;

            // homeLoaded is already true on a re-render, such as a pull refresh, so existing
            // widgets reload at once instead of waiting for the one-shot delayed schedule.
            if (homeLoaded) {
                if (keyDataWidget != null) {
                    keyDataWidget.reload();
                }
                if (notificationBarWidget != null) {
                    notificationBarWidget.reload();
                }
                if (mustDoTaskWidget != null) {
                    mustDoTaskWidget.reload();
                }
            }

            scheduleWidgetRefresh();

            scanAndShareView.setVisibility(View.VISIBLE);
            // Queued on the root view so the panels are built in a later message rather than
            // inside the render callback.
            rootView.post(() -> fillAuxiliaryPanels(auxiliaryEntities));
        }

        // Expects at least four auxiliary entities: entries 0 and 1 go into the top panel and
        // entries 2 and 3 into the bottom panel. Each call creates fresh widget views, replacing
        // those of the previous render.
        private void fillAuxiliaryPanels(List<WidgetEntity> auxiliaryEntities) {
            auxiliaryPanelTop.removeAllViews();
            auxiliaryTopView = widgetManager.createWidget(auxiliaryEntities.get(0)).getRootView();
            auxiliaryPanelTop.addView(auxiliaryTopView);
            auxiliaryPanelTopView = auxiliaryTopView.findViewById(R.id.title);

            auxiliaryBottomView = widgetManager.createWidget(auxiliaryEntities.get(1)).getRootView();
            auxiliaryPanelTop.addView(auxiliaryBottomView);
            // The collapse animation in onScrolled and resetAuxiliaryStatus both act on these
            // three views, so they must be assigned before either runs.
            expandedIcon = auxiliaryBottomView.findViewById(R.id.avatar);
            fansNumText = auxiliaryBottomView.findViewById(R.id.fans_num);
            moreDataView = auxiliaryBottomView.findViewById(R.id.more_data);
            auxiliaryPanelBottom.removeAllViews();
            auxiliaryPanelBottom.addView(widgetManager.createWidget(auxiliaryEntities.get(2)).getRootView());
            auxiliaryPanelBottom.addView(widgetManager.createWidget(auxiliaryEntities.get(3)).getRootView());

            // Places the bottom panel just below status bar, title bar and avatar, its resting
            // position in the expanded state.
            auxiliaryPanelBottom.setY(auxiliaryPanelOffset);
            // New panels start hidden and in the expanded state; the list shows the matching items
            // until the user scrolls.
            switchAuxiliaryVisibility(false);
            resetAuxiliaryStatus();
        }
    };

    /**
     * Ends a refresh from either the render callback or the timeout. Removing the timeout first
     * keeps it from firing after an early finish. The null check covers calls that arrive before
     * initPullToRefresh has run.
     */
    private void finishRefresh() {
        // 结束刷新的动画
        handler.removeCallbacks(refreshTimeoutTask);

        if (refreshLayout == null) {
            return;
        }
        // Restores the scan and share buttons, which the pull header fades as it moves down.
        scanAndShareView.setAlpha(1);
        stopRefreshAnimations();
        refreshLayout.setRefreshComplete("");
    }

    /**
     * Puts the overlay panels back in the fully expanded state: resting positions, full alpha, 10
     * sp fans text and a 36 dp avatar. This matches onScrolled at zero translation. It does
     * nothing until both panels have children and the title view exists.
     */
    private void resetAuxiliaryStatus() {
        if (auxiliaryPanelTop != null && auxiliaryPanelBottom != null && auxiliaryPanelTopView != null
                && auxiliaryPanelTop.getChildCount() > 0 && auxiliaryPanelBottom.getChildCount() > 0) {
            LogUtil.debug("home", LOG_TAG, "resetAuxiliaryStatus");
            auxiliaryPanelTop.setY(0);
            auxiliaryPanelBottom.setY(auxiliaryPanelOffset);
            auxiliaryPanelTopView.setAlpha(1);
            auxiliaryPanelBottom.setAlpha(1);
            fansNumText.setAlpha(1);
            fansNumText.setTextSize(10);
            int iconLargeSize = ScreenUtils.dp(largeIconSizeDp);
            LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) expandedIcon.getLayoutParams();
            iconParams.width = iconLargeSize;
            iconParams.height = iconLargeSize;
            expandedIcon.setLayoutParams(iconParams);
            moreDataView.setAlpha(1);
        }
    }

    /**
     * Replaces the notice strip. An empty message only clears it. A tap opens the URL through
     * QAPInstance when one is given.
     */
    private void showNoticeLayout(String message, String url) {
        FrameLayout parent = rootView.findViewById(R.id.flyt_notice);
        parent.removeAllViews();
        if (TextUtils.isEmpty(message)) {
            return;
        }
        NoticeLayout noticeLayout = new NoticeLayout(getContext());
        noticeLayout.setData(message, url);
        noticeLayout.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(url)) {
                    QAPInstance.getInstance().openPage(getContext(), url);
                }
            }
        });
        parent.addView(noticeLayout);
    }

    /**
     * Swaps between the overlay panels and the list items they copy. Showing the panels makes the
     * first four list children INVISIBLE, but only while each child's adapter position equals its
     * index, so the list is at its very top. INVISIBLE keeps their layout space, so scrolling is
     * not disturbed. Hiding the panels makes any of the first four children visible again. It does
     * nothing until both panels have children.
     */
    private void switchAuxiliaryVisibility(boolean visible) {
        if (auxiliaryPanelTop != null && auxiliaryPanelBottom != null &&
                auxiliaryPanelTop.getChildCount() > 0 && auxiliaryPanelBottom.getChildCount() > 0) {
            LogUtil.debug("home", LOG_TAG, "switchAuxiliaryVisible : " + visible);
            if (visible) {
                if (auxiliaryPanelTop.getVisibility() != View.VISIBLE) {
                    auxiliaryPanelTop.setVisibility(View.VISIBLE);
                }
                if (auxiliaryPanelBottom.getVisibility() != View.VISIBLE) {
                    auxiliaryPanelBottom.setVisibility(View.VISIBLE);
                }
                if (notificationBarWidget != null) {
                    notificationBarWidget.onAuxiliaryShown();
                }
                for (int index = 0; index < 4; index++) {
                    if (index >= recyclerView.getChildCount()) {
                        continue;
                    }
                    View item = recyclerView.getChildAt(index);
                    if (recyclerView.getChildAdapterPosition(item) == index &&
                            item.getVisibility() != View.INVISIBLE) {
                        item.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                if (auxiliaryPanelTop.getVisibility() != View.INVISIBLE) {
                    auxiliaryPanelTop.setVisibility(View.INVISIBLE);
                }
                if (auxiliaryPanelBottom.getVisibility() != View.INVISIBLE) {
                    auxiliaryPanelBottom.setVisibility(View.INVISIBLE);
                }
                for (int index = 0; index < 4; index++) {
                    if (index >= recyclerView.getChildCount()) {
                        continue;
                    }
                    View item = recyclerView.getChildAt(index);
                    if (item != null && item.getVisibility() != View.VISIBLE) {
                        item.setVisibility(View.VISIBLE);
                    }
                }
                if (notificationBarWidget != null) {
                    notificationBarWidget.onAuxiliaryHidden();
                }
            }
        }
    }

    /**
     * Chooses the built-in list by biz code. It returns null when the component service is
     * missing, and that null then reaches renderWidgets.
     */
    private List<WidgetEntity> loadWidgetEntities() {
        IComponentService service = Router.getInstance().getService(IComponentService.class);
        if (service != null) {
            if ("ae".equals(service.getBizCode())) {
                return JSON.parseArray(aeWidgetsJson, WidgetEntity.class);
            } else {
                return JSON.parseArray(widgetsJson, WidgetEntity.class);
            }
        }
        return null;
    }

    private void requestTodoBanner() {
        NetUtil.requestMtop("mtop.alibaba.global.onboard.todo.task.banner.list", null, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String apiName, String retMsg, JSONObject model) {
                NewTodoModule module = JSON.parseObject(model.toString(), NewTodoModule.class);
                if (module == null || module.context == null) {
                    return;
                }
                todoButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        todoButton.setVisibility(View.GONE);
                        HomepageUtils.startTodoActivity(HomeFragmentV2.this, REQUEST_CODE_TODO);
                    }
                });
                boolean allFinished = true;
                ArrayList<NewTodoModule.TodoItem> list = module.data;
                if (list != null) {
                    for (NewTodoModule.TodoItem todoItem : list) {
                        if (!todoItem.hasCompeleted) {
                            allFinished = false;
                            break;
                        }
                    }
                }
                if (allFinished) {
                    todoButton.setVisibility(View.GONE);
                } else {
                    todoButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResponseError(String apiName, String retMsg, JSONObject model) {
            }
        });
    }

    /**
     * Loads the widget protocol, optionally from cache and behind the full-screen loading view.
     * Empty results render the built-in list only when nothing is rendered yet; otherwise the
     * current widgets stay and the pull header closes through refreshTimeoutTask. Non-empty
     * results are rendered unless equal to widgetEntities. If HomeConfig.useNewHome is off, the
     * code routes to "/launcher/main" with switchNewPage false instead of rendering. Rendering is
     * posted to recyclerView, so it runs as a later message on that view's queue.
     */
    private void fetchProtocolData(boolean useCache, boolean showLoading) {
        if (showLoading) {
            loadingView.setVisibility(View.VISIBLE);
        }
        ProtocolFetcher.fetch(useCache, new ProtocolExListener() {
            @Override
            public void onGetProtocolData(List<WidgetEntity> entities) {
                if (showLoading) {
                    loadingView.setVisibility(View.GONE);
                }
                // Marks network work finished for every response, empty or not.
                HomeFragmentV2.this.onAllNetworkTasksFinished();
                if (entities == null || entities.size() == 0) {
                    if (widgetEntities == null || widgetEntities.size() == 0) {
                        List<WidgetEntity> list = loadWidgetEntities();
                       if (HomeConfig.useNewHome) {
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    widgetManager.renderWidgets(recyclerView, "Page_homepage_v2", list, viewsCreatedListener);
                                }
                            });
                       } else {
                            Router.getInstance().build("/launcher/main").withBoolean("switchNewPage", false)
                                    .navigation(getActivity());
                        }
                    }
                } else {
                    if (HomeConfig.useNewHome) {
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            // List equality means same size and pairwise WidgetEntity.equals.
                            // Identical data skips rendering, so finishRefresh must be called here
                            // instead of by the render callback.
                            if (widgetEntities != null && widgetEntities.equals(entities)) {
                                LogUtil.info(LOG_TAG, "data no update no need refresh");
                                finishRefresh();
                                return;
                            }
                            widgetEntities = entities;

                            widgetManager.renderWidgets(recyclerView, "Page_homepage_v2", widgetEntities, viewsCreatedListener);
                            LogUtil.info(LOG_TAG, "data update refresh");
                        }
                    });} else {
                        Router.getInstance().build("/launcher/main").withBoolean("switchNewPage", false)
                                .navigation(getActivity());
                    }
                }
            }

            @Override
            public void onNotice(Notice notice) {
                if (notice != null && !TextUtils.isEmpty(notice.msg)) {
                    showNoticeLayout(notice.msg, notice.url);
                } else {
                    showNoticeLayout(null, null);
                }
            }
        });
    }

    /**
     * Fetches the shop link used by the share button. Empty responses and errors keep the previous
     * value. A protocol-relative "//host/path" is stored as "host/path".
     */
    private void requestShopUrl() {
        NetUtil.requestMtop("mtop.global.merchant.app.shopurl.get", null, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String apiName, String retMsg, JSONObject model) {
                String shopUrl = model.optString("model");
                if (TextUtils.isEmpty(shopUrl)) {
                    return;
                }
                if (shopUrl.startsWith("//")) {
                    shopUrl = shopUrl.substring(2);
                }
                HomeFragmentV2.this.shopUrl = shopUrl;
            }

            @Override
            public void onResponseError(String apiName, String retMsg, JSONObject model) {
            }
        });
    }

    /**
     * Called at the end of the fade-out and when scrolling starts, so the pull header background
     * never stays over the list.
     */
    private void hideMapContainer() {
        LogUtil.debug("dynamic_fw", "fragment", "hideMap()");
        if (mapContainer.getVisibility() == View.VISIBLE) {
            mapContainer.setVisibility(View.GONE);
            LogUtil.debug("dynamic_fw", "fragment", "set mMapContainer GONE");
        }
    }

    /**
     * Shows the helper's permission dialog when the notice service reports system notifications as
     * not shown, or when no notice service exists.
     */
    private void showDialog() {
        boolean isNotificationEnabled = false;
        INoticeService service = Router.getInstance().getService(INoticeService.class);
        if (service != null) {
            isNotificationEnabled = service.showSystemNotification(getActivity());
        }
        if (!isNotificationEnabled) {//false需要提示用户进行推送授权
            notificationDialogHelper.show(getActivity());
        }
    }

    /**
     * The refresh offset is 80 dp and the pull is capped at twice that. Example at density 3:
     * refresh at 240 px, cap at 480 px, and a header view 160 px tall from the integer division
     * 480 / 3.
     */
    private void initPullToRefresh() {

        final int refreshLayoutHeight = DensityUtils.dpToPx(80.0F);
        final int topLimit = refreshLayoutHeight * 2;
        ImageView mapContainerBg = rootView.findViewById(R.id.map_container_bg);
        refreshLayout = (CoPullToRefreshView) rootView.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setEnableFooter(false);
        refreshLayout.setOffsetToRefresh(refreshLayoutHeight);
        refreshLayout.setOffsetToKeepHeaderWhileLoading(refreshLayoutHeight);
        refreshLayout.setDurationToClose(500);
        refreshLayout.setDurationToBack(500);
        View headerView = new View(getActivity());
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topLimit / 3));
        refreshLayout.setHeaderView(headerView);
        refreshLayout.addPtrUIHandler(new PtrUIHandler() {

            // While the finger is down, startPosY follows it, so the header views always track.
            // After release it freezes, and they track only while the header is at or below the
            // release point.
            private float startPosY = 0;

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                LogUtil.debug("home", LOG_TAG, "onUIRefreshPrepare");
                View childView = recyclerView.getChildAt(0);
                int adapterPosition = recyclerView.getChildAdapterPosition(childView);
                if (adapterPosition == 0) {
                    switchAuxiliaryVisibility(false);
                }
            }

            @Override
            public void onUIReset(PtrFrameLayout frame) {
                LogUtil.debug("home", LOG_TAG, "onUIReset");
                View childView = recyclerView.getChildAt(0);
                int adapterPosition = recyclerView.getChildAdapterPosition(childView);
                if (adapterPosition <= 0) {
                    switchAuxiliaryVisibility(false);
                }
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame, boolean isNeedBack) {
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame,
                                           boolean isUnderTouch, byte status,
                                           PtrIndicator ptrIndicator) {
                int visibility = mapContainer.getVisibility();
                if (visibility != View.VISIBLE) {
                    mapContainer.setVisibility(View.VISIBLE);
                }

                float currentPosY = ptrIndicator.getLastPosY();
                if (ptrIndicator.isUnderTouch()) {
                    this.startPosY = currentPosY;
                }

                if (currentPosY <= this.startPosY) {
                    mapContainerBg.setTranslationY(currentPosY);
                    // The circle views are looked up lazily, on first movement, before they are
                    // translated.
                    initCircleAnimations();
                    circleAnimView1.setTranslationY(currentPosY);
                    circleAnimView2.setTranslationY(currentPosY);
                    circleAnimView3.setTranslationY(currentPosY);
                    circleAnimView4.setTranslationY(currentPosY);
                    refreshTipRelease.setTranslationY(currentPosY);
                    refreshTipLoading.setTranslationY(currentPosY);
                }
                float alpha = currentPosY / refreshLayoutHeight;
                mapContainer.setAlpha(alpha);
                scanAndShareView.setAlpha(1 - alpha);
                if (currentPosY > refreshLayoutHeight && !refreshLayout.isRefreshing()) {
                    refreshTipRelease.setAlpha(1);
                    refreshTipLoading.setAlpha(0);
                } else {
                    refreshTipRelease.setAlpha(0);
                }
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
                initCircleAnimations();
                circleAnimDrawable1.start();
                circleAnimDrawable2.start();
                circleAnimDrawable3.start();
                circleAnimDrawable4.start();
            }
        });
        // Wraps the indicator so that, while the finger is still down beyond topLimit, the header
        // does not report leaving its start position. released is cleared on each press and set on
        // release.
        refreshLayout.setPtrIndicator(new PtrIndicator() {

            public boolean released = false;

            @Override
            public boolean hasLeftStartPosition() {
                return (released || refreshLayout.getPtrIndicator().getLastPosY() <= topLimit) && super.hasLeftStartPosition();
            }

            @Override
            public void onPressDown(float x, float y) {
                super.onPressDown(x, y);
                released = false;
            }

            @Override
            public void onRelease() {
                super.onRelease();
                released = true;
            }
        });
        // A pull is allowed only below topLimit and only when the list cannot scroll further up.
        // Pull-up is disabled.
        refreshLayout.setOnRefreshHandler(new CoPullToRefreshView.OnRefreshHandler() {
            @Override
            public boolean canPullDown() {
                if (refreshLayout.getPtrIndicator().getLastPosY() >= topLimit) {
                    return false;
                }
                return !PtrDefaultHandler.canChildScrollUp(recyclerView);
            }

            @Override
            public void onPullDown() {
                refreshHomeData();
            }

            @Override
            public boolean canPullUp() {
                return false;
            }

            @Override
            public void onPullUp() {

            }
        });
    }

    /**
     * Looks the four circle views and their frame drawables up once, using circleAnimView1 as the
     * guard. Each image drawable must be an AnimationDrawable, or the cast fails.
     */
    private void initCircleAnimations() {
        if (circleAnimView1 != null) {
            return;
        }
        circleAnimView1 = rootView.findViewById(R.id.circle_anim_1);
        circleAnimDrawable1 = (AnimationDrawable) circleAnimView1.getDrawable();
        circleAnimView2 = rootView.findViewById(R.id.circle_anim_2);
        circleAnimDrawable2 = (AnimationDrawable) circleAnimView2.getDrawable();
        circleAnimView3 = rootView.findViewById(R.id.circle_anim_3);
        circleAnimDrawable3 = (AnimationDrawable) circleAnimView3.getDrawable();
        circleAnimView4 = rootView.findViewById(R.id.circle_anim_4);
        circleAnimDrawable4 = (AnimationDrawable) circleAnimView4.getDrawable();
    }

    /**
     * Runs five seconds after view creation. When no manager can be created, the plain entry view
     * is loaded instead.
     */
    private void initLivestream() {
        livestreamHandle = LivestreamUtils.createLivestreamManager(getActivity(), videoContainer);
        if (livestreamHandle == null) {
            LivestreamUtils.loadLivestreamEntry(videoContainer, livestreamView);
        } else {
            LivestreamUtils.fetchAndShowLivestream(livestreamHandle);
        }
    }

    private void showNotificationDialog() {
        showDialog();
    }

    /**
     * These three helpers dereference their widget without a null check. They are posted only by
     * scheduleWidgetRefresh, after that field was seen non-null.
     */
    private void stopKeyDataWidget() {
        keyDataWidget.stop();
    }

    private void refreshNotificationBar() {
        notificationBarWidget.refresh();
    }

    private void refreshMustDoTask() {
        mustDoTaskWidget.refresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.debug("home", LOG_TAG, "onActivityResult(), requestCode = " + requestCode + ", resultCode = " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode != 1) {
            if (REQUEST_CODE_TODO == requestCode) {
                if (data == null) {
                    return;
                }
                if (data.getBooleanExtra("allTaskFinished", false)) {
                    todoButton.setVisibility(View.GONE);
                } else {
                    todoButton.setVisibility(View.VISIBLE);
                }
            } else if (REQUEST_CODE_TOOLS == requestCode) {
                String toolsJson = data.getStringExtra("tools");
                List<ToolsEntity.Tool> tools = JSON.parseArray(toolsJson, ToolsEntity.Tool.class);
                toolsWidget.setTools(tools);
            }
        }
    }

    @Override
    public void onAllNetworkTasksFinished() {
        allTasksFinished = true;
    }

    @Override
    public void onClick(View v) {
        if (v == videoCloseButton) {
            if (livestreamHandle != null) {
                LivestreamUtils.closeVideoByUser(livestreamHandle);
            } else {
                livestreamView.setVisibility(View.GONE);
            }
        } else if (v == scanButton) {
            SessionUtil.trackClick("Page_homepagev2", "Page_homepagev2_head_scan");
            ActivityNavigator activityNavigator = new ActivityNavigator(getActivity());
            activityNavigator.setTargetClass(QapCaptureActivity.class);
            activityNavigator.start();
        } else if (v == shareButton) {
            SessionUtil.trackClick("Page_homepagev2", "Page_homepagev2_head_share");

            String shopName = LoginModule.getInstance().getShopName();
            String imageUrl = LoginModule.getInstance().getAvatarUrl();
            IShareService service = Router.getInstance().getService(IShareService.class);
            if (service != null) {
                service.shareUrl(getContext(), shopUrl, 3000, shopName, imageUrl, "", "");
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtil.debug("home", LOG_TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        LocalEventCenter.getInstance().register(this);
        String newTodoCountriesStr = OrangeConfig.getInstance().getConfig("login_config", "New_TODO_Country", "[\"MY\"]");
        List<String> countries = JSON.parseArray(newTodoCountriesStr, String.class);
        newTodoCountries.addAll(countries);

        Bundle bundle = getArguments();
        if (bundle != null) {
            showRuralPrompt = !bundle.getBoolean("param_show_rurial");
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.debug("home", LOG_TAG, "onCreateView()");

        statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());
        titleBarHeight = ScreenUtils.dp(44);
        avatarSize = ScreenUtils.dp(65);
        // Bottom of the avatar area in the expanded state. Example: 24 + 44 + 65 = 133 px at
        // density 1.
        auxiliaryPanelOffset = statusBarHeight + titleBarHeight + avatarSize;
        expandedIconSize = ScreenUtils.dp(68);
        // The top panel slides up by at most one title bar height.
        maxTranslation = titleBarHeight;

        rootView = inflater.inflate(R.layout.home_fragment_layout_v2, container, false);
        scanAndShareView = rootView.findViewById(R.id.scan_and_share);
        scanAndShareView.setPadding(0, StatusBarUtils.getStatusBarHeight(getContext()), 0, 0);
        scanButton = rootView.findViewById(R.id.scan_btn);
        shareButton = rootView.findViewById(R.id.share_btn);
        scanButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        todoButton = rootView.findViewById(R.id.btn_todo);
        mapContainer = rootView.findViewById(R.id.map_container);
        refreshTipRelease = rootView.findViewById(R.id.refresh_tip_release);
        refreshTipRelease.setAlpha(0);
        refreshTipRelease.getPaint().setFakeBoldText(true);
        refreshTipLoading = rootView.findViewById(R.id.refresh_tip_loading);
        refreshTipLoading.setAlpha(0);
        refreshTipLoading.getPaint().setFakeBoldText(true);
        auxiliaryPanelTop = rootView.findViewById(R.id.anim_auxiliary_panel_first_and_second_part);
        auxiliaryPanelBottom = rootView.findViewById(R.id.anim_auxiliary_panel_third_part);
        loadingView = rootView.findViewById(R.id.lay_loading);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        // Item change animations are off and five off-screen item views are cached.
        recyclerView.setItemAnimator(null);
        recyclerView.setItemViewCacheSize(5);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Visible top of the list item at adapter position 4, measured during the last scroll.
            private int rectTop;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                LogUtil.debug("dynamic_fw", "fragment", "onScrollStateChanged, newState = " + newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View firstChild = recyclerView.getChildAt(0);
                    if (recyclerView.getChildAdapterPosition(firstChild) == 0 && firstChild.getY() == 0) {
                        LogUtil.debug("home", LOG_TAG, "IDLE recycler visible");
                        switchAuxiliaryVisibility(false);
                        resetAuxiliaryStatus();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                View firstChild = HomeFragmentV2.this.recyclerView.getChildAt(0);
                int adapterPosition = HomeFragmentV2.this.recyclerView.getChildAdapterPosition(firstChild);
                if (dy > 0 && auxiliaryPanelTop.getVisibility() != View.VISIBLE) {
                    LogUtil.debug("home", LOG_TAG, "auxi visible");
                    hideMapContainer();
                    if (adapterPosition == 0) {
                        resetAuxiliaryStatus();
                    }
                    switchAuxiliaryVisibility(true);
                }
                if (adapterPosition <= 4) {
                    View targetView = HomeFragmentV2.this.recyclerView.getChildAt(4 - adapterPosition);
                    if (targetView == null) {
                        return;
                    }
                    Rect rect = new Rect();
                    HomeFragmentV2.this.recyclerView.getChildVisibleRect(targetView, rect, null);
                    rectTop = rect.top;
                    //判断是否处于阈值区域
                    if (rectTop < topThreshold && auxiliaryPanelBottom.getVisibility() == View.VISIBLE
                            && auxiliaryPanelBottom.getChildCount() > 0) {
                        // Example: topThreshold 235 and rectTop 185 give alpha 1 - 50 / 100 = 0.5.
                        // At rectTop 145 or lower the alpha stays at the 0.1 floor.
                        float alpha = 1 - (float) (topThreshold - rectTop) / 100;
                        if (alpha < 0.1f) {
                            alpha = 0.1f;
                        }
                        auxiliaryPanelBottom.setAlpha(alpha);
                    }
                    if (rectTop < auxiliaryPanelOffset && auxiliaryPanelTop.getVisibility() == View.VISIBLE
                            && auxiliaryPanelTop.getChildCount() > 0
                            && auxiliaryPanelTopView != null) {
                        // Example: offset 133, rectTop 110 and maxTranslation 44 give translation
                        // 23 and fraction 0.523. That makes alpha 0.477, fans text about 4.8 sp
                        // and avatar 36 - 9 × 0.523 ≈ 31.3 dp.
                        int translation = auxiliaryPanelOffset - rectTop;
                        if (translation >= maxTranslation) {
                            translation = maxTranslation;
                        }
                        auxiliaryPanelTop.setY(-translation);
                        float translatedPercentage = translation / (float) maxTranslation;
                        float alpha = 1 - translatedPercentage;
                        auxiliaryPanelTopView.setAlpha(alpha);
                        fansNumText.setAlpha(alpha);
                        fansNumText.setTextSize(10 * alpha);

                        int deltaSize = largeIconSizeDp - smallIconSizeDp;
                        float step = deltaSize * translatedPercentage;
                        // From here translation holds the avatar size in pixels, no longer the
                        // slide distance.
                        translation = ScreenUtils.dpf(largeIconSizeDp - step);

                        LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) expandedIcon.getLayoutParams();
                        iconParams.width = translation;
                        iconParams.height = translation;
                        expandedIcon.setLayoutParams(iconParams);
                        moreDataView.setAlpha(alpha);
                    }
                }
            }
        });
        // Widget names map to classes. Every entity name in the protocol or the built-in lists
        // must be registered here to be created.
        widgetManager = new WidgetManager(getContext(), new WidgetCallback(getContext(), this), this);
        widgetManager.registerWidget("tools", ToolsWidget.class);
        widgetManager.registerWidget("dashboard", DashboardWidget.class);
        widgetManager.registerWidget("todo", TodoWidget.class);
        widgetManager.registerWidget("growth_center", GrowthCenterWidget.class);
        widgetManager.registerWidget("campaign", CampaignWidget.class);
        widgetManager.registerWidget("banner", BannerWidget.class);
        widgetManager.registerWidget("store_management", StoreManagementWidget.class);
        widgetManager.registerWidget("e-ticket", ETicketWidget.class);
        widgetManager.registerWidget("title_bar", TitleBarWidget.class);
        widgetManager.registerWidget("account_info", AccountInfoWidget.class);
        widgetManager.registerWidget("key_data", KeyDataWidget.class);
        widgetManager.registerWidget("notification_bar", NotificationBarWidget.class);
        widgetManager.registerWidget("home_order", HomeOrderWidget.class);
        widgetManager.registerWidget("must_do_task", MustDoTaskWidget.class);
        widgetManager.registerWidget("round_corner_banner", RoundCornerBannerWidget.class);
        widgetManager.registerWidget("campaign_v2", CampaignV2Widget.class);
        widgetManager.registerWidget("growth_center_v2", GrowthCenterV2Widget.class);
        widgetManager.registerWidget("onboarding_add_info", OnboardingAddInfoWidget.class);

        // The country code is upper-cased so it matches the config entries.
        String country = CountryConfig.getCountryCode().toUpperCase();
        if (newTodoCountries.contains(country)) {
            HomepageUtils.showRegistrationSlice(getContext());
        } else {
            requestTodoBanner();
        }

        livestreamView = rootView.findViewById(R.id.livestream_view);
        // drag livestream window
        dragView = rootView.findViewById(R.id.view_for_drag);
        // Drags the livestream window with the finger. On press it stores the offset from the raw
        // touch point to the window's corner, and each move places the window at the raw point
        // plus that offset. A touch that never moves more than 10 px on either axis counts as a
        // tap.
        dragView.setOnTouchListener(new View.OnTouchListener() {

            private static final int TOUCH_SLOP = 10;
            private static final int STATE_NONE = 0;
            private static final int STATE_DRAG = 2;

            public float downRawX;
            public float downRawY;
            public float offsetX;
            public float offsetY;

            public boolean moved = false;
            public int touchState;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View view = livestreamView;
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN: {
                        downRawX = event.getRawX();
                        downRawY = event.getRawY();
                        offsetX = view.getX() - event.getRawX();
                        offsetY = view.getY() - event.getRawY();
                        touchState = STATE_NONE;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        if (!moved
                                && (Math.abs(event.getRawX() - downRawX) > TOUCH_SLOP
                                || Math.abs(event.getRawY() - downRawY) > TOUCH_SLOP)) {
                            moved = true;
                        }
                        view.setX(event.getRawX() + offsetX);
                        view.setY(event.getRawY() + offsetY);
                        touchState = STATE_DRAG;
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        // Both branches reduce to "no movement beyond the slop", because
                        // touchState is either NONE or DRAG.
                        if (touchState == STATE_NONE || (touchState == STATE_DRAG && !moved)) {
                            if (videoContainer.getTag() != null) {
                                final String urlTmp = (String) videoContainer.getTag();
                                DynamicLauncher launcher = new DynamicLauncher(getActivity());
                                // The stream info is read from videoContainer's tag as a String.
                                // The launch completes asynchronously, so the callback rechecks
                                // that the activity still exists and is not destroyed before
                                // closing the video and opening the livestream screen.
                                launcher.launch("livestream", new LaunchCallback() {
                                    @Override
                                    public void onSuccess() {
                                        super.onSuccess();
                                        if (getActivity() == null) return;
                                        if (getActivity().isDestroyed()) return;
                                        LivestreamUtils.closeVideo(livestreamHandle);

                                        Intent intent = new Intent();
                                        intent.setClassName(getActivity().getPackageName(), "com.global.seller.center.livestream.LivestreamActivity");
                                        intent.putExtra("param_mode", 1);
                                        intent.putExtra("param_live_stream_info", urlTmp);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onFailure() {
                                    }
                                });
                            }
                        }
                        moved = false;
                        break;
                    }
                    default:
                        // Other actions are left unconsumed.
                        return false;
                }
                return true;
            }
        });
        videoContainer = rootView.findViewById(R.id.video_container);
        videoCloseButton = rootView.findViewById(R.id.video_close_btn);
        videoCloseButton.setOnClickListener(this);
        // The livestream start is delayed five seconds after view creation; refreshes before then
        // only reload the entry view.
        videoContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                initLivestream();
            }
        }, 5000);
        initPullToRefresh();
        // The first load allows cached protocol data and shows the full-screen loading view.
        fetchProtocolData(true, true);
        requestShopUrl();
        return rootView;
    }

    @Override
    public void onDestroy() {
        LogUtil.debug("home", LOG_TAG, "onDestroy()");
        super.onDestroy();
        if (widgetManager != null) {
            widgetManager.destroy();
        }
        LocalEventCenter.getInstance().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onEvent(LocalMessage localMessage) {
        if (localMessage == null) {
            return;
        }
        int type = localMessage.getType();
        switch (type) {
            case 9:
                showDialog();
                break;
            case 27:
                needRefresh = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtil.debug("home", LOG_TAG, "onHiddenChanged(), hidden = " + hidden);
        if (!hidden) {
            SessionUtil.trackExpose("Page_homepage_v2", "homepage_v2_display");
        }
        if (widgetManager != null) {
            widgetManager.onHiddenChanged(hidden, "Page_homepage_v2");
        }
    }

    @Override
    public void onPause() {
        LogUtil.debug("home", LOG_TAG, "onPause()");
        super.onPause();
        if (widgetManager != null) {
            widgetManager.onPause("Page_homepage_v2");
        }
        if (livestreamHandle != null) {
            LivestreamUtils.pauseLivestream(livestreamHandle);
        }
    }

    @Override
    public void onResume() {
        LogUtil.debug("home", LOG_TAG, "onResume()");
        super.onResume();
        widgetManager.onResume();
        if(getUserVisibleHint()) {
            SessionUtil.trackPageEnter(getActivity(), "Page_homepagev2", HomeConstants.PAGE_NAME, null);
        }
        if (needRefresh) {
            needRefresh = false;
            refreshFragment();
        }
        if (showRuralPrompt) {
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    showNotificationDialog();
                }
            });
        }
        if (livestreamHandle != null) {
            LivestreamUtils.resumeLivestream(livestreamHandle);
        }
        if (keyDataWidget != null || notificationBarWidget != null || mustDoTaskWidget != null) {
            scheduleWidgetRefresh();
        }
    }

    @Override
    public void onStart() {
        LogUtil.debug("home", LOG_TAG, "onStart()");
        super.onStart();
    }

    @Override
    public void onStop() {
        LogUtil.debug("home", LOG_TAG, "onStop()");
        super.onStop();
        if (widgetManager != null) {
            widgetManager.onStop();
        }
    }

    @Override
    public String getEventType() {
        return "fragment_home";
    }

    @Override
    public void refreshFragment() {
        if (recyclerView != null) {
            if (recyclerView.getAdapter() != null) {
                if (recyclerView.getAdapter().getItemCount() == 0) {
                    fetchProtocolData(false, false);
                }
            }
        }
        SessionUtil.trackPageEnter(getActivity(), "Page_homepagev2", HomeConstants.PAGE_NAME, null);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.debug("home", LOG_TAG, "setUserVisibleHint(), isVisibleToUser = " + isVisibleToUser);
    }
}
