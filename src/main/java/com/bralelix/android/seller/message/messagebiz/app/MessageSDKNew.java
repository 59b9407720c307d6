/*
 * Connects a messaging SDK to the app: it supplies providers for logging, environment, config,
 * login, language, tracking, time, monitoring and key-value storage, registers network channels
 * and push receivers, registers UI services with the service registry, and ties the message
 * session to login and logout. initMessageSdk is the main sequence: it sets locale and config,
 * adds account callbacks, registers push channels and monitors, initializes the SDK with the
 * current user's id, adds a click listener and shared params, sets up notification UI, and finally
 * starts a session for the current login state. Most state lives in shared singletons such as
 * ServiceLocator, ServiceRegistry, ConfigManager and AppConfig, so call order decides what they
 * hold.
 */
package com.bralelix.android.seller.message.messagebiz.app;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.bralelix.android.seller.message.biz.upload.UploadHelper;
import com.bralelix.android.seller.message.im.opensdk.component.panel.model.ExtendTool;
import com.bralelix.android.seller.message.im.uicommon.model.Event;
import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.bralelix.android.seller.message.messagebiz.app.init.LazadaMasterAccountProvider;
import com.bralelix.android.seller.message.messagebiz.views.titlebar.AETitleBar;
import com.bralelix.android.seller.message.msg.component.messageflow.message.rich.RichContent;
import com.bralelix.android.seller.message.msg.view.viewwraper.ShapableUrlImageView;
import com.bralelix.seller.user.service.callbacks.UserCallbackManager;
import com.bralelix.seller.user.service.pojo.LoginInfo;
import com.bralelix.seller.user.service.pojo.ShopItem;
import com.bralelix.seller.user.service.utils.LogoutType;
import com.bralelix.service.nav.Nav;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.push.PushManager;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.core.Coordinator;
import com.taobao.message.kit.network.AccsConnectionAdapter;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IConnectionReceiver;
import com.taobao.message.kit.provider.ConfigurableInfoProvider;
import com.taobao.message.kit.provider.EnvParamsProvider;
import com.taobao.message.kit.provider.KVStoreProvider;
import com.taobao.message.kit.provider.Language;
import com.taobao.message.kit.provider.LogProvider;
import com.taobao.message.kit.provider.LoginProvider;
import com.taobao.message.kit.provider.MessageUTTrackProvider;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.provider.MsgUIParamsProvider;
import com.taobao.message.kit.provider.MultiLanguageProvider;
import com.taobao.message.kit.provider.TimeProvider;
import com.taobao.message.kit.provider.UTTrackProvider;
import com.taobao.message.kit.util.I18NUtil;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.platform.DependencyProvider;
import com.taobao.message.platform.MessageInitializer;
import com.taobao.message.platform.init.IMAccsDataListener;
import com.taobao.message.platform.init.MessageSDKInit;
import com.taobao.message.ripple.channel.MessagePushReceiver;
import com.taobao.message.sync.MessageSyncFacade;
import com.taobao.message.sync.sdk.model.CommandSyncModel;
import com.taobao.message.sync.sdk.model.SyncModelConverter;
import com.taobao.message.sync.statis.pojo.ReachClientEvent;
import com.taobao.message.sync.util.SyncContext;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import seller.user.callback.AccountActions;
import seller.user.callback.AccountActionsHelper;
import seller.user.callback.CompletionCallback;

import app.accs2.AccsConfig;
import app.accs2.AccsDomainConfig;
import app.accs2.AccountLoginProvider;
import app.accs2.AppMonitorProvider;
import app.accs2.DefaultEnvParamsProvider;
import app.accs2.MessageUTTrackerImpl;
import app.accs2.MsgUIParamsImpl;
import app.accs2.OrangeConfigProvider;
import app.accs2.ServerTimeProvider;
import app.accs2.UTTrackProviderImpl;

