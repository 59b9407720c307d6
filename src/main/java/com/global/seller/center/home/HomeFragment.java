/*
 * Drives the seller home page. onCreateView inflates the layout, inserts a header, registers
 * widget classes under string names in a WidgetManager and loads the widget list. That first load
 * uses local data; later loads come from the network on pull-to-refresh, on refreshFragment or on
 * a deferred refresh event. When a result is empty and nothing is shown yet, a built-in JSON list
 * chosen by biz code is used, or the launcher page is opened instead when its switch is on.
 * onStart and a local event re-evaluate a promotion panel and a draggable share entry, whose
 * timing is kept in per-user preferences. Lifecycle callbacks go to the widget manager and to a
 * live stream service that owns a draggable floating player.
 */
package com.global.seller.center.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.router.api.core.launcher.Router;
import app.seller.base.core.business.dynamic.widget.LauncherConfig;
import app.seller.base.core.business.dynamic.widget.WidgetManager;
import app.seller.base.core.foundation.common.EnvPreferences;
import app.seller.base.core.foundation.common.env.EnvManager;
import app.seller.base.core.foundation.common.ui.ScreenUtils;
import app.seller.base.core.foundation.event.local.LocalEventCenter;
import app.seller.base.core.foundation.log.LogUtil;
import app.seller.base.core.foundation.region.country.CountryConfig;
import app.seller.base.core.foundation.track.SessionUtil;
import app.seller.base.core.home.R;
import app.seller.base.core.home.TrackConstants;
import app.seller.base.core.home.WidgetDataProvider;
import app.seller.base.core.home.datapanel.DataPanelWidget;
import app.seller.base.core.home.header.DefaultHeaderView;
import app.seller.base.core.home.header.SettingPageHeaderView;
import app.seller.base.core.home.notice.NotificationDialogHelper;
import app.seller.base.core.home.widgets.banner.BannerWidget;
import app.seller.base.core.home.widgets.banner.RoundCornerBannerWidget;
import app.seller.base.core.home.widgets.banner.SimpleBannerWidget;
import app.seller.base.core.home.widgets.campaign.CampaignWidget;
import app.seller.base.core.home.widgets.dashboard.DashboardWidget;
import app.seller.base.core.home.widgets.eticket.ETicketWidget;
import app.seller.base.core.home.widgets.growth.GrowthCenterWidget;
import app.seller.base.core.home.widgets.keydata.KeyDataWidget;
import app.seller.base.core.home.widgets.notification.NotificationBarWidget;
import app.seller.base.core.home.widgets.onboarding.OnboardingAddInfoWidget;
import app.seller.base.core.home.widgets.order.HomeOrderWidget;
import app.seller.base.core.home.widgets.store.StoreManagementWidget;
import app.seller.base.core.home.widgets.task.MustDoTaskWidget;
import app.seller.base.core.home.widgets.titlebar.TitleBarWidget;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.dynamic.framework.IAllNetworkTasksFinishCallback;
import com.global.seller.center.business.dynamic.framework.Notice;
import com.global.seller.center.business.dynamic.framework.ProtocolExListener;
import com.global.seller.center.business.dynamic.framework.ProtocolFetcher;
import com.global.seller.center.business.dynamic.framework.base.WidgetEntity;
import com.global.seller.center.foundation.router.service.component.IComponentService;
import com.global.seller.center.foundation.router.service.livestream.ILiveStreamService;
import com.global.seller.center.foundation.router.service.message.INoticeService;
import com.global.seller.center.foundation.router.service.plugin.IPluginService;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.home.ae_store_management.AESellerToolsWidget;
import com.global.seller.center.home.promodata.PromotionDataShareActivity;
import com.global.seller.center.home.widgets.account_info.AccountInfoWidget;
import com.global.seller.center.middleware.core.event.ILocalEventCallback;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.ui.base.AbsBaseFragment;
import com.sc.lazada.fulltodo.widget.TodoWidget;
import com.taobao.orange.OrangeConfig;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

