/*
 * Uploads files as a signed HTTP request to a configured host and gives the result to an
 * UploadCallback instead of the listener. requestAsync moves the work onto a background task,
 * where doUpload sends the request through NetworkClient with the values built by getParams, which
 * mixes session, device and security-guard data. When the security component says a response needs
 * flow-control handling, the request is parked in a class-wide pending list. Only the first parked
 * request of a round starts that handling, and its action callback later either retries every
 * parked request once or delivers each one's stored response. The pending list and every check on
 * it are guarded by the class lock.
 */
package com.alibaba.aliexpress.seller.belverel;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;

import common.seller.base.core.security.SecurityUtils;
import common.seller.base.core.network.FCHelper;
import common.seller.base.core.network.NetworkClient;
import common.seller.base.core.network.NetResponse;
import common.seller.base.core.device.DeviceIdUtils;
import common.seller.router.base.service.ServiceRouter;
import common.center.base.core.kit.runtime.app.AppRuntimeUtils;
import common.center.base.core.kit.log.LogUtil;
import common.center.base.core.kit.task.TaskExecutor2;

import com.alibaba.aliexpress.seller.header.AeBelveRel;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.middletier.IUnifiedSecurityComponent;
import com.alibaba.wireless.security.open.middletier.fc.FCAction;
import com.alibaba.wireless.security.open.middletier.fc.IFCActionCallback;
import com.alibaba.wireless.security.open.middletier.fc.IFCComponent;
import com.global.seller.center.foundation.router.service.ServiceResultListener;
import com.global.seller.center.foundation.router.service.login.ILoginService;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.kit.env.EnvConfig;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Headers;

public class NSUploadPhoto3 extends AeBelveRel<NetResponse> {

    /**
     * Receives the final response of an upload; sleepDuration is zero unless a flow-control action
     * stored a sleep value on that request.
     */
    public interface UploadCallback {
        void processResponse(NetResponse netResponse_, long sleepDuration);
    }

    private static final String BIZ_CODE_KEY = "bizCode";
    private static final String NEED_FC_PROCESS_EVENT = "needFCProcess";
    private static final String SCENE_NAME = "NSUploadPhoto3";
    private static final String TAG2 = "NSUploadPhoto3";

    public static class Builder {

        private UploadCallback callback;
        private final String defaultSignData = "data2sign";
        private String bizCode = "";
        private String signData = defaultSignData;
        private Map<String, File> files;
        private String host = null;
        private boolean publicDomain = true;

        /**
         * Returns null instead of throwing when there are no files, no bizCode or no host, so
         * callers must check for null; an empty signData falls back to the default instead of
         * failing. Building also runs the security setup in the constructor.
         */
        public NSUploadPhoto3 build2() {
            if (files == null || files.isEmpty()) {
                LogUtil.log(TAG2, "build failed: file not exist");
                return null;
            }
            if (TextUtils.isEmpty(bizCode)) {
                LogUtil.log(TAG2, "build failed: bizCode is empty");
                return null;
            }
            if (TextUtils.isEmpty(host)) {
                LogUtil.log(TAG2, "build failed: host is empty");
                return null;
            }
            if (TextUtils.isEmpty(signData)) {
                signData = defaultSignData;
            }
            return new NSUploadPhoto3(host, bizCode, files, publicDomain, signData, callback);
        }

        public Builder setPublicDomain(boolean publicDomain_) {
            publicDomain = publicDomain_;
            return this;
        }

        public Builder setBizCode(String bizCode_) {
            bizCode = bizCode_;
            return this;
        }

        public Builder setFiles(Map<String, File> files_) {
            files = files_;
            return this;
        }

        public Builder setHost(String host_) {
            host = host_;
            return this;
        }

        public Builder setSignData(String signData_) {
            signData = signData_;
            return this;
        }

        public Builder setCallback(UploadCallback callback_) {
            callback = callback_;
            return this;
        }
    }

    public final String PUBLIC_UPLOAD_PATH = "/a/pupload";
    public final String UPLOAD_PATH = "/a/upload";