import app.account.UserSession;
import app.account2.AppConfig;
import app.chat.ChatLanguageProvider;
import app.language.SellerLanguageManager;
import app.message.KVStoreAdapter;
import app.message.base.MessageBinder;
import app.message.base.MessageIconProvider;
import app.message.base.MessageViewHolder;
import app.message.core.MessageInitializer2;
import app.message.core.MessageViewRegistry;
import app.message.event.MessageClickListener;
import app.message.push.MessageNotificationManager;
import app.message.push.NotificationCallback;
import app.monitor.accs.AccsMonitorReporter;
import app.talrevo.AccsConnection;
import app.talrevo.MonitorRegistry;
import app.talrevo.MtopRequestAdapter;
import app.push.IntentReceiver;
import resources.R;
import app.runtime.global.AppGlobals;
import app.storage.KvStoreManager;
import app.titlebar.MsgTitleBarFactory;
import app.theme2.ExtendToolProvider2;
import app.theme2.ImageViewFactory;
import app.theme2.ImageViewFactory2;
import app.theme2.ServiceRegistry;
import app.theme2.TitlebarFactory2;
import app.theme2.UploadService;
import app.theme2.UploadServiceProvider2;
import app.ui3.RemoteImage;
import app.ui3.TitleBar2;
import app.util7.AppLogger;
import app.util7.NotificationIcons;
import app.utils.LogUtils;
import runtime.config.ResourceProvider;
import runtime.config.ServiceLocator;
import devicerom.DeviceRomHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and one nested receiver class; it has no instance state, and every
 * call reads or writes shared singletons.
 */