//首页
public class HomeFragment extends AbsBaseFragment implements IAllNetworkTasksFinishCallback, ILocalEventCallback,
        View.OnClickListener {

    private static final String TAG = HomeFragment.class.getSimpleName();

    /**
     * Created in onCreateView, so every lifecycle forwarder below checks it for null, since it
     * stays null until that method has run.
     */
    private WidgetManager widgetManager;
    private LinearLayout viewContainer;
    private RecyclerView workbenchRecyclerView;
    private CoPullToRefreshView refreshView;
    private ImageView todoBannerView;

    private View rootView;

    private View headerView;

    /**
     * Holds the last non-empty list returned by the fetcher and stays null until one arrives. A
     * fallback list parsed from the built-in JSON is never stored here, so each failed fetch
     * before the first success applies the fallback again.
     */
    private List<WidgetEntity> widgetEntities;

    private ImageView dragView;
    private RelativeLayout liveStreamView;
    private FrameLayout videoContainer;
    private ImageView videoCloseButton;
    /**
     * Handle returned by the live stream service's onCreate. It stays 0 when that service is
     * absent, and the same value is passed to every later pause, resume, fetch and close call.
     */
    private int liveStreamId;

    /**
     * Set by event type 27 in onEvent and consumed once in onResume, so the network refresh waits
     * until the page is resumed rather than running while it is in the background.
     */
    private boolean pendingRefresh;

    // 支持下拉刷新
    private boolean canPullRefresh = true;

    /**
     * Set in onCreate to the negation of the "param_show_rurial" argument. When true, onResume
     * calls showDialog on every resume, since nothing in this class clears it.
     */
    private boolean shouldShowRurialDialog = false;

    private NotificationDialogHelper notificationHelper = new NotificationDialogHelper();

    private static final int TODO_REQUEST_CODE = 100;

    /**
     * Declared final with a constant initializer, this is a compile-time constant, which is what
     * lets onEvent use an instance field as a switch case label.
     */
    private final int promotionEventType = 458459456;

    // AE capability
    private View promotionDataPanel;
    private View promotionPopupButton;
    private View promotionPopupCloseButton;
    private View promotionShareEntryContainer;
    private View promotionShareEntry;
    private View promotionShareEntryCloseButton;

    private Set<String> newTodoCountries = new HashSet<>();

    /**
     * Written from the per-user "ae_promotion_homepageOpen" preference on each
     * handlePromotionPopup call that gets past the setting-page check.
     */
    private boolean aePromotionHomepageOpen;

    // default widgets
    private String defaultWidgetsJson = "[\n" +
            "  {\n" +
            "    \"name\": \"dashboard\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"name\": \"growth_center\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"name\": \"campaign\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"name\": \"banner\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"name\": \"store_management\"\n" +
            "  }\n" +
            "]";

    /**
     * Fallback list used when the component service reports the "ae" biz code. Each name matches a
     * key registered in onCreateView, and the last two are both mapped to DataPanelWidget.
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
     * 加载 protocol 数据
     *
     * @param local
     */
    private void loadProtocolData(boolean local) {
        // local is true only for the first load from onCreateView, and false for pull-to-refresh
        // and refreshFragment. The callback ends the refresh animation before looking at the
        // result, so even an empty or failed result lets the user pull again.
        ProtocolFetcher.fetch(local, new ProtocolExListener() {
            @Override
            public void onGetProtocolData(List<WidgetEntity> list) {
                onAllNetworkTasksFinished();
                // On a null or empty result, a list already on screen is left as it is; a fallback
                // is built only when nothing has been shown yet. Example: a first launch with no
                // data and biz code "ae" parses aeWidgetsJson into three entities, and any other
                // biz code gets the five default entries.
                if (list == null || list.size() == 0) {
                    // 接口拉取失败，使用原来的
                    if (widgetEntities == null || widgetEntities.size() == 0) {
                        // 尚无内容时使用默认页面
                        IComponentService componentService = Router.getInstance().getService(IComponentService.class);
                        if (componentService != null) {
                            if ("ae".equals(componentService.getBizCode())) {
                                list = JSON.parseArray(aeWidgetsJson, WidgetEntity.class);
                            } else {
                                list = JSON.parseArray(defaultWidgetsJson, WidgetEntity.class);
                            }
                        }

                        // When the new-page switch is on, no widgets are rendered here. Instead
                        // the router opens "/launcher/main" with switchNewPage set, and this
                        // applies to both the fallback path and the fetched list.
                        if (LauncherConfig.useNewPage) {
                            Router.getInstance().build("/launcher/main").withBoolean("switchNewPage", true).navigation(getActivity());
                        } else {
                            widgetManager.showWidgets(workbenchRecyclerView, list);
                        }
                    }
                } else {
                    if (LauncherConfig.useNewPage) {
                        Router.getInstance().build("/launcher/main").withBoolean("switchNewPage", true).navigation(getActivity());
                    } else {
                        widgetManager.showWidgets(workbenchRecyclerView, list);
                    }
                    // Stored only after a non-empty result, so a later failed fetch keeps this
                    // list on screen rather than replacing it with a fallback.
                    widgetEntities = list;
                }
            }

            @Override
            public void onNotice(Notice notice) {

            }
        });
    }

    /**
     * The notice service gets the first chance, and its boolean result says whether it showed a
     * system notification. The local helper shows its dialog only when it did not, or when the
     * service is absent.
     */
    private void showDialog() {
        INoticeService messageService = Router.getInstance().getService(INoticeService.class);
        boolean isSystemNotification = false;
        if (messageService != null) {
            isSystemNotification = messageService.showSystemNotification(getActivity());
        }
        if (!isSystemNotification) {
            notificationHelper.show(getActivity());
        }
    }

    /**
     * Only hides the large panel. Unlike the confirm click it records nothing, so the once-a-day
     * rule in handlePromotionPopup can show the panel again.
     */
    private void onPromotionPopupCloseClick(View view) {
        promotionDataPanel.setVisibility(View.GONE);
    }

    /**
     * Besides hiding the panel and opening PromotionDataShareActivity, this sets
     * aePopupViewClicked for the user. Once a display time has been saved, that flag stops
     * handlePromotionPopup from showing the large panel again.
     */
    private void onPromotionPopupClick(String uid, View view) {
        promotionDataPanel.setVisibility(View.GONE);

        Intent intent = new Intent(getContext(), PromotionDataShareActivity.class);
        startActivity(intent);

        EnvPreferences.getPreferences(uid).putBoolean("aePopupViewClicked", true);
        SessionUtil.trackClick("Page_homepage", "ReportPopupConfirmClick");
    }

    /**
     * The close time saved here starts the small entry's waiting period. The entry returns after
     * an hour, or after a day if it has ever been tapped.
     */
    private void onPromotionShareEntryCloseClick(String uid, View view) {
        promotionShareEntryContainer.setVisibility(View.GONE);
        EnvPreferences.getPreferences(uid).putLong("aeSmallPopupViewCloseClickTime", System.currentTimeMillis());
    }

    /**
     * Called on every onStart and on the promotion event. It restyles the page from the homepage
     * flag, looks up the six promotion views and sets the visibility of the large panel and the
     * small entry from preferences keyed by the login user id.
     */
    private void handlePromotionPopup() {
        LogUtil.log(TAG, "handleAEPromotionPopupView()");

        // In any of the three setting-page environments, nothing is restyled or bound, and the
        // promotion views keep their current visibility.
        if (!isNotSettingPage()) {
            return;
        }

        String userId = LoginModule.getInstance().getUserId();

        boolean aePromotionReportOpen = EnvPreferences.getPreferences(userId).getBoolean("ae_promotion_reportOpen", false);
        aePromotionHomepageOpen = EnvPreferences.getPreferences(userId).getBoolean("ae_promotion_homepageOpen", false);

        // The homepage flag only switches styling. When set, the page gets a drawable background,
        // a transparent header and 10dp side padding on the list; otherwise it gets a flat grey
        // background, the title-bar header drawable and no padding.
        if (aePromotionHomepageOpen) {
            rootView.setBackgroundResource(R.drawable.promotion_data_page_bg);
            headerView.setBackgroundColor(0);
            int padding = ScreenUtils.dp(10);
            workbenchRecyclerView.setPadding(padding, 0, padding, 0);
        } else {
            rootView.setBackgroundColor(0xFFF7F7F7);
            headerView.setBackgroundResource(R.drawable.bg_title_bar);
            workbenchRecyclerView.setPadding(0, 0, 0, 0);
        }
        // The views are looked up on each call, so the fields always point into the current
        // rootView before any listener is attached.
        promotionDataPanel = rootView.findViewById(R.id.ae_promotion_data_panel);
        promotionPopupButton = rootView.findViewById(R.id.ae_promotion_popup_btn);
        promotionPopupCloseButton = rootView.findViewById(R.id.ae_promotion_popup_close_btn);
        promotionShareEntryContainer = rootView.findViewById(R.id.promotion_share_entry_container);
        promotionShareEntry = rootView.findViewById(R.id.promotion_share_entry);
        promotionShareEntryCloseButton = rootView.findViewById(R.id.promotion_share_entry_close_btn);

        // 从未展示过弹窗时展示；否则仅在用户未点击过弹窗入口且距上次展示超过一天时再次展示。
        boolean aePopupViewClicked = EnvPreferences.getPreferences(userId).getBoolean("aePopupViewClicked", false);
        long aePopupViewLastDisplayTime = EnvPreferences.getPreferences(userId).getLong("aePopupViewLastDisplayTime", 0);
        // 若用户点击过小弹窗入口，则等一天再次显示，否则等一小时再次显示。
        boolean aeSmallPopupViewClicked = EnvPreferences.getPreferences(userId).getBoolean("aeSmallPopupViewClicked", false);
        long aeSmallPopupViewCloseClickTime = EnvPreferences.getPreferences(userId).getLong("aeSmallPopupViewCloseClickTime", 0);

        // With the report flag off, both promotion views are hidden whatever times are stored.
        if (aePromotionReportOpen) {
            long currentTimeMillis = System.currentTimeMillis();

            // Because && binds tighter than ||, this reads: never shown, or not clicked and more
            // than a day since the last display. Example: shown at time T, not clicked, now
            // T+90000000; 90000000 > 86400000, so it is shown and the time is rewritten. Once it
            // has been clicked, it stays hidden.
            boolean waitEnoughTimeToShowPopup = aePopupViewLastDisplayTime == 0 || (!aePopupViewClicked) && ((currentTimeMillis - aePopupViewLastDisplayTime) > 86400000);
            if (waitEnoughTimeToShowPopup) {
                promotionDataPanel.setVisibility(View.VISIBLE);
                // Writing the display time here is what makes any onStart within the next day hide
                // the panel.
                EnvPreferences.getPreferences(userId).putLong("aePopupViewLastDisplayTime", System.currentTimeMillis());
                promotionPopupButton.setOnClickListener(view -> onPromotionPopupClick(userId, view));
                promotionPopupCloseButton.setOnClickListener(view -> onPromotionPopupCloseClick(view));

                // exposure of homepage popup
                SessionUtil.trackExpose("Page_homepage", "ReportPopup");
            } else {
                promotionDataPanel.setVisibility(View.GONE);
            }

            // 未关闭过小弹窗时展示；关闭后超过3600000ms =1hour 展示小弹窗
            // 或者点击了入口，且时间超过 86400000 = 1day
            boolean waitEnoughTimeToShowSmallPopup = aeSmallPopupViewCloseClickTime <= 0 ||
                    (aeSmallPopupViewClicked ? ((currentTimeMillis - aeSmallPopupViewCloseClickTime) > 86400000)
                            : ((currentTimeMillis - aeSmallPopupViewCloseClickTime) > 3600000));
            // Example: the entry was closed 2 hours ago and never tapped; 7200000 > 3600000, so it
            // is shown. If it had been tapped before, 7200000 is not above 86400000, so it stays
            // hidden. The stored default of 0 always shows it.
            if (waitEnoughTimeToShowSmallPopup) {
                promotionShareEntryContainer.setVisibility(View.VISIBLE);
                promotionShareEntryCloseButton.setOnClickListener(view -> onPromotionShareEntryCloseClick(userId, view));
                // Makes the entry both draggable and tappable. It moves the whole container rather
                // than the touched view, and keeps it inside the visible area of the workbench
                // list.
                promotionShareEntry.setOnTouchListener(new View.OnTouchListener() {

                    // Recomputed on each ACTION_DOWN as the range of allowed top-left positions:
                    // the list's global visible rectangle, with right and bottom pulled in by the
                    // container's size.
                    private Rect bounds = new Rect();

                    private static final int TOUCH_SLOP = 10;
                    private static final int TOUCH_MODE_DOWN = 0;
                    private static final int TOUCH_MODE_DRAG = 2;

                    // moved becomes true once the finger travels more than TOUCH_SLOP pixels on
                    // either axis from the down point, and ACTION_UP resets it for the next
                    // gesture.
                    public int touchMode;
                    public float downRawX;
                    public float downRawY;
                    public float offsetX;
                    public float offsetY;
                    public boolean moved = false;

                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        View dragView = promotionShareEntryContainer;

                        switch (event.getActionMasked()) {
                            case MotionEvent.ACTION_DOWN:
                                downRawX = event.getRawX();
                                downRawY = event.getRawY();
                                // Offset between the view's position and the raw finger position.
                                // Adding it to later raw coordinates moves the view without
                                // letting it jump under the finger.
                                offsetX = dragView.getX() - event.getRawX();
                                offsetY = dragView.getY() - event.getRawY();
                                touchMode = TOUCH_MODE_DOWN;

                                workbenchRecyclerView.getGlobalVisibleRect(bounds);
                                int width = promotionShareEntryContainer.getWidth();
                                int height = promotionShareEntryContainer.getHeight();
                                // Example: a visible rectangle with right 1080 and bottom 1800,
                                // and a 200 by 120 container, give a largest x of 880 and a
                                // largest y of 1680.
                                bounds.right -= width;
                                bounds.bottom -= height;
                                break;
                            case MotionEvent.ACTION_MOVE:
                                if (!moved) {
                                    if (Math.abs(event.getRawX() - downRawX) > TOUCH_SLOP || Math.abs(event.getRawY() - downRawY) > TOUCH_SLOP) {
                                        moved = true;
                                    }
                                }
                                int toMoveX = (int) (event.getRawX() + offsetX);
                                // The left edge is clamped to 0, while the top edge is clamped to
                                // bounds.top.
                                if (toMoveX < 0) {
                                    toMoveX = 0;
                                }
                                if (toMoveX > bounds.right) {
                                    toMoveX = bounds.right;
                                }

                                int toMoveY = (int) (event.getRawY() + offsetY);
                                if (toMoveY < bounds.top) {
                                    toMoveY = bounds.top;
                                }
                                if (toMoveY > bounds.bottom) {
                                    toMoveY = bounds.bottom;
                                }
                                dragView.setX(toMoveX);
                                dragView.setY(toMoveY);
                                // Any move event switches to DRAG mode, so only the moved flag
                                // still lets a small jitter count as a tap.
                                touchMode = TOUCH_MODE_DRAG;
                                break;
                            case MotionEvent.ACTION_UP:
                                // Example: down at raw x 100, a move to 106, then up. 6 is within
                                // the slop of 10, so moved stays false, the share page opens and
                                // the tap is recorded. A move to 115 makes the gesture a drag with
                                // no navigation.
                                if (touchMode == TOUCH_MODE_DOWN || (touchMode == TOUCH_MODE_DRAG && !moved)) {
                                    Intent intent = new Intent(getContext(), PromotionDataShareActivity.class);
                                    startActivity(intent);
                                    EnvPreferences.getPreferences(userId).putBoolean("aeSmallPopupViewClicked", true);
                                    SessionUtil.trackClick("Page_homepage", "ReportEntranceBtnClick");
                                }
                                moved = false;
                                break;
                            // Other actions, including cancel, return false and leave the gesture
                            // state untouched.
                            default:
                                return false;
                        }
                        return true;
                    }
                });
            } else {
                promotionShareEntryContainer.setVisibility(View.GONE);
            }
        } else {
            promotionDataPanel.setVisibility(View.GONE);
            promotionShareEntryContainer.setVisibility(View.GONE);
        }

    }

    private void loadTodoBanner() {

        NetUtil.request("mtop.alibaba.global.onboard.todo.task.banner.list",
                null,
                new AbsMtopListener() {
                    @Override
                    public void onResponseSuccess(String api, String ret, JSONObject v) {
                        boolean hasUnCompleteTask = true;
                        NewTodoModule data = JSON.parseObject(v.toString(), NewTodoModule.class);
                        if (data == null || data.context == null) {
                            return;
                        }

                        todoBannerView.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        todoBannerView.setVisibility(View.GONE);
                                        HomepageUtils.startTodoActivity(HomeFragment.this, TODO_REQUEST_CODE);
                                    }
                                }
                        );

                        // The loop stops at the first item whose hasCompeleted is false and sets
                        // the flag to false. With no items, or with every item completed, the flag
                        // keeps its initial true.
                        if (data != null && data.data != null) {
                            for (NewTodoModule.TodoItem item : data.data) {
                                if (!item.hasCompeleted) {
                                    hasUnCompleteTask = false;
                                    break;
                                }
                            }
                        }

                        // Example: items [completed, not completed] make the flag false, so the
                        // banner is shown; all-completed items leave the flag true and hide it.
                        if (hasUnCompleteTask) {
                            todoBannerView.setVisibility(View.GONE);
                        } else {
                            todoBannerView.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onResponseError(String api, String ret, JSONObject v) {

                    }
                }
        );
    }

    /**
     * The header type follows the environment's setting-page check, and inserting it at index 0
     * places it above any other children of the container.
     */
    private void addHeaderView(LayoutInflater inflater, ViewGroup container) {
        if (EnvManager.getInstance().getConfig().isLazadaSettingPage()) {
            headerView = new SettingPageHeaderView(getContext()).onCreateView(inflater, container);
        } else {
            headerView = new DefaultHeaderView(getContext()).onCreateView(inflater, container);
        }
        container.addView(headerView, 0);
    }

    /**
     * Activity result.
     *
     * @param requestCode The integer request code originally supplied to
     *                    startActivityForResult(), allowing you to identify who this
     *                    result came from.
     * @param resultCode  The integer result code returned by the child activity
     *                    through its setResult().
     * @param data        An Intent, which can return result data to the caller
     *                    (various data can be attached to Intent "extras").
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            // Request code 1 carries an "adddata" string array of widgets to add; a missing or
            // empty array does nothing.
            if (requestCode == 1) {
                // 添加widget
                String[] addData = data.getStringArrayExtra("adddata");
                if (addData == null || addData.length == 0) {
                    return;
                }
                if (widgetManager != null) {
                    widgetManager.setAddedWidgets(addData);
                }
            } else if (TODO_REQUEST_CODE == requestCode) {
                // 从新人待办返回
                boolean allTaskFinished = data.getBooleanExtra("allTaskFinished", false);

                // The "allTaskFinished" extra defaults to false, so a result without it shows the
                // banner again.
                if (allTaskFinished) {
                    todoBannerView.setVisibility(View.GONE);
                } else {
                    todoBannerView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 首页数据请求完毕的回调
     */
    @Override
    public void onAllNetworkTasksFinished() {
        // Also called at the start of every protocol callback. It ends the refresh animation and
        // reopens the gate that onPullDown closes.
        refreshView.setRefreshComplete("");
        canPullRefresh = true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtil.debug("home", TAG, "onCreate()");
        super.onCreate(savedInstanceState);

        // Paired with unregister in onDestroy. Events can therefore arrive before onCreateView,
        // which is why onEvent checks rootView before handling the promotion event.
        LocalEventCenter.getInstance().register(this);

        // Read from the "login_config" namespace under "New_TODO_Country" as a JSON string array,
        // with ["MY"] as the default, then parsed with fastjson into the set.
        String newTodoCountryArrayString = OrangeConfig.getInstance().getConfig(
                "login_config", "New_TODO_Country", "[\"MY\"]");

        List<String> newTodoCountryArray = JSON.parseArray(newTodoCountryArrayString, String.class);
        newTodoCountries.addAll(newTodoCountryArray);

        Bundle args = this.getArguments();
        if (args != null) {
            boolean showDialog = args.getBoolean("param_show_rurial");
            // A true argument disables the dialog on resume, and a missing key reads as false,
            // which enables it. With no arguments bundle at all, the field keeps false.
            shouldShowRurialDialog = !showDialog;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.debug("home", TAG, "onCreateView()");

        // Inflated without attaching to the container; the returned view is what the fragment
        // framework attaches.
        rootView = inflater.inflate(R.layout.home_fragment_layout, container, false);
        viewContainer = (LinearLayout) rootView.findViewById(R.id.view_container);
        workbenchRecyclerView = (RecyclerView) rootView.findViewById(R.id.workbench_parent);

        addHeaderView(inflater, viewContainer);

        refreshView = rootView.findViewById(R.id.refresh_view);
        refreshView.setOnRefreshListener(new CoPullToRefreshView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                // The gate ignores repeat pulls until onAllNetworkTasksFinished runs. Each
                // accepted pull refetches the protocol from the network, asks the plugin service
                // to load its offline package and re-fetches the live stream for the current id.
                if (canPullRefresh) {
                    // 如果开放下拉刷新
                    canPullRefresh = false;

                    // 刷新页面
                    HomeFragment.this.loadProtocolData(false);

                    // 强制拉取资源
                    IPluginService pluginService = Router.getInstance().getService(IPluginService.class);
                    if (pluginService != null) {
                        pluginService.loadOfflinePackage();
                    }

                    // 刷新直播流
                    ILiveStreamService liveStreamService = Router.getInstance().getService(ILiveStreamService.class);
                    if (liveStreamService != null) {
                        liveStreamService.fectchAndshow(liveStreamId);
                    }
                }
            }

            @Override
            public void onPullUp() {
                // 不支持上拉加载
            }
        });
        // Only pull-down is enabled, and onPullUp does nothing.
        refreshView.setEnableFooter(false);
        refreshView.setEnableHeader(true);

        // 注册widget
        widgetManager = new WidgetManager(getContext(), new WidgetDataProvider(getContext(), this), this);

        // Every registration runs before loadProtocolData(true), so the name-to-class table is
        // filled before the first list is handed to showWidgets.
        widgetManager.registerWidget("ae_store_management", AESellerToolsWidget.class);

        widgetManager.registerWidget("ae_order", DataPanelWidget.class);
        widgetManager.registerWidget("ae_dashboard", DataPanelWidget.class);
        widgetManager.registerWidget("ae_p4p", DataPanelWidget.class);

        // "banner" maps to the full banner widget outside the setting-page environments and to the
        // simpler one inside them, using the same check as handlePromotionPopup.
        if (isNotSettingPage()) {
            widgetManager.registerWidget("banner", BannerWidget.class);
        } else {
            widgetManager.registerWidget("banner", SimpleBannerWidget.class);
        }
        widgetManager.registerWidget("dashboard", DashboardWidget.class);
        widgetManager.registerWidget("todo", TodoWidget.class);
        widgetManager.registerWidget("growth_center", GrowthCenterWidget.class);
        widgetManager.registerWidget("campaign", CampaignWidget.class);
        widgetManager.registerWidget("store_management", StoreManagementWidget.class);
        widgetManager.registerWidget("e-ticket", ETicketWidget.class);
        widgetManager.registerWidget("title_bar", TitleBarWidget.class);
        widgetManager.registerWidget("account_info", AccountInfoWidget.class);

        widgetManager.registerWidget("key_data", KeyDataWidget.class);
        widgetManager.registerWidget("notification_bar", NotificationBarWidget.class);
        widgetManager.registerWidget("home_order", HomeOrderWidget.class);
        widgetManager.registerWidget("must_do_task", MustDoTaskWidget.class);
        widgetManager.registerWidget("round_corner_banner", RoundCornerBannerWidget.class);

        widgetManager.registerWidget("campaign", CampaignWidget.class);
        widgetManager.registerWidget("growth_center", GrowthCenterWidget.class);

        widgetManager.registerWidget("onboarding_add_info", OnboardingAddInfoWidget.class);

        // The first load asks the fetcher for local data; network loads happen only on pull,
        // refreshFragment or a deferred refresh in onResume.
        loadProtocolData(true);

        // 根据不同国家进行不同的新人待办的处理
        String currentCountry = CountryConfig.getCountryCode().toUpperCase();
        if (newTodoCountries.contains(currentCountry)) {
            HomepageUtils.showRegistrationSlice(getContext());
        } else {
            if (EnvManager.getInstance().getConfig().isLazadaSettingPage()) {
                loadTodoBanner();
            }
        }

        liveStreamView = rootView.findViewById(R.id.livestream_view);
        dragView = rootView.findViewById(R.id.view_for_drag);
        // Dragging this handle moves the whole live stream panel. A tap, judged by the same 10
        // pixel slop as the promotion entry, closes the inline stream and opens the live stream
        // page with mode 1 and the stream's info string.
        dragView.setOnTouchListener(new View.OnTouchListener() {

            private static final int TOUCH_SLOP = 10;
            private static final int TOUCH_MODE_DOWN = 0;
            private static final int TOUCH_MODE_DRAG = 2;

            public int touchMode;
            public float downRawX;
            public float downRawY;
            public float offsetX;
            public float offsetY;
            public boolean moved = false;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                View dragView = liveStreamView;

                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downRawX = event.getRawX();
                        downRawY = event.getRawY();
                        offsetX = dragView.getX() - event.getRawX();
                        offsetY = dragView.getY() - event.getRawY();
                        touchMode = TOUCH_MODE_DOWN;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (!moved) {
                            if (Math.abs(event.getRawX() - downRawX) > TOUCH_SLOP || Math.abs(event.getRawY() - downRawY) > TOUCH_SLOP) {
                                moved = true;
                            }
                        }
                        // Unlike the promotion entry, x and y are not clamped here, so the panel
                        // follows the finger anywhere.
                        dragView.setX(event.getRawX() + offsetX);
                        dragView.setY(event.getRawY() + offsetY);
                        touchMode = TOUCH_MODE_DRAG;
                        break;
                    case MotionEvent.ACTION_UP:
                        if (touchMode == TOUCH_MODE_DOWN || (touchMode == TOUCH_MODE_DRAG && !moved)) {
                            ILiveStreamService liveStreamService = Router.getInstance().getService(ILiveStreamService.class);
                            if (liveStreamService != null) {
                                liveStreamService.close(liveStreamId, false);

                                Router
                                        .getInstance()
                                        .build("/livestream/main")
                                        .withInt("param_mode", 1)
                                        .withString("param_live_stream_info", liveStreamService.getLivestreamInfo(liveStreamId))
                                        .navigation(HomeFragment.this.getContext());
                            }
                        }
                        moved = false;
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
        videoContainer = rootView.findViewById(R.id.video_container);
        videoCloseButton = rootView.findViewById(R.id.video_close_btn);
        videoCloseButton.setOnClickListener(this);

        // 加载直播流
        ILiveStreamService liveStreamService = Router.getInstance().getService(ILiveStreamService.class);
        // The id returned here is kept for the pause, resume, pull-to-refresh and close calls;
        // without the service it stays 0.
        if (liveStreamService != null) {
            liveStreamId = liveStreamService.onCreate(getContext(), videoContainer);
        }

        return rootView;
    }

    /**
     * True only when none of the three setting-page checks of the environment config hold.
     */
    private boolean isNotSettingPage() {
        return !(EnvManager.getInstance().getConfig().isLazadaSettingPage() ||
                EnvManager.getInstance().getConfig().isDarazSettingPage() ||
                EnvManager.getInstance().getConfig().isTaiwanSettingPage());
    }

    @Override
    public void onDestroy() {
        LogUtil.debug("home", TAG, "onDestroy()");
        super.onDestroy();

        // Destroys the widget manager before unregistering from local events.
        if (widgetManager != null) {
            widgetManager.destroy();
        }

        LocalEventCenter.getInstance().unregister(this);
    }

    /**
     * This is called whenever a Fragment is notified of a {@link LocalMessage}
     * event.
     *
     * @param event The event.
     */
    @Override
    public void onEvent(LocalMessage event) {
        if (event == null) {
            return;
        }

        // Only types 27, 9 and the promotion type are handled; any other type falls through to the
        // empty default.
        int eventType = event.getType();
        switch (eventType) {
            case 27:
                // Only marks the refresh as pending; the fetch itself runs on the next onResume.
                pendingRefresh = true;
                break;
            case 9:
                showDialog();
                break;
            // Besides onStart, the promotion popup is re-evaluated whenever this event arrives
            // after the view exists.
            case promotionEventType:
                if (rootView != null) {
                    handlePromotionPopup();
                }
                break;
            default:
        }
    }

    /**
     * Fragment 显示/隐藏状态改变时回调
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Forwards the visibility change along with the page name used for tracking throughout
        // this class.
        if (widgetManager != null) {
            widgetManager.onHiddenChanged(hidden, "Page_homepage");
        }
    }

    @Override
    public void onPause() {
        LogUtil.debug("home", TAG, "onPause()");
        super.onPause();
        if (widgetManager != null) {
            widgetManager.onPause("Page_homepage");
        }

        // 暂停直播流
        ILiveStreamService liveStreamService = Router.getInstance().getService(ILiveStreamService.class);
        if (liveStreamService != null) {
            // Pauses the stream under the same id that onResume resumes.
            liveStreamService.onPause(liveStreamId);
        }
    }

    /**
     * 唤醒页面的时候刷新
     */
    @Override
    public void onResume() {
        LogUtil.debug("home", TAG, "onResume()");
        super.onResume();

        if (widgetManager != null) {
            widgetManager.onResume();
        }

        SessionUtil.trackPageView(getActivity(), "Page_homepage", TrackConstants.SPM_HOME, null);

        // Clearing the flag before refreshing makes each pending event cause a single refresh.
        if (pendingRefresh) {
            pendingRefresh = false;
            refreshFragment();
        }

        // The flag is never cleared in this class, so the dialog check repeats on every resume
        // while it is set.
        if (shouldShowRurialDialog) {
            showDialog();
        }

        // 恢复直播流
        ILiveStreamService liveStreamService = Router.getInstance().getService(ILiveStreamService.class);
        if (liveStreamService != null) {
            liveStreamService.onResume(liveStreamId);
        }
    }

    @Override
    public void onStart() {
        LogUtil.debug("home", TAG, "onStart()");
        super.onStart();
        // Re-evaluates the promotion views each time the fragment starts, using whatever per-user
        // times were saved since the last start.
        handlePromotionPopup();
    }

    /**
     * The Fragment is no longer visible.
     */
    @Override
    public void onStop() {
        LogUtil.debug("home", TAG, "onStop()");
        super.onStop();
        if (widgetManager != null) {
            widgetManager.onStop();
        }
    }

    /**
     * Refresh fragment.
     */
    @Override
    public void refreshFragment() {
        // Unlike pull-to-refresh, which calls loadProtocolData directly, this path also records a
        // page view.
        loadProtocolData(false);
        SessionUtil.trackPageView(getActivity(), "Page_homepage", TrackConstants.SPM_HOME, null);
    }

    /**
     * Returns the event type.
     */
    @Override
    public String getEventType() {
        return "fragment_home";
    }

    @Override
    public void onClick(View v) {
        // Only the video close button is wired to this listener. It closes the stream with true,
        // whereas a tap on the drag handle passes false before navigating.
        if (v == videoCloseButton) {
            ILiveStreamService liveStreamService = Router.getInstance().getService(ILiveStreamService.class);
            if (liveStreamService != null) {
                liveStreamService.close(liveStreamId, true);
            }
        }
    }
}
