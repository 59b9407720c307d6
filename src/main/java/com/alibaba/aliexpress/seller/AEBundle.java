/*
 * Sets up the seller app bundle: it picks environment properties, registers web plugins and a
 * foreground listener, and configures the network and login layers. onTaskInit runs different work
 * per priority. At 1 it installs an mtop request interceptor and sets up cookies, the session and
 * notifications. At 4 it reports device info and registers JS bridges. The migration configuration
 * fetched at startup and on each return to foreground supplies the per-API custom domains that the
 * interceptor applies to outgoing requests.
 */
package com.alibaba.aliexpress.seller;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;

import ext.net.config.NetworkConfigRegistry;
import lib.ae.framework.router.core.ServiceRouter;
import lib.ae.seller.config.AlternateEnvProperties;
import lib.ae.seller.config.DefaultEnvProperties;
import lib.ae.seller.config.MtopEnvHelper;
import lib.ae.seller.config.header.NetSceneHeaderHelper;
import lib.ae.seller.config.network.AeNetworkConfig;
import lib.ae.seller.config.push.AeMessageConverter;
import lib.ae.seller.config.track.ApiTracker;
import lib.ae.seller.config.util.CookieUtils;
import lib.ae.seller.config.util.DeviceInfoReporter;
import lib.platform.seller.base.foundation.app.bundle.BaseBundle;
import lib.platform.seller.base.foundation.login.LoginInfoManager;
import lib.platform.seller.base.middleware.core.cache.CacheCleaner;
import lib.platform.seller.base.middleware.core.event.LocalEventBus;
import lib.platform.seller.base.middleware.image.loader.ImageLoader;
import lib.platform.seller.base.middleware.kit.runtime.AppRuntimeUtils;
import lib.platform.seller.base.middleware.log.LogUtil;
import lib.platform.seller.base.middleware.net.mtop.MtopInitializer;

import com.alibaba.aliexpress.seller.aecmd.AEExecutor;
import com.alibaba.aliexpress.seller.header.AeBelveRel;
import com.alibaba.aliexpress.seller.migration.MigrationConfiguration;
import com.alibaba.aliexpress.seller.belverel.NsDeviceInfo;
import com.alibaba.aliexpress.seller.wvplugin.AEWVNavigator;
import com.alibaba.aliexpress.seller.wvplugin.WVNavigatorExtend;
import com.global.seller.center.foundation.alilogin.AELoginSdk;
import com.global.seller.center.foundation.alilogin.pojo.LoginInfo;
import com.global.seller.center.foundation.plugin.bridge.LZCookieManager;
import com.global.seller.center.foundation.plugin.bridge.QianNiuApi;
import com.global.seller.center.foundation.router.service.login.ISessionService;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.agoo.notification.NotificationManger;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.kit.env.EnvConfig;
import com.global.seller.center.middleware.kit.env.IEnvProperties;
import com.global.seller.center.middleware.net.cache.LazadaConfigManager;
import com.global.seller.center.middleware.net.mtop.MtopBuilderIntercept;
import com.taobao.tao.image.ImageStrategyConfig;

import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;

public class AEBundle extends BaseBundle {

    private static String TAG = "AEBundle";

    /**
     * Shared by every environment creation; prepare() is run again before each decision.
     */
    private MtopEnvHelper mMtopEnvHelper = new MtopEnvHelper();
    /**
     * Message type posted on the local event bus each time the app returns to the foreground.
     */
    private static final int MSG_TYPE_FOREGROUND = 11111222;

    @Override
    public void attachBaseContext() {
        // Runs in attachBaseContext, ahead of init and onAppCreate.
        CacheCleaner.clean();
    }

    @Override
    public String getName() {
        return getClass().getName();
    }

    @Override
    public void init() {
        EnvConfig.setOnCreateEnvCallback(new EnvConfig.OnCreateEnvCallback() {
            @Override
            public IEnvProperties onCreateEnv(int env) {
                // For each requested env id, prepares the helper, then builds alternate properties
                // if it says so, otherwise default ones.
                mMtopEnvHelper.prepare();
                IEnvProperties envProperty;

                if (mMtopEnvHelper.useAlternateEnv()) {
                    envProperty = new AlternateEnvProperties(env);
                } else {
                    envProperty = new DefaultEnvProperties(env);
                }

                return envProperty;
            }
        });

        // The env callback is installed before the base init runs.
        super.init();
    }

    @Override
    public void onAppCreate() {
        LogUtil.debug(TAG, "onAppCreate");
        ImageLoader.setStrategyConfig(ImageStrategyConfig.p("default").m(true).a());
        WVPluginManager.registerPlugin("WVNavigatorExtend", WVNavigatorExtend.class);

        // The listener is never removed, and only the foreground transition does work; the
        // background callback is empty.
        AEActivityManager.getInstance().addForeBackListener(new AEActivityManager.ForeBackListener() {
            @Override
            public void onForeground(Activity activity) {
                onAppForeground();
            }

            @Override
            public void onBackground(Activity activity) {
                // do nothing
            }
        });
    }