public class MessageSDKNew {
/**
 * Sends a POST-style account action through NetUtil. The parameter map carries apiName, a fixed
 * apiVersion of "1.0" and a requestData string. That string is JSON holding the current language
 * code, the action code, the access key and token from the environment provider, and the target
 * account id. No result reaches the caller: success, error and system error are only logged under
 * apiName as the tag. It is reached through forwardAccountRequest when a message click event with
 * key 5 arrives.
 */
public static void sendAccountRequest(final String apiName, final String actionCode, final String accountId){
        Map<String, String> map = new HashMap<>();
        map.put("apiName",apiName);
        map.put("apiVersion","1.0");
        final JSONObject requestDataJson = new JSONObject();
        // If a put fails, the stack trace is printed and the request is still sent with whatever
        // fields were added before the failure.
        try {
            requestDataJson.put("lang",I18NUtil.getCurrentLanguage().getCode());
            requestDataJson.put("actionCode",actionCode);
            requestDataJson.put("accessKey", ConfigManager.getInstance().getEnvParamsProvider().getMtopAccessKey());
            requestDataJson.put("accessToken", ConfigManager.getInstance().getEnvParamsProvider().getMtopAccessToken());
            requestDataJson.put("targetAccountId",accountId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The nested object goes to the API as a single serialized string parameter, not as
        // separate map entries.
        map.put("requestData",requestDataJson.toString());
        NetUtil.request(apiName,map,new IRemoteBaseListener(){

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                AppLogger.error(apiName,mtopResponse.toString());
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                AppLogger.info(apiName,mtopResponse.toString());
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                AppLogger.error(apiName,mtopResponse.toString());
            }
        });
    }

    // dependency inject
    public static void injectDependencies() {
        // One AccsConfig instance is offered for five separate ServiceLocator slots, and each slot
        // is filled only when empty. For example, if a policy was already set elsewhere, that
        // policy is kept and only the other four slots receive this instance.
        AccsConfig policy = new AccsConfig();
        if (ServiceLocator.getInstance().getPolicy() == null) {
            ServiceLocator.getInstance().setPolicy(policy);
        }
        if (ServiceLocator.getInstance().getAccountConfig() == null) {
            ServiceLocator.getInstance().setAccountConfig(policy);
        }
        if (ServiceLocator.getInstance().getNameProvider() == null) {
            ServiceLocator.getInstance().setNameProvider(policy);
        }
        if (ServiceLocator.getInstance().getExtraConfig() == null) {
            ServiceLocator.getInstance().setExtraConfig(policy);
        }
        if (ServiceLocator.getInstance().getResourceProvider() == null) {
            ServiceLocator.getInstance().setResourceProvider(policy);
        }
        // Created once and captured, so getEnvParamsProvider returns the same object on every
        // call, while the other getters below build a new object each time they are called.
        final EnvParamsProvider envParamsProvider = new DefaultEnvParamsProvider(AppGlobals.getApplication());
        // The second argument passed to injectDependency is null; all providers come from the
        // anonymous DependencyProvider.
        MessageInitializer.injectDependency(new DependencyProvider() {
            @Override
            public LogProvider getLogAdapter() {
                return new LogProvider() {
                    @Override
                    public void log(int level, String tag, String msg) {
                        // Maps numeric log levels to logger methods: 4 goes to error, 3 to warn
                        // and 1 to debug, and any other value, such as 2 or 5, goes to info.
                        if (level == 4) {
                            AppLogger.error(tag, msg);
                        } else if (level == 3) {
                            AppLogger.warn(tag, msg);
                        } else if (level == 1) {
                            AppLogger.debug(tag, msg);
                        } else {
                            AppLogger.info(tag, msg);
                        }
                    }
                };
            }

            @Override
            public EnvParamsProvider getEnvParamsProvider() {
                return envParamsProvider;
            }

            @Override
            public ConfigurableInfoProvider getConfigurableInfoProvider() {
                return new OrangeConfigProvider();
            }

            @Override
            public LoginProvider getLoginAdapter() {
                return new AccountLoginProvider();
            }

            @Override
            public MultiLanguageProvider getMultiLanguageProvider() {
                // Resolves the SDK language from the app's language code by checking EN, ID, TH,
                // VI and TW in that order and returning the first whose code equals it. For
                // example, a code equal to Language.TH's code fails the EN and ID checks and
                // returns TH. Any unmatched code, or a null one since equals(null) is false, falls
                // back to EN.
                return new ChatLanguageProvider() {
                    @Override
                    public Language getCurrentLanguage() {
                        String current = SellerLanguageManager.getInstance().getLanguageCode();
                        Language language = Language.EN;
                        if (language.getCode().equals(current)) {
                            return language;
                        }

                        language = Language.ID;
                        if (language.getCode().equals(current)) {
                            return language;
                        }
                        language = Language.TH;
                        if (language.getCode().equals(current)) {
                            return language;
                        }

                        language = Language.VI;
                        if (language.getCode().equals(current)) {
                            return language;
                        }

                        language = Language.TW;
                        if (language.getCode().equals(current)) {
                            return language;
                        }
                        return Language.EN;
                    }
                };
            }

            @Override
            public UTTrackProvider getUTTrackProvider() {
                return new UTTrackProviderImpl();
            }

            @Override
            public MessageUTTrackProvider getMessageUTTrackProvider() {
                return new MessageUTTrackerImpl();
            }

            @Override
            public TimeProvider getTimeProvider() {
                return new ServerTimeProvider();
            }

            @Override
            public MonitorProvider getMonitorProvider() {
                return new AppMonitorProvider();
            }

            @Override
            public MsgUIParamsProvider getMsgUIParamsProvider() {
                return new MsgUIParamsImpl();
            }

            @Override
            public KVStoreProvider getKVStoreProvider() {
                return new SharedPreferencesUtil();
            }

            @Override
            public KVStoreProvider getPriviVelStoreProvider() {
                return new KVStoreAdapter();
            }
        }, null);
        // UI services are registered right after the dependencies are injected, so one call to
        // injectDependencies sets up both.
        registerUiComponents();
    }

    public static void registerPushChannels() {
        // The request adapter is registered as connection 1. The push adapter built next is
        // registered as connection 2 only after all its receivers have been attached.
        ConnectionAdapterManager.instance().registerConnection(1, new MtopRequestAdapter());
        AccsConnectionAdapter accsConnectionAdapter = new AccsConnection();
        // If injectDependencies ran earlier and nothing else set the slot, this is the AccsConfig
        // instance. When the slot is empty, AccsDomainConfig is used instead.
        ResourceProvider resourceProvider = ServiceLocator.getInstance().getResourceProvider();
        if (resourceProvider == null) {
            resourceProvider = new AccsDomainConfig();
        }
        String[] keyConfig = resourceProvider.getSupportedKeys();
        // A null key array means no sync receivers are attached, but the rest of the setup still
        // runs.
        if (keyConfig != null) {
            for (int i = 0, l = keyConfig.length; i < l; i++) {
                // Each supported key gets its own SyncReceiver instance. All of them feed the same
                // sync facade.
                accsConnectionAdapter.registerReceiver(keyConfig[i], new SyncReceiver());
            }
        }
       // The listener keeps connectTime as a field of the anonymous instance. A connected event
       // checks that message data is initialized for the current user, counts a connect and stores
       // the time. A not-connected info, or onDisconnected, counts a disconnect and reports cost
       // from the stored time, which stays 0 until the first connect.
       PushManager.getMessageListeners().addListener(new IMAccsDataListener() {
            @Override
            public void onConnected(TaoBaseService.ConnectInfo connectInfo) {
                AppLogger.debug("Accs", connectInfo.toString());
                if (connectInfo.connected) {//accs is connected
                    MessageInitializer.checkMessageDataInit(UserSession.getMemberSeqOrGuest());

                    AccsMonitorReporter.reportConnectCount();
                    connectTime = System.currentTimeMillis();
                } else {
                    AccsMonitorReporter.reportDisconnectCount();
                    AccsMonitorReporter.reportConnectCost(connectTime);
                }
            }

            @Override
            public void onDisconnected(TaoBaseService.ConnectInfo connectInfo) {
                AccsMonitorReporter.reportDisconnectCount();
                AccsMonitorReporter.reportConnectCost(connectTime);
            }

            public long connectTime;
        });

        // Payloads for the "agoo-receiver" service go to MessagePushReceiver rather than to the
        // sync path used for the configured keys.
        accsConnectionAdapter.registerReceiver("agoo-receiver", new MessagePushReceiver());
        ConnectionAdapterManager.instance().registerConnection(2, accsConnectionAdapter);

       // Each notification intent is logged and triggers a sync for the current member id, or the
       // guest id, with the identifier 5.
       PushManager.getNotifyListeners().addListener(new IntentReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtils.logInfo("MessageSDK", "onMessage:" + intent);
                MessageSyncFacade.getInstance().syncByIdentifier(UserSession.getMemberSeqOrGuest(), 5);

            }
        });
    }

    public static void registerUiComponents() {
        // These AppConfig values are written on every call and overwrite whatever was set before.
        AppConfig.getInstance().setTrackingEnabled(true);
        AppConfig.getInstance().setRegion("lazada");
        AppConfig.getInstance().setAppVersion("lazada-im");
        AppConfig.getInstance().setDebugMode(true);
        AppConfig.getInstance().setStrictMode(true);

        // initMessageSdk installs a fresh MessageBizConfigProvider as well, so whichever of the
        // two runs last leaves its instance in ConfigManager.
        ConfigManager.getInstance().setConfigParamProvider(new MessageBizConfigProvider());

        // Builds a new list of six panel tools on every call. Each tool has a title and
        // description from string resources, a drawable, the false flag, the value 1 and a string
        // key such as "photo" or "quickReply". Titles are read through the global context and
        // descriptions through the application.
        ServiceRegistry.getInstance().registerService(ExtendToolProvider2.class, new ExtendToolProvider2() {
            @Override
            public List<ExtendTool> getExtendTools() {
                List<ExtendTool> list = new ArrayList<>(4);
                list.add(new ExtendTool(AppGlobals.getContext().getResources().getString(R.string.extend_tool_photo), AppGlobals.getApplication().getResources().getString(R.string.extend_tool_photo_desc), false, R.drawable.extend_tool_photo, 1, "photo", null));
                list.add(new ExtendTool(AppGlobals.getContext().getResources().getString(R.string.extend_tool_album), AppGlobals.getApplication().getResources().getString(R.string.extend_tool_album_desc), false, R.drawable.extend_tool_album, 1, "album", null));
                list.add(new ExtendTool(AppGlobals.getContext().getResources().getString(R.string.extend_tool_products), AppGlobals.getApplication().getResources().getString(R.string.extend_tool_products_desc), false, R.drawable.extend_tool_products, 1, "products", null));
                list.add(new ExtendTool(AppGlobals.getContext().getResources().getString(R.string.extend_tool_vouchers), AppGlobals.getApplication().getResources().getString(R.string.extend_tool_vouchers_desc), false, R.drawable.extend_tool_vouchers, 1, "vouchers", null));
                list.add(new ExtendTool(AppGlobals.getContext().getResources().getString(R.string.extend_tool_video), AppGlobals.getApplication().getResources().getString(R.string.extend_tool_video_desc), false, R.drawable.extend_tool_video, 1, "video", null));
                list.add(new ExtendTool(AppGlobals.getContext().getResources().getString(R.string.extend_tool_quick_reply), AppGlobals.getApplication().getResources().getString(R.string.extend_tool_quick_reply_desc), false, R.drawable.extend_tool_quick_reply, 1, "quickReply", null));
                return list;
            }
        });

        // Checks the path before calling UploadHelper, so the helper is only handed an existing
        // file. Every outcome reports under the key "imgUrl".
        ServiceRegistry.getInstance().registerService(UploadService.class, new UploadService(){
            @Override
            public void uploadImage(@NonNull String filePath, @NonNull UploadCallback cb) {
                // An empty path or a missing file is logged and reported to cb as an error.
                if (TextUtils.isEmpty(filePath)) {
                    AppLogger.error("messageSDK", "upload file name is null");
                    cb.onError("imgUrl", null, null);
                    return;
                }
                File file = new File(filePath);
                if (!file.exists()) {
                    AppLogger.error("messageSDK", "upload file is not exist, filename: " + filePath);
                    cb.onError("imgUrl", null, null);
                    return;
                }
                // Only the success flag and url decide the outcome; name and key are ignored. A
                // successful upload that returns an empty url is still reported through onError.
                UploadHelper.upload(filePath, (isSuccess, url, name, key) -> {
                    if(isSuccess && !TextUtils.isEmpty(url)){
                        cb.onSuccess("imgUrl", url, null);
                    }else{
                        cb.onError("imgUrl", null, null);
                    }
                });
            }
        });

        // The factory is registered under the ImageViewFactory2 key and builds
        // ShapableUrlImageView instances for the given context, attributes and style.
        ServiceRegistry.getInstance().registerService(ImageViewFactory2.class, new ImageViewFactory() {
            @Override
            public RemoteImage createImageView(Context context, AttributeSet attrs, int defStyle) {
                return new ShapableUrlImageView(context, attrs, defStyle);
            }
        });

        // Every title bar request gets a new AETitleBar bound to the given context.
        ServiceRegistry.getInstance().registerService(TitlebarFactory2.class, new TitlebarFactory2() {
            @Override
            public TitleBar2 createTitlebar(Context context) {
                return new AETitleBar(context);
            }
        });

        // The registered provider returns a MessageBinder that fills in order text inside
        // rich-message bubbles.
        ServiceRegistry.getInstance().registerService(UploadServiceProvider2.class, new UploadServiceProvider2() {
            @Override
            public MessageBinder getUploadService() {
                return new MessageBinder() {
                    @Override
                    public void bindItem(MessageViewHolder viewHolder, MessageVO<RichContent> message, int position) {
                        // Only rich content with contentType 1 is handled. The text becomes the
                        // localized order label, a space, then orderId; for orderId 12345 it ends
                        // in " 12345". Other types, or a bubble without that text view, are left
                        // untouched.
                        if (message.content.contentType == 1) {
                            TextView tv = (TextView) viewHolder.bubbleView.findViewById(R.id.im_oa_text_view);
                            if (tv != null) {
                                tv.setText(tv.getResources().getString(R.string.im_order_no) + " " + message.content.orderId);
                            }
                        }
                    }
                };
            }
        });
    }

    /**
     * Delegates unchanged to sendAccountRequest; the click listener in initMessageSdk uses this
     * entry point.
     */
    public static void forwardAccountRequest(String apiName, String actionCode, String accountId){
        MessageSDKNew.sendAccountRequest(apiName, actionCode, accountId);
    }

    /**
     * Both login and logout pass through here, with the flag choosing the session branch.
     */
    public static void onAccountChanged(boolean isLogin) {
        startMessageSession(isLogin);
    }

    /**
     * Both branches start the initializer and update notification channels with a one-element list
     * holding whatever id the session reports at that moment. Login first calls fetchMasterId.
     * Logout then cancels the heartbeat sync task after the restart.
     */
    public static void startMessageSession(boolean isLogin) {
        if (isLogin) {
            LazadaMasterAccountProvider.fetchMasterId();
            List<String> openIdList = new ArrayList<>();
            openIdList.add(UserSession.getMemberSeqOrGuest());

            MessageInitializer.start(openIdList);
            MessageNotificationManager.getInstance().updateEventChannels(openIdList);
        } else {
            List<String> openIdList = new ArrayList<>();
            openIdList.add(UserSession.getMemberSeqOrGuest());
            MessageInitializer.start(openIdList);

            MessageNotificationManager.getInstance().updateEventChannels(openIdList);
            // stop sync
            MessageSyncFacade.getInstance().getSmartHeartRrefreshHandler().cancelSyncTask();
        }
    }

    /**
     * Registers monitors before reporting connection dimensions. initMessageSdk calls this right
     * after registerPushChannels.
     */
    public static void initConnections() {
        MonitorRegistry.registerMonitors();
        AccsMonitorReporter.reportConnectDimensions();
    }

    public static void initNotificationUi(Application application) {
        // This listener consumes every event by returning true and performs no action.
        // initMessageSdk adds a second listener that does handle events.
        MessageViewRegistry.addListener(new MessageClickListener() {
            @Override
            public boolean onEvent2(Event<?> event) {
                return true;
            }
        });

        // Registers MsgTitleBarFactory under the same TitlebarFactory2 key that
        // registerUiComponents uses.
        ServiceRegistry.getInstance().registerService(TitlebarFactory2.class, new MsgTitleBarFactory());
        // Colors and drawables are read from the caller's context resources on each call, so they
        // follow that context's configuration.
        ServiceRegistry.getInstance().registerService(MessageIconProvider.class, new MessageIconProvider() {
            @Override
            public int getIconColor(Context context) {
                return context.getResources().getColor(R.color.message_icon_color);
            }

            @Override
            public Drawable getIconNormal(Context context) {
                return context.getResources().getDrawable(R.drawable.message_icon_normal);
            }

            @Override
            public Drawable getIconSelected(Context context) {
                return context.getResources().getDrawable(R.drawable.message_icon_selected);
            }
        });

        MessageNotificationManager.getInstance().setNotificationCallback(new NotificationCallback() {
            @Override
            public void onNotificationReady(Notification notification) {
                // The "k_need_sound" flag defaults to true when unset, so sound and vibration are
                // added unless it was explicitly stored as false. The device style is applied
                // either way.
                if (KvStoreManager.getDefaultStore().getBoolean("k_need_sound", true)) {
                    notification.defaults |= Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
                }
                DeviceRomHelper.applyNotificationStyle(AppGlobals.getContext(), notification, 1);
            }

            @Override
            public void customizeBuilder(NotificationCompat.Builder builder) {
                // Sets the small icon from the application passed to initNotificationUi, which the
                // callback captures.
                NotificationIcons.setCompatNotifyIcon(builder, application);
            }
        });
    }

    /**
     * Must set the locale and config before the SDK is initialized. The session starts only at the
     * end, after channels, listeners and notification UI are in place.
     */
    public static void initMessageSdk() {
        AppLogger.info("SyncJob", "initData start");

        AppConfig.getInstance().setLocale(SellerLanguageManager.getInstance().getLocale());

        // sdk config info
        ConfigManager.getInstance().setConfigParamProvider(new MessageBizConfigProvider());

        // login
        UserCallbackManager.getInstance().addCallback(new AccountActions() {
            // The session change runs inside try, and completionCallback fires in finally. The
            // caller is therefore notified even if onAccountChanged throws, although the exception
            // still propagates.
            @Override
            public void logout(@NotNull LogoutType logoutType, @Nullable LoginInfo loginInfo, @Nullable ShopItem shopItem, @Nullable CompletionCallback completionCallback) {
                try {
                    MessageSDKNew.onAccountChanged(false);
                } finally {
                    if (completionCallback != null) {
                        completionCallback.onCompleted();
                    }
                }
            }

            // Mirrors logout with the true flag; a null completionCallback is simply skipped.
            @Override
            public void login(@NotNull LoginInfo loginInfo, @NonNull ShopItem shopItem, @Nullable CompletionCallback completionCallback) {
                try {
                    MessageSDKNew.onAccountChanged(true);
                } finally {
                    if (completionCallback != null) {
                        completionCallback.onCompleted();
                    }
                }
            }

            // Shop switches and token updates run no message logic here; they are handed to
            // AccountActionsHelper with this callback object.
            @Override
            public void switchShop(ShopItem shopItem, CompletionCallback completionCallback) {
                AccountActionsHelper.completeShopSwitch(this, shopItem, completionCallback);
            }

            @Override
            public void updateToken(String s, CompletionCallback completionCallback) {
                AccountActionsHelper.completeTokenUpdate(this, s, completionCallback);
            }
        });

        // network init
        registerPushChannels();
        // Channels and monitors are registered before either SDK initializer runs.
        initConnections();

        // message sdk init
        List<String> openIdList = new ArrayList<>();
        // The same one-element list, holding the member id or the guest id, is passed to both
        // initializers.
        openIdList.add(UserSession.getMemberSeqOrGuest());
        MessageSDKInit.init(openIdList);

        MessageInitializer2.init(openIdList);
        MessageViewRegistry.addListener(new MessageClickListener() {
            @Override
            public boolean onEvent2(Event<?> event) {
                if (null == event) {
                    return true;
                }

                // Key 1 navigates to String.valueOf(arg0), so a null arg0 becomes the text "null".
                // Key 5 forwards an account request only when all three args are Strings. Other
                // keys do nothing. Every event, including null, is reported as consumed.
                switch (event.key) {
                    case 1:
                        Nav.from(AppGlobals.getContext()).navigate(String.valueOf(event.arg0));
                        break;
                    case 5:
                        if (event.arg0 instanceof String && event.arg1 instanceof String && event.arg2 instanceof String) {
                            MessageSDKNew.forwardAccountRequest((String)event.arg0, (String)event.arg1, (String)event.arg2);
                        }
                        break;
                }
                return true;
            }
        });

        // Both values are stored as strings, so "isSeller" is the text "true" rather than a
        // Boolean.
        HashMap<String, Object> params = new HashMap<>();
        params.put("isSeller", "true");
        params.put("__appId", "ae_seller");
        MessageViewRegistry.addSharedParams(params);

        // Notification UI uses the global application, which is also what the builder callback
        // captures for its icon.
        initNotificationUi(AppGlobals.getApplication());

        AppLogger.info("SyncJob", "TASK_IM_INIT_FINISH");
        // Starts the session that matches the current login state: a logged-in user gets the login
        // branch with the master id fetch, and anyone else gets the logout branch with the sync
        // task cancelled.
        startMessageSession(UserSession.isLoggedIn());
    }

    /**
     * Receives sync pushes for each configured service key. It forwards the decoded payload to the
     * sync facade and then checks the same payload on a background task.
     */
    public static class SyncReceiver implements IConnectionReceiver {
        public SyncReceiver() {
        }

        @Override
        public void onReceive(String service, Map<String, Object> data) {
            // A null data map is ignored. Otherwise the bytes under "data" are decoded with the
            // platform default charset.
            if (data != null) {
                byte[] dataBytes = (byte[]) data.get("data");
                String content = new String(dataBytes);
                // The context is built before the sync call so the facade receives the service id,
                // trigger type, data id, user id and trace id with the content.
                SyncContext syncContext = buildSyncContext(service, data);
                MessageSyncFacade.getInstance().sync(content, syncContext);
                handleSyncPayload(content);
            }
        }

        /**
         * dataId and userId go through String.valueOf, so a missing key becomes the text "null"
         * rather than null. accsTraceId is set from header key 30 only when extraInfo is an
         * ExtraInfo with a non-null header map; otherwise it is left unset.
         */
        public final SyncContext buildSyncContext(String service, Map<String, Object> data) {
            SyncContext syncContext = new SyncContext();
            syncContext.serviceId = service;
            syncContext.triggerType = ReachClientEvent.TriggerType.SERVER_SYNC_PUSH;
            syncContext.dataId = String.valueOf(data.get("dataId"));
            syncContext.userId = String.valueOf(data.get("userId"));
            Object extObj = data.get("extraInfo");
            if (extObj instanceof TaoBaseService.ExtraInfo) {
                TaoBaseService.ExtraInfo extraInfo = (TaoBaseService.ExtraInfo) extObj;
                Map<Integer, String> oriExtHeader = extraInfo.oriExtHeader;
                if (oriExtHeader != null) {
                    syncContext.accsTraceId = oriExtHeader.get(30);
                }
            }
            return syncContext;
        }

        /**
         * Parses the payload on a background task and only reports the outcome. A null model or
         * body is reported as "Error_syncModel_Empty" with the payload. A valid body reports an
         * empty validation error. Any parse exception is reported as "Parse_Error". The sync
         * already started in onReceive is not affected.
         */
        public final void handleSyncPayload(final String payload) {
            Coordinator.doBackGroundTask(new BaseMsgRunnable() {
                @Override
                public void execute() {
                    try {
                        final CommandSyncModel syncModel = SyncModelConverter.convert(payload, CommandSyncModel.class);
                        if (null == syncModel || null == syncModel.getSyncBody()) {
                            AccsMonitorReporter.reportDataValidation("Error_syncModel_Empty", payload);
                        } else {
                            AccsMonitorReporter.reportDataValidationEmpty();
                        }
                    } catch (Exception e) {
                        AccsMonitorReporter.reportDataValidation("Parse_Error", payload);
                    }
                }
            });
        }
    }

}