    private static final String APP_KEY_PARAM = "appkey";
    private static final String AUTH_CODE_KEY = "authCode";
    private static final String API_PARAM = "api";
    private static final String BX_SLEEP_KEY = "bx-sleep";
    private static final String BX_VERSION_HEADER = "x-bx-version";
    private static final String COOKIE_HEADER = "Cookie";
    private static final String DATA_KEY = "data";
    private static final String DEVICE_ID_HEADER = "x-devid";
    private static final String ENV_PARAM = "env";
    private static final String LOGIN_MODULE_KEY = "key_login_module";
    private static final String SCHEME_HTTPS = "https";
    private static final String SID_HEADER = "x-sid";
    private static final String USE_WUA_PARAM = "useWua";
    private static final String USER_AGENT_HEADER = "User-Agent";
    private static final String WUA_HEADER = "wua";
    private static final String APP_KEY_HEADER = "x-appKey";
    /**
     * Requests waiting on one shared flow-control outcome; entries are added and drained only
     * while holding the NSUploadPhoto3 class lock, so a drain and a new arrival never interleave.
     */
    private static volatile CopyOnWriteArrayList<NSUploadPhoto3> PENDING_REQUESTS = new CopyOnWriteArrayList<>();

    private IFCComponent fcComponent;
    /**
     * Stays empty if initSecurity fails before reading the plugin version, and is then sent as an
     * empty header value.
     */
    private String fcPluginVersion = "";
    private UploadCallback callback;
    private boolean isPublicDomain;
    /**
     * The response kept while a request is parked, delivered later if the request is not retried
     * or its retry fails.
     */
    private NetResponse lastResponse;
    private IUnifiedSecurityComponent securityComponent;
    private long sleepDuration = 0;
    private String host;
    private String bizCode;
    private String signData;
    /**
     * Marks that a request already had its one retry, so a second retry round delivers its stored
     * response instead.
     */
    private boolean retried = false;

