/*
 * Runs the main screen, which holds a content container of tab fragments and a bottom bar that
 * reports clicks back through onButtonClick. On a fresh start, onCreate reads per-user preferences
 * to configure the tab set. It then picks the first tab from the launching intent or from the
 * stored promotion flag. Outside setting-page environments it also fetches a campaign config,
 * whose answer can rebuild the tabs into either the promotion data layout or the plain home
 * layout. After a restore it removes the tab fragments that came back and reselects the saved tab.
 * Showing a home tab schedules an idle-time preload, which adds the message tab, runs deferred
 * tasks and checks whether a legal agreement dialog is needed.
 */
package com.sc.lazada.app.activity.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import lib.lazada.seller.app.R;
import lib.lazada.seller.app.main.helper.FragmentSwitcher;
import lib.lazada.seller.app.main.view.FeedbackDialog;
import lib.lazada.seller.app.main.view.MainTabConfig;
import lib.navigation.router.core.launcher.Router;
import lib.scan.barcode.integration.android.ScanIntents;
import lib.seller.center.sdk.app.home.config.HomepageConfig;
import lib.seller.center.sdk.business.upgrade.manager.VersionUpdateManager;
import lib.seller.center.sdk.foundation.common.EnvPreferences;
import lib.seller.center.sdk.foundation.common.env.EnvironmentManager;
import lib.seller.center.sdk.foundation.common.runtime.AppRuntimeUtils;
import lib.seller.center.sdk.foundation.common.utils.ConfigValueUtils;
import lib.seller.center.sdk.foundation.common.utils.DeferredTaskRunner;
import lib.seller.center.sdk.foundation.common.utils.ScreenUtils;
import lib.seller.center.sdk.foundation.common.utils.StringUtils2;
import lib.seller.center.sdk.foundation.framework.event.LocalEventCenter;
import lib.seller.center.sdk.foundation.framework.login.LoginHelper;
import lib.seller.center.sdk.foundation.framework.monitor.MonitorType;
import lib.seller.center.sdk.foundation.framework.monitor.PageTimeMonitor;
import lib.seller.center.sdk.foundation.log.LogUtil;
import lib.seller.center.sdk.foundation.push.notification.guide.NotificationGuide;
import lib.seller.center.sdk.foundation.push.notification.permission.NotificationPermissionHelper;
import lib.seller.center.sdk.foundation.session.SessionUtil;
import lib.seller.center.sdk.foundation.ui.tab.fragment.FragmentFactory;
import lib.seller.center.sdk.foundation.ui.tab.fragment.TabInfo;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.global.seller.center.foundation.plugin.QAPInstance;
import com.global.seller.center.foundation.router.service.im.IMessageService;
import com.global.seller.center.foundation.router.service.login.ILoginService;
import com.global.seller.center.foundation.router.service.message.INoticeService;
import com.global.seller.center.foundation.router.service.plugin.IPluginService;
import com.global.seller.center.foundation.router.service.share.IShareService;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.core.event.ILocalEventCallback;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.TimeUtils;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.base.AbsBaseFragment;
import com.global.seller.center.middleware.ui.view.DialogImp;
import com.sc.lazada.app.IMainHomeService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 首页(包含底部导航tab)
 *
 */
@Route(path = "/launcher/main")
public class MainActivity extends AbsBaseActivity implements MainBottomBar.BottomBarCallback, ILocalEventCallback {

    public static final String MODULE_SETTING = "module_setting";
    /***
     * 上一次选择的tab
     */
    private final static String LAST_TAB_KEY = "last_tab";
    private static final String LOG_TAG = "MainActivity";

    /**
     * Equal to the code that permissionTask passes when asking for notification permission, so
     * onRequestPermissionsResult can pick out that result.
     */
    private static final int NOTIFICATION_PERMISSION_REQUEST_CODE = 5;
    /***
     * 新版本管理
     */
    private VersionUpdateManager versionManager;
    /***
     * 首页容器
     */
    private MainContentView contentView;
    /***
     * 分割线
     */
    private View dividerLine;
    /***
     * 底部导航条
     */
    private MainBottomBar bottomBar;