    @Override
    public void onTaskInit(int pri) {
        super.onTaskInit(pri);

        // Priorities other than 1 and 4 run only the base class work.
        if (pri == 1) {
            LazadaConfigManager.getInstance().setEnabled(false);
            // pri1
            MtopInitializer.setBuilderIntercept(new MtopBuilderIntercept() {
                @Override
                public void intercept(MtopBuilder builder) {
                    updateMigrationDomainIfNeed(builder);
                    String api = builder.request.getApiName();
                    String version = builder.request.getVersion();
                    AeBelveRel aeBelveRel = new AeBelveRel(api, version);
                    aeBelveRel.headers = new HashMap<>();
                    // The migration config request is never retryable; any other API is retryable
                    // only when it needs a session.
                    if (TextUtils.equals(api, "mtop.ae.merchant.platform.mtop.migration.conf")) {
                        aeBelveRel.retryable = false;
                    } else {
                        aeBelveRel.retryable = builder.request.isNeedSession();
                    }
                    aeBelveRel.secure = false;
                    NetSceneHeaderHelper.apply(builder, aeBelveRel);
                    LoginInfo sessionInfo = LoginInfoManager.getInstance().getLoginInfo();

                    // Pushes the current access token and member sequence, the latter turned into
                    // a string, onto the "INNER" mtop instance before each request.
                    Mtop.instance("INNER", AppRuntimeUtils.getContext()).z(sessionInfo.accessToken, sessionInfo.memberSeq + "");
                    ApiTracker.track(api, version);
                }
            });

            // Registered under the same "INNER" name that the interceptor uses.
            NetworkConfigRegistry.register("INNER", new AeNetworkConfig());

            LZCookieManager.setRejectCookieIntercept(new LZCookieManager.RejectCookieIntercept() {
                @Override
                public void intercept(List<String> list) {
                    // Null or empty rejection lists are skipped.
                    if (list != null && list.size() > 0) {
                        CookieUtils.handleRejectedCookies(list);
                    }
                }
            });

            // Called only for its side effect; the returned instance is discarded.
            AELoginSdk.getInstance();
            // Seeds the mtop session with the user id and session id held by LoginModule at this
            // point.
            MtopInitializer.setSession(LoginModule.getInstance().getUserId(), LoginModule.getInstance().getSessionId());

            NotificationManger.getInstance().setMessageConvert(new AeMessageConverter());
            // First fetch; onAppForeground fetches again on each return to the foreground.
            MigrationConfiguration.getInstance().fetchConfig();

        } else if (pri == 4) {
            // pri4
            DeviceInfoReporter.report(NsDeviceInfo.LifeCycle.open);

            QianNiuApi.registerExternalJsApi("webapp/system/islogin", AEExecutor.AECmdIsLoginCommand.class);
            WVPluginManager.registerPlugin("WVNavigatorExtend", WVNavigatorExtend.class);
            WVPluginManager.registerPlugin("AEWVNavigator", AEWVNavigator.class);

            CookieUtils.init(AppRuntimeUtils.getContext());
        }
    }

    /**
     * will be called when is switched language
     * 
     * @param langType
     */
    @Override
    public void onSwitchLanguage(String langType) {
        super.onSwitchLanguage(langType);

        // A language switch reports the same lifecycle event as startup.
        DeviceInfoReporter.report(NsDeviceInfo.LifeCycle.open);

        ISessionService sessionService = ServiceRouter.getInstance().getService(ISessionService.class);
        // Cookies are re-applied only when the router can supply a session service.
        if(sessionService != null) {
            LZCookieManager.setCookies(sessionService.getCookies());
        }
    }

    /**
     * Invoked from the foreground listener registered in onAppCreate.
     */
    private void onAppForeground() {
        LocalMessage localMessage = new LocalMessage(MSG_TYPE_FOREGROUND);
        LocalEventBus.getInstance().post(localMessage);
        MigrationConfiguration.getInstance().fetchConfig();
    }

    /**
     * Leaves the builder unchanged when it or its request is null, or when no domain is mapped for
     * the API name.
     */
    private void updateMigrationDomainIfNeed(MtopBuilder builder) {
        if (builder == null) {
            return;
        }
        MtopRequest request = builder.request;
        if (request != null) {
            String apiName = request.getApiName();
            String domain = MigrationConfiguration.getInstance().getMigrationDomain(apiName);

            // An empty or null domain keeps the builder's default domain.
            if (!TextUtils.isEmpty(domain)) {
                builder.setCustomDomain(domain);
            }
        }
    }
}