    /**
     * Looks up the unified security and flow-control components, initialises both and reads the
     * plugin version. Any exception is only printed, so fields not yet reached keep their
     * defaults; doUpload's null check and getParams' catch tolerate a null component.
     */
    private void initSecurity() {
        try {
            SecurityGuardManager manager = SecurityGuardManager.getInstance(AppRuntimeUtils.getContext());
            securityComponent = manager.getInterface(IUnifiedSecurityComponent.class);
            fcComponent = manager.getInterface(IFCComponent.class);
            HashMap<String, Object> securityParams = new HashMap<>();
            securityParams.put(AUTH_CODE_KEY, "");
            securityComponent.init(securityParams);
            HashMap<String, Object> params = new HashMap<>();
            params.put(LOGIN_MODULE_KEY, true);
            FCHelper.getInstance().initComponent(fcComponent, params);
            fcPluginVersion = fcComponent.getFCPluginVersion();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getTag() {
        return TAG2;
    }

    /**
     * Security setup runs on every construction, before the bizCode header is added.
     */
    public NSUploadPhoto3(String host, String bizCode, Map<String, File> files, boolean usePublicDomain, String signData, UploadCallback callback_) {
        super(SCENE_NAME, "");
        this.host = host;
        this.bizCode = bizCode;
        this.files = files;
        this.signData = signData;
        isPublicDomain = usePublicDomain;
        callback = callback_;
        initSecurity();

        putHeader(BIZ_CODE_KEY, bizCode);
    }

    /**
     * The listener is not used; the result reaches the builder's UploadCallback from the
     * background task started here.
     */
    @Override
    public void requestAsync(IRemoteBaseListener listener) {
        TaskExecutor2.getInstance().execute(
                () -> {
                    uploadImage();
                }, "uploadImage", true);
    }

    private void uploadImage() {
        doUpload();
    }

    /**
     * Drains the pending list and gives each request one more upload. A request seen here for the
     * first time is marked and sent again through doUpload, which may park it again and start a
     * fresh flow-control round because the list was just emptied. A request already retried, or
     * whose retry throws, gets its stored response instead.
     */
    private void retryPending() {
        LogUtil.log(TAG2, "FCProcess retryAllRequest");
        for( NSUploadPhoto3 request : takePending()) {
            if(request != null) {
                try {
                    if (!request.retried) {
                        request.retried = true;
                        request.doUpload();
                    } else {
                        respond(request.callback, request.lastResponse);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    respond(request.callback, request.lastResponse);
                }
            }
        }
    }

    /**
     * Copies and clears under the class lock, so each parked request is handed out by one drain
     * only, and requests parked afterwards wait for the next round.
     */
    private static List<NSUploadPhoto3> takePending() {
        synchronized (NSUploadPhoto3.class) {
            List<NSUploadPhoto3> snapshot = new ArrayList<>(PENDING_REQUESTS);
            PENDING_REQUESTS.clear();
            return snapshot;
        }
    }

    /**
     * Delivers every parked request's stored response with that request's own sleep duration,
     * which is zero unless setSleepDuration was applied to it.
     */
    private void sendAllResponses() {
        LogUtil.log(TAG2, "FCProcess sendAllResponse");
        for( NSUploadPhoto3 request : takePending()) {
            if(request != null) {
                request.dispatchResponse(request.callback, request.lastResponse, request.sleepDuration);
            }
        }
    }

    /**
     * Delivery with no wait; a null callback drops the response.
     */
    private void respond(UploadCallback callback, NetResponse netResponse){
        dispatchResponse(callback, netResponse, 0);
    }

    private void dispatchResponse(UploadCallback callback,NetResponse netResponse, long wait) {
        if (callback != null) {
            callback.processResponse(netResponse, wait);
        }
    }

    /**
     * The same path is used for signing in getParams and for the cache key, so the two always
     * agree.
     */
    private String getUploadPath() {
        return this.isPublicDomain ? this.UPLOAD_PATH : this.PUBLIC_UPLOAD_PATH;
    }

    /**
     * Starts with session id, app key, wua, device id, plugin version, user agent and the WebView
     * cookie for the host. It then adds the security factors signed over signData and the upload
     * path, each URL-encoded as UTF-8 and overwriting any base entry with the same key. If getting
     * the factors fails, for example because securityComponent is null, the base entries are still
     * returned; some values, such as the cookie when none is stored, may be null.
     */
    @Override
    public Map<String, String> getParams() {
        Map<String, String> securityParams2 = new HashMap<>();
        LoginModule module = LoginModule.getInstance();
        securityParams2.put(SID_HEADER, module.getSessionId());
        securityParams2.put(APP_KEY_HEADER, EnvConfig.getInstance().getAppKey());
        securityParams2.put(WUA_HEADER, SecurityUtils.getWua(AppRuntimeUtils.getContext()));
        securityParams2.put(DEVICE_ID_HEADER, DeviceIdUtils.getDeviceId(AppRuntimeUtils.getContext()));
        securityParams2.put(BX_VERSION_HEADER, fcPluginVersion);
        securityParams2.put(USER_AGENT_HEADER, "Android AliExpress/" + EnvConfig.getInstance().getVersionName());
        CookieManager cookieManager = CookieManager.getInstance();
        securityParams2.put(COOKIE_HEADER, cookieManager.getCookie(host));
        try {
            HashMap<String, Object> securityParams = new HashMap<>();
            securityParams.put(DATA_KEY, signData);
            securityParams.put(ENV_PARAM, 0);
            securityParams.put(APP_KEY_PARAM, EnvConfig.getInstance().getAppKey());
            securityParams.put(API_PARAM, getUploadPath());
            securityParams.put(USE_WUA_PARAM, true);
            Map<String, String> securityParams3 = securityComponent.getSecurityFactors(securityParams);
            Iterator<Map.Entry<String, String>> it = securityParams3.entrySet().iterator();
            while (it.hasNext()){
                Map.Entry<String, String> item=it.next();
                securityParams2.put(item.getKey(), URLEncoder.encode(item.getValue(), "UTF-8"));
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        return securityParams2;
    }

    /**
     * Static accessors used by the anonymous flow-control callback; each acts on the instance
     * passed in.
     */
    public static Activity getActivity(NSUploadPhoto3 param) {
        return param.getTopActivity2();
    }

    public static void flushResponses(NSUploadPhoto3 param) {
        param.sendAllResponses();
    }

    /**
     * Returns the value just stored.
     */
    public static long setSleepDuration(NSUploadPhoto3 param, long duration) {
        return param.sleepDuration = duration;
    }

    public static void retryAll(NSUploadPhoto3 param) {
        param.retryPending();
    }

    /**
     * Turns response headers into the map the flow-control component reads; blank names are
     * skipped, a repeated header keeps only the value okhttp's get returns, its last one, and null
     * headers give an empty map.
     */
    private HashMap<String, Object> headersToMap(Headers headers) {
        HashMap<String, Object> params = new HashMap<>();
        if (headers != null) {
            for (String item : headers.names()) {
                if (!TextUtils.isEmpty(item)) {
                    params.put(item, headers.get(item));
                }
            }
        }
        return params;
    }

    private Activity getTopActivity2() {
        return AppRuntimeUtils.getActivityTracker().getTopActivity();
    }

    @Override
    public String getCacheKey(){
        return Uri.parse(host).buildUpon().authority(host).scheme(SCHEME_HTTPS).path(getUploadPath()).build().toString();
    }

    /**
     * Runs synchronously on the caller's thread and returns the raw response; the callback fires
     * here unless the response is parked for flow-control handling.
     */
    public NetResponse doUpload() {
        NetResponse netResponse = NetworkClient.execute(this);
        int statusCode = netResponse.statusCode;
        try {
            HashMap<String, Object> params = headersToMap(netResponse.headers);
            // A SecException from this check or from starting the handling skips parking and
            // delivers the response directly.
            if(fcComponent != null && fcComponent.needFCProcessOrNot(statusCode, params, IFCComponent.ResponseHeaderType.KVO)){
                // Holding the class lock makes the empty check and the add one step, so only the
                // first request of a round calls processFCContent and later ones just join the
                // list.
                synchronized (NSUploadPhoto3.class ) {
                    lastResponse = netResponse;
                    AppMonitor.Alarm.commitSuccess(SCENE_NAME, NEED_FC_PROCESS_EVENT);
                    LogUtil.log(TAG2, NEED_FC_PROCESS_EVENT);
                    if(PENDING_REQUESTS.isEmpty()) {
                        // Decides the fate of every parked request, not just this one: FAIL paths
                        // deliver stored responses, RETRY paths re-upload, and any other action
                        // delivers.
                        IFCActionCallback callback = new IFCActionCallback() {
                            @Override
                            public void onAction(long sessionId, FCAction.FCMainAction mainAction, long subAction, HashMap actionValue) {
                                LogUtil.log(getTag(), "FCProcess status mainAction: " + mainAction + " subAction: " + subAction);
                                switch (mainAction){
                                    case FAIL:
                                        // On a login failure a login is started only when an
                                        // activity is in the foreground, but stored responses are
                                        // delivered at once without waiting for its result.
                                        if (subAction == FCAction.FCSubAction.LOGIN.getValue()) {
                                            Activity activity = getActivity(NSUploadPhoto3.this );
                                            if (activity != null) {
                                                ServiceRouter.getInstance().getService(ILoginService.class).login(new ServiceResultListener() {
                                                    @Override
                                                    public void onSuccess(Object o) {
                                                    }

                                                    @Override
                                                    public void onError(String s, String s1) {
                                                    }
                                                });
                                            }

                                            flushResponses(NSUploadPhoto3.this);
                                            break;
                                        }

                                        if (subAction == FCAction.FCSubAction.FL.getValue()) {
                                            // A bx-sleep value must be a Long when present; it is
                                            // stored only on the request that started this round,
                                            // so only that request's callback sees a nonzero wait.
                                            long sleepDuration = actionValue.containsKey(BX_SLEEP_KEY) ? ((Long) actionValue.get(BX_SLEEP_KEY)).longValue() : 0L;
                                            setSleepDuration(NSUploadPhoto3.this, sleepDuration);
                                            flushResponses(NSUploadPhoto3.this);
                                            break;
                                        }

                                        flushResponses(NSUploadPhoto3.this);
                                        break;
                                    case RETRY:
                                        // A login retry waits for the login result: success
                                        // re-uploads all parked requests, while an error or no
                                        // foreground activity delivers their stored responses.
                                        if (subAction == FCAction.FCSubAction.LOGIN.getValue()) {
                                            Activity activity2 = getActivity(NSUploadPhoto3.this );
                                            if (activity2 != null) {
                                                ServiceRouter.getInstance().getService(ILoginService.class).login(new ServiceResultListener() {
                                                    @Override
                                                    public void onSuccess(Object o) {
                                                        retryAll(NSUploadPhoto3.this);
                                                    }

                                                    @Override
                                                    public void onError(String s, String s1) {
                                                        flushResponses(NSUploadPhoto3.this);
                                                    }
                                                });
                                            } else {
                                                flushResponses(NSUploadPhoto3.this);
                                            }

                                            break;
                                        }

                                        // Other retry actions re-upload all parked requests
                                        // straight away.
                                        retryAll(NSUploadPhoto3.this);
                                        break;
                                    default:
                                        flushResponses(NSUploadPhoto3.this);
                                        break;
                                }
                            }

                            @Override
                            public void onPreAction(long sessionId, boolean preWarning) {
                            }
                        };
                        fcComponent.processFCContent(statusCode, params, callback, IFCComponent.ResponseHeaderType.KVO);
                    }
                    PENDING_REQUESTS.add(this);
                }
            } else {
                // No flow-control handling is needed, so the response goes straight to the
                // callback.
                respond(callback, netResponse);
            }
        } catch (SecException e){
            respond(callback, netResponse);
        }
        return netResponse;
    }
}