    /**
     * Created with no looper argument during construction, so it is bound to the main thread's
     * looper; onCreate uses it to queue permissionTask.
     */
    private Handler handler = new Handler();

    /**
     * Starts true and is cleared in onStop. After that, showDataFragment keeps currentTag instead
     * of forcing the promotion data tab.
     */
    private boolean notStopped = true;

    public static final String LEGAL_AGREEMENT_ACCEPTED_KEY = "LegalAgreementAccepted";

    private FragmentSwitcher fragmentSwitcher;

    private ILocalEventCallback eventCallback;

    /**
     * Promotion flag that onCreate loads from the user's preferences. When it is set, handleIntent
     * opens the promotion data tab instead of a home tab for intents that ask for neither the
     * message tab nor the news tab.
     */
    private boolean showDataFragment;

    /**
     * Local event type for which onEvent reloads the campaign config.
     */
    private static final int CAMPAIGN_REFRESH_MESSAGE_TYPE = 11111222;

    /**
     * Parsed from the model field of the legal agreement response. If showDialog is false the
     * agreement is accepted without asking. Blank title and urlText are not applied, btnText
     * labels the confirm button, and url is opened when the link text is tapped.
     */
    public static class LegalAgreementData implements Serializable{
        public String title;
        public String url;
        public String urlText;
        public String btnText;
        public boolean showDialog;
    }

    /**
     * Posted once from onCreate. It shows the notification guide when the guide says it is due,
     * then asks for notification permission with request code 5.
     */
    private Runnable permissionTask = new Runnable() {
        @Override
        public void run() {
            // The task runs later through the handler, so the activity may already be destroyed by
            // then; in that case nothing is shown.
            if (isDestroyed()) {
                return;
            }
            if (NotificationGuide.shouldShow()) {
                NotificationGuide.show(MainActivity.this);
            }

            // Failures are logged and swallowed in release builds but rethrown in debug builds.
            try {
                NotificationPermissionHelper.INSTANCE.requestPermission(MainActivity.this, 5, null);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.error(LOG_TAG, "requestNotificationPermission error:" + e.toString());

                if (AppRuntimeUtils.isDebug()) {
                    throw e;
                }
            }
        }
    };

    /**
     * Returns at once in the one setting-page environment it checks. Otherwise it asks the server
     * whether the login is legal and reacts only to the model in a successful reply.
     */
    private void checkLoginLegal() {
        if (EnvironmentManager.getInstance().getCurrentEnvironment().isLazadaSettingPage()) {
            return;
        }

        NetUtil.requestWithJsonParams("mtop.global.merchant.app.login.isloginlegal", "{}", new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String api, String v, JSONObject data) {
                // A missing model does nothing. Inside a model, an absent isLegal reads as false
                // through optBoolean, so it also brings up the dialog.
                JSONObject jb = data.optJSONObject("model");
                if (jb != null && !jb.optBoolean("isLegal")) {
                    DialogImp.DialogBuilder builder = new DialogImp.DialogBuilder();
                    builder.setTitle(jb.optString("content"));
                    builder.setContent("").setConfirm(AppRuntimeUtils.getContext().getString(R.string.lazada_btn_yes), new DialogImp.DialogImpListener() {
                        @Override
                        public void onConfirm(DialogImp imp) {
                            ILoginService iLoginService = Router.getInstance().navigation(ILoginService.class);
                            if (iLoginService != null) {
                                iLoginService.logout(null);
                            }
                            MainActivity.this.finish();
                        }

                        @Override
                        public void onCancel(DialogImp imp) {
                        }
                    });

                    // Back and outside touches are disabled, so confirming, which logs out and
                    // finishes the activity, is the only way to close this dialog.
                    Dialog dialog = builder.create(MainActivity.this);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }

            @Override
            public void onResponseError(String api, String v, JSONObject data) {
            }
        });

    }


    /**
     * Stores the campaign board config fields in the current user's preferences, then chooses
     * between the promotion data layout and the plain home layout. It runs from onCreate outside
     * setting pages and again each time onEvent receives CAMPAIGN_REFRESH_MESSAGE_TYPE.
     */
    private void loadCampaignConfig() {
        NetUtil.request("mtop.global.merchant.homepage.campaign.board.config", null, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String s, String s1, JSONObject data) {
                JSONObject jsonObject = data.optJSONObject("model");

                if (jsonObject != null) {
                    String userId = LoginModule.getInstance().getUserId();
                    // A missing request interval defaults to 30. The whitelist interval read below
                    // defaults to 60 and is in seconds, because it is multiplied by 1000 before
                    // being compared with milliseconds.
                    int frequency = jsonObject.optInt("data_invocation_frequency", 30);
                    EnvPreferences.getUserPreferences(userId).putInt("ae_promotion_req_interval", frequency);

                    String activityId = jsonObject.optString("activity_id");
                    EnvPreferences.getUserPreferences(userId).putString("ae_promotion_activityId", activityId);

                    boolean promotionSwitch = jsonObject.optBoolean("live_open");
                    EnvPreferences.getUserPreferences(userId).putBoolean("ae_promotion_promotionOpen", promotionSwitch);

                    boolean homepageTabSwitch = jsonObject.optBoolean("homepage_open");
                    EnvPreferences.getUserPreferences(userId).putBoolean("ae_promotion_homepageOpen", homepageTabSwitch);

                    boolean reportTabSwitch = jsonObject.optBoolean("report_open");
                    EnvPreferences.getUserPreferences(userId).putBoolean("ae_promotion_reportOpen", reportTabSwitch);

                    int whiteList_frequency = jsonObject.optInt("whitelist_invocation_frequency", 60);
                    // Posted only after all five preference writes above have been issued.
                    LocalMessage localMessage = new LocalMessage(458459456);
                    LocalEventCenter.getInstance().post(localMessage);

                    // With promotion on, the whitelist is asked at most once per whitelist
                    // interval. For example, with 60, a last request 45000 ms ago is within the
                    // 60000 ms limit, so the stored flag is reused through
                    // gotoPageDependOnOldState. A last request 61000 ms ago stamps a new time and
                    // calls the whitelist API.
                    if (promotionSwitch) {
                        long whiteListLastRequestTime = EnvPreferences.getUserPreferences(userId).getLong("ae_whitelist_last_req_time", 0);
                        if ((System.currentTimeMillis() - whiteListLastRequestTime) > whiteList_frequency * 1000) {
                            // The timestamp is written before the request is sent. A failed
                            // request therefore still starts a new interval, and the old stored
                            // flag decides the layout.
                            EnvPreferences.getUserPreferences(userId).putLong("ae_whitelist_last_req_time", System.currentTimeMillis());

                            NetUtil.request("mtop.global.merchant.whitelist.config", null, new AbsMtopListener() {
                                @Override
                                public void onResponseError(String s, String s1, JSONObject jsonObject) {
                                    gotoPageDependOnOldState();
                                }

                                @Override
                                public void onResponseSuccess(String s, String s1, JSONObject jsonObject) {
                                    JSONObject data1 = jsonObject.optJSONObject("model");
                                    if(data1 != null) {
                                        boolean isPromotion = data1.optBoolean("live");
                                        // The answer is persisted so that onCreate and
                                        // gotoPageDependOnOldState can choose the layout without
                                        // waiting for the network.
                                        EnvPreferences.getUserPreferences(userId).putBoolean("ae_promotion_shouldShowDataFragment", isPromotion);
                                        if (isPromotion) {
                                            showDataFragment();
                                        } else {
                                            showHomeTab();
                                        }
                                    } else {
                                        gotoPageDependOnOldState();
                                    }
                                }
                            });
                        } else {
                            gotoPageDependOnOldState();
                        }
                    } else {
                        // When promotion is off, the stored flag is cleared, so the next cold
                        // start also opens plain home.
                        EnvPreferences.getUserPreferences(userId).putBoolean("ae_promotion_shouldShowDataFragment", false);
                        showHomeTab();
                    }
                }
            }

            // Fallback used when the whitelist call is throttled, fails or returns no model. It
            // reuses the last stored decision and defaults to plain home when none was stored.
            private void gotoPageDependOnOldState() {
                String userId = LoginModule.getInstance().getUserId();
                boolean isPromotion =  EnvPreferences.getUserPreferences(userId).getBoolean("ae_promotion_shouldShowDataFragment", false);

                if (isPromotion) {
                    showDataFragment();
                } else {
                    showHomeTab();
                }
            }

            // A failed config request changes nothing, so the tab chosen in onCreate stays.
            @Override
            public void onResponseError(String s, String s1, JSONObject jsonObject) {
            }
        });
    }

    /**
     * 处理通过intent指定进入消息tab或news tab的场景，否则进入首页
     */
    private void handleIntent(Intent extraIntent) {
        // Order matters: gotomessagetab=true wins over tab=news. Only when neither is present does
        // the promotion flag choose between the data tab and the home variant.
        if (isGotoMessageTab(extraIntent)) {
            showMessageTab();
        } else if (isNewsTab(extraIntent)) {
            showNewsTab();
        }  else {
            if (showDataFragment) {
                showDataFragment();
            } else {
                showHome(HomepageConfig.isNewHomepage);
            }
        }
    }

    /**
     * Sets up the tab configuration with both the new home and the promotion layout off,
     * re-initialises the bar, then shows the classic home fragment and highlights its tab.
     */
    private void showHomeTab() {
        MainTabConfig.setup(MainActivity.this, false, false);
        bottomBar.initView();
        showFragment("fragment_home", new HashMap<>());
        bottomBar.gotoTab("fragment_home");
    }

    /**
     * True only when the current environment is none of the three setting-page variants.
     */
    private boolean isNotSettingPage() {
        return !EnvironmentManager.getInstance().getCurrentEnvironment().isLazadaSettingPage()
                && !EnvironmentManager.getInstance().getCurrentEnvironment().isDarazSettingPage()
                && !EnvironmentManager.getInstance().getCurrentEnvironment().isTaiwanSettingPage();
    }

    /**
     * 是否是去消息Tab
     */
    private boolean isGotoMessageTab(Intent extraIntent) {
        Uri uri = extraIntent.getData();
        if (uri != null) {
            String isGoToMessageTab = uri.getQueryParameter("gotomessagetab");
            // The match ignores case, so gotomessagetab=TRUE also counts. An intent without a data
            // URI never matches.
            if (!TextUtils.isEmpty(isGoToMessageTab) && "true".equalsIgnoreCase(isGoToMessageTab)) {
                return true;
            }
        }
        return false;
    }

    private boolean isNewsTab(Intent extraIntent) {
        Uri uri = extraIntent.getData();
        if (uri != null) {
            String tab = uri.getQueryParameter("tab");
            // Matches tab=news in any letter case; an intent without a data URI never matches.
            if (!TextUtils.isEmpty(tab) && "news".equalsIgnoreCase(tab)) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Passing 0, 0 removes the enter transition animation before the base class sets up the
        // activity.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        if (EnvironmentManager.getInstance().getCurrentEnvironment().isTaiwanSettingPage()) {
            checkLoginLegal();
        }

        // Registered here so that onEvent receives campaign refresh messages.
        LocalEventCenter.getInstance().register(this);
        IMainHomeService iMainHomeService = Router.getInstance().navigation(IMainHomeService.class);
        boolean isNewHomepage = false;
        if (iMainHomeService != null) {
            isNewHomepage = iMainHomeService.isNewHomepage() ;
        }
        // A per-user stored choice overrides the service's default. If no IMainHomeService is
        // found, the default is classic home.
        HomepageConfig.isNewHomepage = EnvPreferences.getUserPreferences(LoginModule.getInstance().getUserId()).getBoolean("isNewHomepage", isNewHomepage);
        HomepageConfig.canSwitch = EnvPreferences.getUserPreferences(LoginModule.getInstance().getUserId()).getBoolean("canSwitch", false);

        // The flag stored by an earlier loadCampaignConfig run decides the first layout, so the
        // screen opens on a tab before the network answers.
        showDataFragment = EnvPreferences.getUserPreferences(LoginModule.getInstance().getUserId()).getBoolean("ae_promotion_shouldShowDataFragment", false);
        MainTabConfig.setup(MainActivity.this, HomepageConfig.isNewHomepage, showDataFragment);

        setContentView(R.layout.activity_main);

        getWindow().setBackgroundDrawable(null);

        //更新状态栏
        updateStatusBar();

        //绑定首页容器
        contentView = (MainContentView) findViewById(R.id.main_content);
        //分割线
        dividerLine = findViewById(R.id.main_line);
        //底部导航条
        bottomBar = (MainBottomBar) findViewById(R.id.main_bottombar);
        bottomBar.setCallback(this);
        //检测版本更新管理
        if (versionManager == null) {
            versionManager = new VersionUpdateManager(this, contentView);
            versionManager.checkNewVersion();
        }
        // 判断是否回收
        if (savedInstanceState != null && savedInstanceState.getBoolean("pagefragment", false)) {
            String tab = savedInstanceState.getString(LAST_TAB_KEY, "");
            ArrayList<TabInfo> tabs = FragmentFactory.getInstance().getTabs();

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (int index = 0; index < tabs.size(); index++) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(tabs.get(index).tag);
                if (fragment != null && fragment.isAdded() && !fragment.isRemoving() && !fragment.isDetached()) {
                    transaction.remove(fragment);
                }
            }

            transaction.commitNow();

            // An empty saved tag falls back to the first tab in the factory's list.
            if (TextUtils.isEmpty(tab)) {
                tab = tabs.get(0).tag;
            }
            switchFragment(tab);
            bottomBar.gotoTab(tab);
        } else {
            handleIntent(getIntent());
        }
        SessionUtil.init(this);
        IShareService iShareService = Router.getInstance().navigation(IShareService.class);
        // Because of the negation, the share token is fetched only in setting-page environments.
        if (iShareService != null && !isNotSettingPage()) {
            iShareService.getTokenFromServer();
        }
        // Posting through the decor view delays the permission prompt until the window is attached
        // and the current main-thread work has finished.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                handler.post(permissionTask);
            }
        });

        // Outside setting pages the campaign config may later replace the tab chosen above, once
        // the server answers.
        if (isNotSettingPage()) {
            loadCampaignConfig();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent carrying switchNewPage swaps between home versions: true shows the new home,
        // false the classic one. Any other intent goes through handleIntent, just like a launch.
        if (intent.hasExtra("switchNewPage")) {
            boolean switchNewPage = intent.getBooleanExtra("switchNewPage", false);
            if (switchNewPage) {
                showHomeV2();
            } else {
                showClassicHome();
            }
            //showFeedbackDialog
            if (!EnvPreferences.getGlobalPreferences().getBoolean("feedbackDialogShowed", false)) {
                new FeedbackDialog(MainActivity.this).show();
                EnvPreferences.getGlobalPreferences().putBoolean("feedbackDialogShowed", true);
            }
        } else {
            handleIntent(intent);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case NOTIFICATION_PERMISSION_REQUEST_CODE:
                try {
                    // Only the first grant result is forwarded. An empty array, which Android
                    // delivers when the request is interrupted, is skipped.
                    if (grantResults.length > 0) {
                        NotificationPermissionHelper.INSTANCE.handlePermissionResult(this, grantResults[0]);
                    }
                } catch (Exception e) {
                    LogUtil.error(LOG_TAG, "handleNotificationPermissionResult error:" + e.toString());

                    if (AppRuntimeUtils.isDebug()) {
                        throw e;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows one of the two home variants, then schedules preloadFragments for the next time the
     * main looper's queue goes idle.
     */
    private void showHome(boolean newHomepage) {
        if (fragmentSwitcher == null) {
            fragmentSwitcher = new FragmentSwitcher(this);
        }

        HashMap<String, Object> args = new HashMap<>();

        if (newHomepage) {
            showFragment("fragment_home_v2", args);
            bottomBar.gotoTab("fragment_home_v2");
        } else {
            showFragment("fragment_home", args);
            bottomBar.gotoTab("fragment_home");
        }

        //预先加载其他Fragment
        MessageQueue looper = Looper.myQueue();
        looper.addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                preloadFragments();
                // Returning false removes this idle handler after one run, so each showHome call
                // preloads once.
                return false;
            }
        });
    }


    @Override
    public String getEventType() {
        return "MainActivity";
    }

    @Override
    public void onEvent(LocalMessage message) {
        // Any other event type is ignored.
        if (message.getType() == CAMPAIGN_REFRESH_MESSAGE_TYPE) {
            loadCampaignConfig();
        }
    }

    /**
     * 显示消息Tab
     */
    private void showMessageTab() {
        if (fragmentSwitcher == null) {
            fragmentSwitcher = new FragmentSwitcher(this);
        }

        showFragment("fragment_message", new HashMap<String, Object>(2));
        bottomBar.gotoTab("fragment_message");
    }

    /**
     * 显示news Tab
     */
    private void showNewsTab() {
        if (fragmentSwitcher == null) {
            fragmentSwitcher = new FragmentSwitcher(this);
        }

        showFragment("fragment_news", new HashMap<String, Object>(2));
        bottomBar.gotoTab("fragment_news");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void checkLogin() {
        LogUtil.debug(LOG_TAG, "checkLogin, needLogin: " + needLogin() + ", isLogin: " + AppRuntimeUtils.getAccount().isLogin());
        // The login flow starts only when this screen needs a login and the account is not logged
        // in; LoginHelper prepares its state first.
        if (needLogin() && !AppRuntimeUtils.getAccount().isLogin()) {
            LoginHelper.prepareLogin();
            ILoginService service = Router.getInstance().navigation(ILoginService.class);
            service.login(null);
        }
    }

    @Override
    public void onResume() {
        // The start time is stamped before super.onResume, so resume work in the base class falls
        // inside the measured span.
        PageTimeMonitor.getInstance().setStartTime(TimeUtils.getCurrentTime());
        super.onResume();

        // Both unread sources are refreshed on every resume, and either service may be absent.
        refreshUnreadMessages();
        //检查消息是否要弹窗
        if (Router.getInstance().navigation(INoticeService.class) != null) {
            Router.getInstance().navigation(INoticeService.class).checkMessagePopup();
        }
        if (versionManager != null) {
            versionManager.onResume();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    private void refreshUnreadMessages(){
        IMessageService messageService = Router.getInstance().navigation(IMessageService.class);
        if(messageService != null){
            messageService.refreshMessageUnread();
        }

        // 读取小红点状态
        INoticeService iMessageService = Router.getInstance().navigation(INoticeService.class);
        if (iMessageService != null) {
            iMessageService.refreshMessageUnread();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        notStopped = false;
    }

    /**
     * 底部tab被点击
     *
     * @param tab
     */
    @Override
    public void onButtonClick(String tab) {
        switchFragment(tab);

        // currentFragment is read after switchFragment has run. Only AbsBaseFragment instances
        // receive onFragmentSelected.
        Fragment fragment = currentFragment;
        if (fragment instanceof AbsBaseFragment) {
            ((AbsBaseFragment) fragment).onFragmentSelected();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (versionManager != null) {
            versionManager.onDestroy();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //保存上一次选择的tab
        outState.putString(LAST_TAB_KEY, currentTag);
        // This flag sends the next onCreate into the restore branch, which reselects currentTag
        // instead of handling the intent.
        outState.putBoolean("pagefragment", true);
    }

    /**
     * 首页预加载
     */
    public void preloadFragments() {
        // The legal agreement check is skipped early inside fetchLegalAgreement when it is
        // disabled or already accepted.
        fetchLegalAgreement();

        // Deferred tasks are posted through the bottom bar, so they run on the main thread 3000 ms
        // later.
        bottomBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                DeferredTaskRunner.runTasks();
            }
        }, 3000);
        // 预先加载消息Tab
        HashMap<String, Object> msgTabData = new HashMap<>(2);
        // The message tab is created hidden with preLoading true. addFragment does nothing if a
        // fragment with that tag already exists, for example when the app was opened on the
        // message tab.
        msgTabData.put("preLoading", true);
        addFragment("fragment_message", msgTabData);
        // 请求下载Plugin
        IPluginService pluginService = Router.getInstance().navigation(IPluginService.class);
        if (pluginService != null) {
            pluginService.loadOfflinePackage();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        LogUtil.debug(LOG_TAG, "onActivityResult(), requestCode = " + requestCode + ", resultCode = " + resultCode);
        if (requestCode == ScanIntents.REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                String result = data.getStringExtra("SCAN_RESULT");
                if (result.startsWith("mini://")) {
                    Router.getInstance().build("/mini_app/activity").withString("mini_original_url", result).navigation(this);
                    return;
                } else {
                    boolean isHandle = QAPInstance.getInstance().tryOpenDebugPage(this, result);
                    if (!isHandle) {
                        QAPInstance.getInstance().openPage(this, result);
                    }
                }
            }
        }

        // Every other result, including scans that were not mini links, reaches the version
        // manager before super.
        if (versionManager != null) {
            versionManager.onActivityResult(requestCode, resultCode);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /***
     * 添加fragment tab
     *
     * @param tag  tab标签
     * @param args 传递的参数
     */
    public void addFragment(String tag, HashMap<String, Object> args) {

        // An existing fragment with this tag is left untouched. A new one is added hidden with a
        // false user-visible hint, and commitAllowingStateLoss lets this run from the idle
        // callback even after state was saved.
        Fragment fragment = this.getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            fragment = FragmentFactory.getInstance().createFragment(tag, args);
            //防止重复添加
            if (fragment.isAdded()) {
                return;
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(getFragmentContainerId(), fragment, tag);
            transaction.hide(fragment);
            fragment.setUserVisibleHint(false);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public int getFragmentContainerId() {
        // Tab fragments go into the same main_content view that onCreate binds to contentView.
        return R.id.main_content;
    }

    @Override
    public MonitorType getMonitorType() {
        return MonitorType.DEFAULT;
    }

    @Override
    public void updateStatusBar() {
        int sdkVersion = Build.VERSION.SDK_INT;
        // On API 21 and up, the status bar is made transparent and content is laid out behind it.
        // On API 19 and 20, the translucent status flag is set instead. Older devices keep the
        // default bar.
        if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.transpant));
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
    }

    public void fetchLegalAgreement() {
        String isEnableConfirm = AppRuntimeUtils.getContext().getString(R.string.enable_legal_agreement);
        // A string resource can switch the feature off for a build; in that case no request is
        // made.
        if (ConfigValueUtils.isDisabled(isEnableConfirm)) {
            LogUtil.info("not enable legal agreement");
            return;
        }

        boolean accepted = EnvPreferences.getUserPreferences(LoginModule.getInstance().getUserId()).getBoolean(LEGAL_AGREEMENT_ACCEPTED_KEY, false);
        if (accepted) { // accept before, not need to request.
            LogUtil.debug("LegalConfirm", "legal agreement has been accepted! ignore this request.");
            return;
        }

        // The cached reply takes the same path as a live one, so the dialog can come from cached
        // data before the network answers.
        NetUtil.requestWithCache("mtop.lazada.lsms.user.legalagreement.get", null, false, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseSuccess(String api, String v, JSONObject data) {
                if (data != null) {
                    // A missing model gives an empty string, which fastjson parses to null, and
                    // showLegalDialog returns on null.
                    LegalAgreementData legalAgreementData = JSON.parseObject(data.optString("model"), LegalAgreementData.class);
                    showLegalDialog(legalAgreementData);
                }
            }

            @Override
            public void onCache(JSONObject data) {
                onResponseSuccess("Cache", "cache", data);
            }

            @Override
            public void onResponseError(String api, String v, JSONObject data) {

            }
        });
    }

    private void openLegalUrl(LegalAgreementData data, View view) {
        // With an empty url, tapping the link text does nothing.
        if (!TextUtils.isEmpty(data.url)) {
            QAPInstance.getInstance().openPage(this, data.url);
        }
    }

    private void acceptLegalAgreement(Dialog dialog, View view) {
        // The dialog is dismissed right away without waiting for the reply. The accepted flag is
        // stored only on success, so after an error the agreement is fetched again on a later
        // preload.
        NetUtil.request("mtop.lazada.lsms.user.legalagreement.accept", null, new AbsMtopListener() {
            @Override
            public void onResponseError(String api, String v, JSONObject data) {
                LogUtil.error("LegalConfirm", "legal agreement accepted receive error!");
            }

            @Override
            public void onResponseSuccess(String api, String v, JSONObject data) {
                LogUtil.debug("LegalConfirm", "legal agreement accepted!");
                EnvPreferences.getUserPreferences(LoginModule.getInstance().getUserId()).putBoolean(LEGAL_AGREEMENT_ACCEPTED_KEY, true);
            }
        });

        dialog.dismiss();
    }

    //切换新主页
    public void showHomeV2(){
        // Called from onNewIntent: it rebuilds the tabs for the new home with the promotion layout
        // off, then shows and highlights the new home tab.
        MainTabConfig.setup(MainActivity.this, true, false);
        bottomBar.initView();

        if (fragmentSwitcher == null) {
            fragmentSwitcher = new FragmentSwitcher(this);
        }

        showFragment("fragment_home_v2", new HashMap<>());
        bottomBar.gotoTab("fragment_home_v2");
    }

    //切换旧主页
    public void showClassicHome(){
        // Same steps as showHomeV2, but it configures and selects the classic home tab.
        MainTabConfig.setup(MainActivity.this, false, false);
        bottomBar.initView();

        if (fragmentSwitcher == null) {
            fragmentSwitcher = new FragmentSwitcher(this);
        }
        showFragment("fragment_home", new HashMap<>());
        bottomBar.gotoTab("fragment_home");
    }

    /**
     * Rebuilds the tabs in the promotion layout and normally selects fragment_ae_promotion_data.
     */
    public void showDataFragment() {
        MainTabConfig.setup(MainActivity.this, false, true);
        bottomBar.initView();

        String tabTag =  "fragment_ae_promotion_data";
        // After onStop, a known current tab is kept. For example, a campaign refresh while the
        // user is on fragment_message selects fragment_message again instead of the data tab.
        if(!notStopped && !TextUtils.isEmpty(currentTag)) {
            tabTag = currentTag;
        }

        showFragment(tabTag, new HashMap<>());
        bottomBar.gotoTab(tabTag);
    }

    public void showLegalDialog(LegalAgreementData legalAgreementData) {
        if (legalAgreementData == null) {
            return;
        }

        if (!legalAgreementData.showDialog) { // 不需要显示弹框，直接认为已经同意。
            EnvPreferences.getUserPreferences(LoginModule.getInstance().getUserId()).putBoolean(LEGAL_AGREEMENT_ACCEPTED_KEY, true);
            return;
        }
        // Neither back nor an outside touch closes this dialog; only the confirm button does,
        // through acceptLegalAgreement.
        Dialog dialog = new Dialog(this, R.style.popupDialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_widget_legal_confirm);
        TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        TextView content = (TextView) dialog.findViewById(R.id.dialog_content);
        content.setTextColor(0xff1a9cb8);
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        TextView confirm = (TextView) dialog.findViewById(R.id.dialog_confirm);

        // A blank title or link text keeps the layout's own text, and without urlText the content
        // gets no click handler.
        if (StringUtils2.isNotBlank(legalAgreementData.title)) {
            title.setText(legalAgreementData.title);
        }

        if (StringUtils2.isNotBlank(legalAgreementData.urlText)) {
            content.setText(legalAgreementData.urlText);
            content.setOnClickListener((View v) -> openLegalUrl(legalAgreementData, v));
        }

        confirm.setText(legalAgreementData.btnText);
        confirm.setOnClickListener((View view) -> acceptLegalAgreement(dialog, view));

        // Width is the screen width minus 24 dp on each side. For example, on a 1080 px screen at
        // density 3, that is 1080 - 72 * 2 = 936 px.
        int w = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(24) * 2;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setLayout(w, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Page timing is first stamped when the context is attached and stamped again in each
        // onResume.
        PageTimeMonitor.getInstance().setStartTime(TimeUtils.getCurrentTime());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only logs the focus change.
        LogUtil.debug(LOG_TAG, "onWindowFocusChanged(), hasFocus = " + hasFocus);
    }

    public interface OnCancelListener {}

    public interface OnConfirmListener {
        void onConfirm();
    }
}
