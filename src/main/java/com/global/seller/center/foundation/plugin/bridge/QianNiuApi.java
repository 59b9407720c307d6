/*
 * Connects plugin pages to native app features through a JSON bridge. `caller` parses a JSON
 * string and reads its "event" and "biz" fields. It then dispatches on the event name to inline
 * code, to helper handlers, or to a static registry of external ApiCaller classes, and results go
 * back through the page's CallbackContext. `mtop` and `mtopPost` pack the request fields into a
 * MtopRequestParams2 and send it with a CustomMTOPListener, which turns responses into
 * BridgeResults and retries once after a session refresh. Handlers that start other activities are
 * kept in fields or maps so that onActivityResult can hand their results back.
 */
package com.global.seller.center.foundation.plugin.bridge;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.global.seller.center.foundation.plugin.module.ModuleCommonPrint;
import com.global.seller.center.foundation.plugin.module.ModuleUpdateQaCount;
import com.global.seller.center.foundation.plugin.ui.activity.QapCaptureActivity;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.log.LZDLogBase.Module;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.TimeUtils;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;
import com.taobao.qianniu.qap.QAPSDKManager;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.QAPPluginAnno;
import com.taobao.qianniu.qap.bridge.api.QNApi;
import com.taobao.qianniu.qap.bridge.h5.WebViewCallbackContext;
import com.taobao.qianniu.qap.utils.QAPLogUtils;
import com.taobao.qianniu.qap.utils.StringEmptyUtils;
import com.taobao.qui.QUI;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import lib.common.image.loader.core.api.listener.result.ImageFailListener;
import lib.common.image.loader.core.api.listener.result.ImageSuccessListener;
import lib.common.image.loader.core.api.request.ImageRequest;
import lib.common.service.locator.core.ServiceManager;
import lib.scan.barcode.client.intent.QrScanner;
import lib.seller.center.core.base.config.channel.ChannelUtil;
import lib.seller.center.core.base.env.context.AppContext;
import lib.seller.center.core.base.env.locale.LocaleManager;
import lib.seller.center.core.base.env.text.SellerAccountUtil;
import lib.seller.center.core.base.log.Logger;
import lib.seller.center.core.base.module.debug.DebugLog;
import lib.seller.center.core.base.module.event.EventListener;
import lib.seller.center.core.base.module.event.PageStatusTracker;
import lib.seller.center.core.base.module.permission.PermissionManager;
import lib.seller.center.core.base.module.resource.ActivityResourceManager;
import lib.seller.center.core.base.module.router.RouteLauncher;
import lib.seller.center.core.base.module.router.RouteNavigator;
import lib.seller.center.core.base.module.router.RouteRequest;
import lib.seller.center.core.base.task.TaskRunner;
import lib.seller.center.core.base.track.UtTracker;
import lib.seller.center.core.base.ui.dialog.CustomDialog;
import lib.seller.center.core.base.ui.image.ImageLoader;
import lib.seller.center.core.plugin.qap.QapManager;
import lib.seller.center.core.plugin.qap.api.ApiCaller;
import lib.seller.center.core.plugin.qap.handler.ConversationOpener;
import lib.seller.center.core.plugin.qap.handler.FeedbackHandler;
import lib.seller.center.core.plugin.qap.handler.FileDataHandler;
import lib.seller.center.core.plugin.qap.handler.FileSelector;
import lib.seller.center.core.plugin.qap.handler.ImageCropper;
import lib.seller.center.core.plugin.qap.handler.OrdersSender;
import lib.seller.center.core.plugin.qap.handler.ProductsSender;
import lib.seller.center.core.plugin.qap.handler.UploadHandler;
import lib.seller.center.core.plugin.qap.handler.VideoRecorder;
import lib.seller.center.core.plugin.qap.handler.VouchersSender;
import lib.seller.center.core.plugin.qap.handler.image.ImageCompressor;
import lib.seller.center.core.plugin.qap.handler.preview.PreviewHandler;
import lib.seller.center.core.plugin.qap.util.FileParseUtil;
import lib.seller.center.core.plugin.qap.util.ScanResultUtil;
import lib.seller.center.core.plugin.qap.util.ToastUtil;
import lib.seller.center.core.plugin.remote.PluginService;
import lib.seller.center.core.plugin.service.common.LoginCallback;
import lib.seller.center.core.plugin.service.common.login.LoginService;
import lib.seller.center.core.plugin.service.common.share.ShareService;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Instance state is the handlers awaiting activity results and the dialog currently shown. The two
 * maps are static, so every instance shares them.
 */
public class QianNiuApi extends QNApi {


    public static final String TAG = "QianNiuApi";

    /**
     * Kept so onActivityResult can forward request codes 100 and 200 to the selector that started
     * the pick; onDestroy drops it.
     */
    private FileSelector selectFiles;

    /**
     * Receives results whose api name is "cropImage"; replaced on each cropImage event.
     */
    private ImageCropper cropImage;
    /**
     * Set by the openFeedback event and used by onActivityResult when the api name matches
     * "openFeedback".
     */
    private FeedbackHandler mOpenFeedback;
    private VideoRecorder videoRecord;
    /**
     * Bound to the main looper; showDialog, hideDialog and the local QA count notice are posted
     * through it so they run on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Maps an event name to an ApiCaller class. Filled by registerExternalJsApi and read only in
     * the final else of caller, which builds a fresh instance per call.
     */
    private static HashMap<String, Class<? extends ApiCaller>> apiCallerExternalMap = new HashMap<>();
    /**
     * Keyed by the request code from saveRequest. It holds external callers waiting for an
     * activity result, and each one is removed once onActivityResult has delivered to it.
     */
    private static SparseArrayCompat<ApiCaller> apiCallbackMap = new SparseArrayCompat<>();
    /**
     * The single dialog that showDialog tracks; a second showDialog is refused while this one is
     * showing.
     */
    private CustomDialog mCurrentDialog;


    /**
     * mtop请求参数，session失效重试时复用
     */
    public static class MtopRequestParams2 {
        public String apiName;
        public String version;
        /**
         * True only when the bridge's "ecode" field is the string "1".
         */
        public boolean needEcode;
        public Map<String, String> params;
        public boolean sessionRequired;
        public boolean https;
        public boolean secure;
        public boolean post;
        /**
         * Taken from the "timer" field; getIntValue yields 0 when the field is missing.
         */
        public int timeout;
        /**
         * Stays null unless the request JSON has a "dataType" key.
         */
        public String dataType;
    }

    /**
     * MTOP模块错误策略：如果遇到sessionInvalid的错误，会进行一次重试
     */

    public static boolean mSessionInvalidRetry = false;


    /**
     * Adapts network callbacks to one page callback. It keeps the CallbackContext and the original
     * request params. On a first session-invalid error it refreshes the session and re-sends the
     * same request through a new listener marked as retried, so a second session failure is
     * reported rather than retried again.
     */
    public static class CustomMTOPListener implements IRemoteBaseListener, EventListener {

        /**
         * False on the first attempt. onEvent sets it on the retry listener, which keeps the
         * session-invalid branch of onError from firing twice.
         */
        private boolean mRetried = false;

        /**
         * The raw response bytes are decoded with the platform default charset and parsed as a
         * fastjson object. Any exception during parsing or the reply becomes a QAP_FAILURE through
         * HandleError.
         */
        @Override
        public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object o) {


            // Ends the timing that Logger.stat(statCode) began in the request builders.
            Logger.statEnd(statCode, Module.QAP, TAG, "mtop Request Success");
            try {
                String data = new String(response.getBytedata());
                onGetData(JSON.parseObject(data));
            } catch (Exception e) {
                HandleError(requestType, response, o, e);

            }

        }

        @Override
        public void onError(int requestType, MtopResponse response, Object o) {
            try {
                // Only a listener that has not yet retried takes this branch. Once mRetried is
                // set, a session-invalid response falls to the next branch and is reported with
                // its ret code.
                if (null != response && response.isSessionInvalid() && !mRetried) {
                    /**
                     * 如果遇到session失效，会尝试重试一次MTOP
                     */
                    Logger.error(Module.QAP, TAG, "mtop Request Fail SessionInvalid");
                    // In the main process the login is refreshed directly. Its success callback
                    // calls onEvent(null), which onEvent treats as the signal to retry.
                    if (AppContext.isMainProcess()) {
                        LoginService loginService = ServiceManager.getInstance().getService(LoginService.class);
                        if (loginService != null) {
                            loginService.refreshLogin(new LoginCallback() {
                                               @Override
                                               public void onSuccess(Object extra) {
                                                   onEvent(null);
                                               }
                                           }
                            );
                        } else {
                            // With no login service the session cannot be refreshed, so the
                            // failure is reported straight away.
                            HandleError(requestType, response, o, null);
                        }
                    } else {
                        PluginService pluginService = QapManager.getInstance().getService();
                        if (pluginService == null) {
                            // In a plugin process the session refresh needs the remote
                            // PluginService; without it the error is reported at once.
                            HandleError(requestType, response, o, null);
                            return;
                        }
                        /**
                         * 将当前监听器注册到PageStatusTracker，收到重试事件后再进行重试
                         */
                        try {
                            // Registering before refreshSession means the listener is already
                            // listening whenever the retry event is posted. On a RemoteException
                            // the registration is undone and the error is reported.
                            PageStatusTracker.getInstance().register(this);
                            pluginService.refreshSession(QapManager.getInstance().getClientKey());
                        } catch (RemoteException remoteEx) {
                            PageStatusTracker.getInstance().unregister(this);
                            HandleError(requestType, response, o, remoteEx);
                        }
                    }

                } else if (null != response) {
                    // Any other failed response hands the page the server's ret code and message,
                    // together with the parsed response body as data.
                    Logger.error(Module.QAP, TAG, "mtop Request Fail sig expire");
                    JSONObject retdata = JSON.parseObject(new String(response.getBytedata()));
                    BridgeResult res = new BridgeResult();
                    res.setErrorCode(response.getRetCode());
                    res.setErrorMsg(response.getRetMsg());
                    res.setData(retdata);
                    mCallbackContext.fail(res);
                } else {
                    // A null response carries no server code, so a fixed QAP_FAILURE with its own
                    // message is sent.
                    Logger.error(Module.QAP, TAG, "mtop Request Fail response is null");
                    BridgeResult res = new BridgeResult();
                    res.setErrorCode("QAP_FAILURE");
                    res.setErrorMsg("mtop response is null");
                    mCallbackContext.fail(res);
                }
            } catch (Exception e) {
                // Also catches failures while building the reply, for example a body that does not
                // parse, and reports them as QAP_FAILURE.
                HandleError(requestType, response, o, e);

            }
        }

        @Override
        public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
            // System errors take the same path as ordinary errors, including the one-time session
            // retry.
            onError(i, mtopResponse, o);
        }

        /**
         * Always reports QAP_FAILURE. The message comes from the exception if there is one, else
         * from the response's ret message, else it stays unset. The empty-string concatenation
         * turns a null exception message into the text "null".
         */
        public void HandleError(int requestType, MtopResponse response, Object o, Exception e) {
            BridgeResult retdata = new BridgeResult();

            retdata.setErrorCode("QAP_FAILURE");

            if (null != e) {
                retdata.setErrorMsg(e.getMessage() + "");
                Logger.error(Module.QAP, TAG, "mtop error" + e.getMessage());
            } else if (null != response) {

                retdata.setErrorMsg(response.getRetMsg());
                Logger.error(Module.QAP, TAG, "mtop error" + response.getRetMsg());
            }

            //通知错误
            mCallbackContext.fail(retdata);
        }


        @Override
        public String getEventType() {
            return "custom_mtop";
        }

        /**
         * Called with null after a main-process login refresh, or by PageStatusTracker with a
         * LocalMessage; only null or type 15 triggers the retry. The retry re-sends the stored
         * params through a new listener with mRetried set and raises the static
         * mSessionInvalidRetry flag. This listener unregisters itself on every call, whether or
         * not it retried.
         */
        @Override
        public void onEvent(LocalMessage message) {

            if (message == null || message.getType() == 15) {
                Logger.debug(Module.QAP, TAG, "mtop retry");
                mSessionInvalidRetry = true;
                // A new listener is used so the retry's own errors are judged as a second attempt,
                // while the same page callback still receives the outcome.
                CustomMTOPListener l = new CustomMTOPListener(mCallbackContext, paramWrapper);
                l.mRetried = true;
                MtopRequestParams2 p = paramWrapper;
                NetUtil.requestMtop(p.apiName,
                        p.version,
                        p.needEcode,
                        p.sessionRequired,
                        p.params, p.https, p.secure, p.post, p.timeout, p.dataType,
                        l);
            }
            PageStatusTracker.getInstance().unregister(this);
        }

        /**
         * The page callback that every reply of this listener goes to; it is passed on unchanged
         * to the retry listener.
         */
        private CallbackContext mCallbackContext = null;
        /**
         * The original request fields, kept so onEvent can send the identical request again.
         */
        private MtopRequestParams2 paramWrapper;

        public CustomMTOPListener(@NonNull CallbackContext emiPlugin, @NonNull MtopRequestParams2 paramWrapper) {
            mCallbackContext = emiPlugin;
            this.paramWrapper = paramWrapper;
        }

        /**
         * Wraps the data, which may be null, as a success result without setting an error code.
         */
        public void onGetData(JSONObject data) {
            BridgeResult res = new BridgeResult();
            res.setData(data);
            mCallbackContext.success(res);
        }
    }

    /**
     * Single bridge entry that serves many features by the "event" string. param must be a JSON
     * object. biz may be absent, but many branches call biz methods directly, so those events need
     * a biz object. Early branches use exact TextUtils.equals matching and later ones use
     * SellerAccountUtil.matches or equalsTo. An event that matches no branch and has no registered
     * ApiCaller gets no callback.
     */
    @Override
    public void caller(String param, CallbackContext callbackContext) {
        DebugLog.log("QianNiuApi", "caller params:" + param);
        com.alibaba.fastjson.JSONObject argArray = JSON.parseObject(param);
        String event = argArray.getString("event");
        Logger.info(Module.QAP, TAG, "caller：" + event);
        JSONObject biz = argArray.getJSONObject("biz");
        // Returns the same eight user fields as the userinfo method, so a change to one should be
        // made in both.
        if (TextUtils.equals(event, "getUserInfo")) {
            JSONObject userData = new JSONObject();
            userData.put("user_id", LoginModule.getInstance().getUserId());
            userData.put("user_nick", LoginModule.getInstance().getUserNick());
            userData.put("avatar", LoginModule.getInstance().getAvatar());
            userData.put("seller_id", LoginModule.getInstance().getSellerId());
            userData.put("shop_name", LoginModule.getInstance().getShopName());
            userData.put("login_email", LoginModule.getInstance().getLoginEmail());
            userData.put("phone_num", LoginModule.getInstance().getPhoneNum());
            userData.put("seller_short_code", LoginModule.getInstance().getSellerShortCode());

            BridgeResult ret = new BridgeResult();
            ret.setData(userData);
            ret.setErrorCode("QAP_SUCCESS");
            callbackContext.success(ret);
        } else if (TextUtils.equals(event, "openQAP")) {
            // openQAP sends no callback, with or without a path.
            String qapPath = biz.getString("path");
            if (!TextUtils.isEmpty(qapPath)) {
                QapManager.getInstance().openQap(getRealContext(), qapPath);
            }

        } else if (TextUtils.equals(event, "uploadFilesToAliyunOSS")) {
            // Passes null instead of an Activity when the context is not one; the upload still
            // runs and answers through callbackContext.
            if (getRealContext() instanceof Activity) {
                new UploadHandler((Activity) getRealContext()).upload(biz, callbackContext);
            } else {
                new UploadHandler(null).upload(biz, callbackContext);
            }
        } else if (TextUtils.equals(event, "selectFiles")) {
            if (getRealContext() instanceof Activity) {
                // Kept in the selectFiles field so onActivityResult can pass it request codes 100
                // and 200. The code from saveRequest lets the result be matched later.
                selectFiles = new FileSelector((Activity) getRealContext(), callbackContext);
                selectFiles.select(biz, callbackContext, saveRequest("selectFiles"));
            } else {
                // Selecting files is only started from an Activity context; otherwise the page
                // gets QAP_FAILURE with "sdk no activity".
                BridgeResult errorRet = new BridgeResult();
                errorRet.setErrorMsg("sdk no activity");
                errorRet.setErrorCode("QAP_FAILURE");
                callbackContext.fail(errorRet);
            }
        } else if (TextUtils.equals(event, "previewFile")) {
            if (getRealContext() instanceof Activity) {
                PreviewHandler previewHandler = new PreviewHandler((Activity) getRealContext());
                previewHandler.preview(biz, callbackContext);
            } else {
                new PreviewHandler(null).preview(biz, callbackContext);
            }
        } else if (TextUtils.equals(event, "cropImage")) {
            if (getRealContext() instanceof Activity) {
                // Kept in cropImage so the "cropImage" branch of onActivityResult can hand back
                // the crop result.
                cropImage = new ImageCropper((Activity) getRealContext());
                cropImage.crop(biz, callbackContext, saveRequest("cropImage"));
            } else {
                BridgeResult errorRet = new BridgeResult();
                errorRet.setErrorMsg("sdk no activity");
                errorRet.setErrorCode("QAP_FAILURE");
                callbackContext.fail(errorRet);
            }

        } else if (TextUtils.equals(event, "compressImage")) {
            // The compressor is always built with a null Activity, whatever the context is.
            new ImageCompressor(null).compress(biz, callbackContext);
        } else if (TextUtils.equals(event, "getFileData")) {
            // The private-file check runs first, so a path inside the app's data folder is refused
            // with "file parse error" even when an Activity exists. A missing path passes this
            // check, because isPrivateFile(null) is false.
            if (isPrivateFile(biz.getString("path"))) {
                BridgeResult errorRet = new BridgeResult();
                errorRet.setErrorMsg("file parse error");
                errorRet.setErrorCode("QAP_FAILURE");
                callbackContext.fail(errorRet);
            } else if (getRealContext() instanceof Activity) {
                new FileDataHandler((Activity) getRealContext()).getFileData(biz, callbackContext);
            } else {
                BridgeResult errorRet = new BridgeResult();
                errorRet.setErrorMsg("sdk no activity");
                errorRet.setErrorCode("QAP_FAILURE");
                callbackContext.fail(errorRet);
            }
        } else if (TextUtils.equals(event, "commonPrint")) {
            if (getRealContext() instanceof Activity) {
                // Printing needs an Activity context; otherwise it is refused with the same "sdk
                // no activity" failure.
                new ModuleCommonPrint((Activity) getRealContext()).printData(biz, callbackContext);
            } else {
                BridgeResult errorRet = new BridgeResult();
                errorRet.setErrorMsg("sdk no activity");
                errorRet.setErrorCode("QAP_FAILURE");
                callbackContext.fail(errorRet);
            }

        } else if (TextUtils.equals(event, "showDialog")) {
            // The dialog is built and shown on the main thread, and the page hears back later from
            // the dialog's button or key listeners.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showDialog(callbackContext, biz);
                }
            });
        } else if (TextUtils.equals(event, "hideDialog")) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    hideDialog(callbackContext);
                }
            });
        } else if (TextUtils.equals(event, "updateQaCount")) {
            // The count goes to the PluginService when one is connected and the count is present
            // and non-null; service errors are only printed. The local notice on the main thread
            // needs only biz, so it may pass a null count. No callback is sent.
            PluginService pluginService = QapManager.getInstance().getService();
            if (pluginService != null && biz != null && biz.containsKey("count") && biz.getInteger("count") != null) {
                try {
                    pluginService.updateQaCount(biz.getInteger("count"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    /**
                     * 问答数目更新
                     */
                    if (biz != null) {
                        ModuleUpdateQaCount.getInstance().notifyQaCountUpdate(biz.getInteger("count"));
                    }

                }
            });

        } else if (TextUtils.equals(event, "getCountry")) {
            JSONObject countryh5 = new JSONObject();
            // The channel country is lowercased with the default locale; for example "AB" becomes
            // "ab".
            countryh5.put("country", ChannelUtil.getCountry().toLowerCase());
            BridgeResult ret = new BridgeResult();
            ret.setData(countryh5);
            ret.setErrorCode("QAP_SUCCESS");
            callbackContext.success(ret);
        } else if (TextUtils.equals(event, "getLanguageCode")) {
            JSONObject languagh5 = new JSONObject();

            // Forced English overrides the channel language.
            if (LocaleManager.getInstance().getConfig().isForceEnglish()) {
                languagh5.put("languageCode", "en");
            } else {
                languagh5.put("languageCode", ChannelUtil.getLanguage());
            }
            BridgeResult ret = new BridgeResult();
            ret.setData(languagh5);
            ret.setErrorCode("QAP_SUCCESS");
            callbackContext.success(ret);
        } else if (TextUtils.equals(event, "getSellerNickname")) {
            JSONObject sellerInfoh5 = new JSONObject();
            // The nickname sent is the shop name, not the user nick.
            sellerInfoh5.put("sellerNickname", LoginModule.getInstance().getShopName());
            BridgeResult ret = new BridgeResult();
            ret.setData(sellerInfoh5);
            ret.setErrorCode("QAP_SUCCESS");
            callbackContext.success(ret);
        } else if (TextUtils.equals(event, "publishPostToFacebookPage")) {
            // Fire-and-forget broadcast carrying msg, imageUrl and shortLink as extras; the page
            // gets no callback.
            Intent intent = new Intent("REQUEST_TYPE_PUBLISH_CODE_TO_PAGE");
            intent.putExtra("msg", biz.getString("msg"));
            intent.putExtra("imageUrl", biz.getString("imageUrl"));
            intent.putExtra("shortLink", biz.getString("shortLink"));
            AppContext.getContext().sendBroadcast(intent);
        } else if (TextUtils.equals(event, "updateTodo")) {
            // 不做处理
        } else if (TextUtils.equals(event, "todoComplete")) {
            String typeId = biz.getString("typeId");
            if (TextUtils.isEmpty(typeId)) {
                return;
            }

            PluginService pluginService = QapManager.getInstance().getService();
            if (pluginService != null) {
                try {
                    pluginService.completeTodo(typeId);
                } catch (RemoteException remoteEx) {
                    Logger.logError(TAG, "sendTodoParams failed! " + remoteEx.getMessage());
                }
            } else {
                PageStatusTracker.getInstance().post(10, typeId);
            }

        } else if (SellerAccountUtil.matches(event, "sendOrders")) {
            new OrdersSender().send(callbackContext, biz);

        } else if (SellerAccountUtil.matches(event, "sendProducts")) {
            new ProductsSender().send(callbackContext, biz);
        } else if (SellerAccountUtil.equalsTo(event, "sendVouchers")) {
            new VouchersSender().send(callbackContext, biz);
        } else if (SellerAccountUtil.equalsTo(event, "openConversation")) {
            new ConversationOpener().open(getRealContext(), callbackContext, biz);
        } else if (SellerAccountUtil.matches(event, "openFeedback")) {
            // Kept in mOpenFeedback so the feedback result can be forwarded when the api name
            // matches "openFeedback".
            mOpenFeedback = new FeedbackHandler(getRealContext(), callbackContext);
            mOpenFeedback.open(saveRequest("openFeedback"));
        } else if (SellerAccountUtil.equalsTo(event, "modifyContainerLoading")) {
            // Posts the status string as a type 7 message and answers success at once, with empty
            // data, without waiting for the container.
            String status = biz.getString("status");
            PageStatusTracker.getInstance().post(7, status);

            BridgeResult res = new BridgeResult();
            res.setErrorCode("QAP_SUCCESS");
            res.setData("");
            callbackContext.success(res);
        } else if (SellerAccountUtil.matches(event, "socialShare")) {
            // Two paths. "nativeImage" loads the image, then shares it as a file once storage
            // permission is granted. Any other shareType hands a link to ShareService and sends no
            // callback.
            String shareType = biz.getString("shareType");
            if ("nativeImage".equals(shareType)) {
                Logger.error(Module.QAP, TAG, "share to native");
                final String imageUrl = biz.getString("imageUrl");
                final String title = biz.getString("title");
                ImageRequest request = new ImageRequest();
                request.successListener = new ImageSuccessListener() {
                    @Override
                    public void onSuccess(ImageView view, String url,
                                          Drawable drawable, boolean flag, Object... objects) {
                        Logger.error(Module.QAP, TAG, "share to native, load success");
                        // With a null drawable nothing is shared and no callback is sent.
                        if (drawable != null) {
                            shareImage(drawable, imageUrl, title, callbackContext);
                        }
                    }
                };
                request.failListener = new ImageFailListener() {
                    @Override
                    public void onFail(ImageView view, String url, int errorCode) {
                        Logger.error(Module.QAP, TAG, "share to native, load fail");
                        BridgeResult res = new BridgeResult();
                        res.setErrorCode("QAP_FAILURE");
                        callbackContext.fail(res);
                    }
                };
                ImageLoader.load(imageUrl, request);
                // Returning here keeps the link-share path below from also running for
                // nativeImage.
                return;
            }
            String shareLink = biz.getString("shareLink");
            // 3200 is used when biz has no sourceId key.
            int sourceId = 3200;
            if (biz.containsKey("sourceId")) {
                sourceId = biz.getIntValue("sourceId");
            }
            ShareService shareService = ServiceManager.getInstance().getService(ShareService.class);
            if (shareService != null) {
                // Shares from the current foreground activity; if no ShareService is registered,
                // nothing happens.
                shareService.share(AppContext.getCurrentActivity(), shareLink, sourceId, biz.getString("title"), biz.getString("imageUrl"), "", biz.getString("subTitle"));
            }

        } else if (SellerAccountUtil.matches(event, "secureParams")) {
            // Delivers params as a type 11 message: locally in the main process, or through
            // PluginService from another process. Success is answered whether or not delivery
            // worked.
            String params = biz.getString("params");
            if (AppContext.isMainProcess()) {
                PageStatusTracker.getInstance().post(11, params);
            } else {
                try {
                    PluginService pluginService = QapManager.getInstance().getService();
                    if (pluginService != null) {
                        pluginService.postString(11, params);
                    }
                } catch (Exception excption) {
                    Logger.error(Module.QAP, TAG, "postString Fail：" + excption.getMessage());
                }
            }

            BridgeResult res = new BridgeResult();
            res.setErrorCode("QAP_SUCCESS");
            callbackContext.success(res);
        } else if (SellerAccountUtil.matches(event, "getActivityResource")) {
            BridgeResult ret = new BridgeResult();
            // The resource manager's time is refreshed before the resource is read; an empty
            // string is sent when there is no resource.
            ActivityResourceManager.getInstance().updateTime(TimeUtils.getCurrentTime());
            JSONObject resp = ActivityResourceManager.getInstance().getResource();
            ret.setData(resp == null ? "" : resp);
            ret.setErrorCode("QAP_SUCCESS");
            callbackContext.success(ret);
        } else if (SellerAccountUtil.matches(event, "openNative")) {
            String activityName = biz.getString("url");
            Context context = AppContext.getContext();
            RouteRequest request = RouteRequest.obtain();
            request.setUrl(activityName);
            // Started from the application context, so NEW_TASK is needed; CLEAR_TOP is set first
            // and NEW_TASK added to it. No callback is sent.
            RouteLauncher routeLauncher = RouteNavigator.create(context, request);
            routeLauncher.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            routeLauncher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            routeLauncher.start();
        } else if (SellerAccountUtil.matches(event, "openApp")) {
            String className = biz.getString("url");
            if (!TextUtils.isEmpty(className)) {
                PackageManager pm = AppContext.getContext().getPackageManager();
                // A value ending in "Activity" is read as a fully qualified class name, and its
                // package is everything before the last dot: "a.b.MainActivity" gives package
                // "a.b". It starts only if it resolves and is exported. Any other value is treated
                // as a package name and opened through its launch intent.
                if (className.endsWith("Activity")) {
                    int idx = className.lastIndexOf(".");
                    String packageName = className.substring(0, idx);
                    Intent intent = new Intent();
                    intent.setClassName(packageName, className);
                    ActivityInfo info = intent.resolveActivityInfo(pm, 0);
                    if (info != null && info.exported) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AppContext.getContext().startActivity(intent);
                    }
                } else {
                    Intent intent = pm.getLaunchIntentForPackage(className);
                    if (intent != null) {
                        AppContext.getContext().startActivity(intent);
                    }
                }
            } else {
                // An empty url only shows a toast; the page gets no callback.
                ToastUtil.show(AppContext.getContext(), R.string.lazada_plugin_url_is_null);
            }

        } else if (SellerAccountUtil.matches(event, "saveHtml")) {
            String html = biz.getString("html");
            String url = biz.getString("url");
            // expireTime is given in seconds and turned into milliseconds, so 60 becomes 60000; a
            // missing value gives 0.
            long expireTime = biz.getLongValue("expireTime") * 1000;
            // Only web pages can cache HTML. The html is stored under the page's own URL when url
            // is empty, or under url when its host equals the page's host. No callback is sent
            // either way.
            if (callbackContext instanceof WebViewCallbackContext) {
                String pageUrl = ((WebViewCallbackContext) callbackContext).getUrl();
                if (TextUtils.isEmpty(url) || (pageUrl != null && TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(pageUrl).getHost()))) {
                    QAPSDKManager.getInstance().getWebResourceAdapter().putCache(TextUtils.isEmpty(url) ? pageUrl : url, html, expireTime);
                }
            }
        } else if (SellerAccountUtil.matches(event, "uploadFileToLazada")) {
            // Reading and base64-encoding the file run as a background task, and the upload is
            // then sent through mtop with the same page callback.
            TaskRunner.execute(new Runnable() {
                @Override
                public void run() {
                    String localFile = Uri.decode(biz.getString("localFile"));
                    // A private file is given null base64 without being read, so it fails the same
                    // way as an unreadable one.
                    String base64 = isPrivateFile(localFile) ? null : FileParseUtil.toBase64(localFile);
                    if (SellerAccountUtil.isBlank(base64)) {
                        BridgeResult bridgeResult = new BridgeResult();
                        bridgeResult.setErrorMsg("file parse error");
                        bridgeResult.setErrorCode("QAP_FAILURE");
                        callbackContext.fail(bridgeResult);
                    } else {
                        com.alibaba.fastjson.JSONObject mtopParam = new com.alibaba.fastjson.JSONObject();
                        mtopParam.put("api", "mtop.lazada.lsms.image.upload");
                        mtopParam.put("v", "1.0");
                        mtopParam.put("ecode", "0");
                        mtopParam.put("post", "1");
                        mtopParam.put("timeout", "50000");
                        com.alibaba.fastjson.JSONObject param = new com.alibaba.fastjson.JSONObject();
                        param.put("base64", base64);
                        mtopParam.put("param", param);
                        // The JSON goes through mtop, which parses it again and uses the same
                        // listener logic as a page-issued request.
                        mtop(mtopParam.toJSONString(), callbackContext);
                    }
                }
            }, "uploadFileToLazada");
        } else if (SellerAccountUtil.matches(event, "flutterCrashReport")) {
            String msg = biz.getString("msg");
            String stacktrace = biz.getString("stacktrace");
            // The reported stack trace text becomes the message of the cause and msg the outer
            // message. The exception propagates out of caller to whatever invoked the bridge.
            RuntimeException runtimeException = new RuntimeException(stacktrace);
            throw new RuntimeException(msg, runtimeException);
        } else { //类似插件的事件处理
            // A registered ApiCaller gets a new instance through its no-arg constructor. If it
            // needs an activity result, it is given a saved request code and stored in
            // apiCallbackMap until onActivityResult reaches it. A failed instantiation is only
            // logged and sends no callback.
            Class<? extends ApiCaller> externalApi = apiCallerExternalMap.get(event);
            if (externalApi != null) {
                try {
                    ApiCaller caller = externalApi.newInstance();
                    if (caller.needsCallback()) {//需要回调，保存请求
                        caller.setRequestCode(saveRequest(event));
                        apiCallbackMap.put(caller.requestCode, caller);
                    }
                    caller.call(callbackContext, getRealContext(), biz);
                } catch (InstantiationException e) {
                    QAPLogUtils.d(TAG, "caller: " + e);
                } catch (IllegalAccessException e) {
                    QAPLogUtils.d(TAG, "caller: " + e);
                }
            }
        }
    }

    /**
     * Key passed to Logger.stat when a request starts and to Logger.statEnd on success.
     */
    public static int statCode = 1;

    /**
     * Whether the path lies in the app's private data folder, outside its cache folder (where the
     * page's own pictures, compressed ones among them, are written). Such a file is not the page's
     * to read.
     */
    private static boolean isPrivateFile(String path) {
        // A null path counts as not private, so callers go on to their own handling of a missing
        // path.
        if (path == null) {
            return false;
        }
        try {
            Context context = AppContext.getContext();
            // Canonical paths resolve ".." and links, and the added separator keeps prefixes
            // whole. With data dir /d/app and cache /d/app/cache: /d/app/files/x is private,
            // /d/app/cache/x is not, and /d/app2/x is not, since "/d/app2/" does not start with
            // "/d/app/".
            String file = new File(path).getCanonicalPath() + File.separator;
            String data = new File(context.getApplicationInfo().dataDir).getCanonicalPath() + File.separator;
            return file.startsWith(data) && !file.startsWith(context.getCacheDir().getCanonicalPath() + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved is treated as private, so it is refused.
            return true;
        }
    }


    /**
     * Forwards a click tracking event, with params converted to a Map; the page gets no reply.
     */
    @QAPPluginAnno(runOnUIThread = true)
    public void commitClickEvent(String param, CallbackContext callbackContext) {
        com.alibaba.fastjson.JSONObject argArray = JSON.parseObject(param);
        String pageName = argArray.getString("pageName");
        String controlName = argArray.getString("controlName");
        com.alibaba.fastjson.JSONObject params = argArray.getJSONObject("params");
        UtTracker.commitClick(pageName, controlName, JSON.toJavaObject(params, Map.class));
        Logger.logDebug(TAG, "commitClickEvent: pageName = " + pageName + ", controlName = "
                + controlName + ", params = " + (params == null ? "null" : params.toString()));
    }

    @QAPPluginAnno(runOnUIThread = false)
    public void dialog(String param, CallbackContext callbackContext) {
        com.alibaba.fastjson.JSONObject argArray = JSON.parseObject(param);
    }

    /**
     * The whole JSON goes to newRequest, and its CustomMTOPListener sends the reply.
     */
    @QAPPluginAnno(runOnUIThread = false)
    public void mtop(String param, CallbackContext callbackContext) {
        newRequest(callbackContext, JSON.parseObject(param));
    }

    /**
     * Cache-aware variant; see newRequestPost.
     */
    @QAPPluginAnno(runOnUIThread = false)
    public void mtopPost(String param, CallbackContext callbackContext) {
        newRequestPost(callbackContext, JSON.parseObject(param));
    }

    @QAPPluginAnno
    public void getStatusBarHeight(CallbackContext jsContext) {
        // The height is taken from the real page context and returned unchanged as the data.
        int statusHeight = QUI.getStatusBarHeight(getRealContext());
        BridgeResult res = new BridgeResult();
        res.setData(statusHeight);
        jsContext.success(res);
    }

    /**
     * Same eight user fields as the getUserInfo event of caller.
     */
    @QAPPluginAnno(runOnUIThread = true)
    public void userinfo(String params, final CallbackContext callbackContext) {

        JSONObject userData = new JSONObject();
        userData.put("user_id", LoginModule.getInstance().getUserId());
        userData.put("user_nick", LoginModule.getInstance().getUserNick());
        userData.put("avatar", LoginModule.getInstance().getAvatar());
        userData.put("seller_id", LoginModule.getInstance().getSellerId());
        userData.put("shop_name", LoginModule.getInstance().getShopName());
        userData.put("login_email", LoginModule.getInstance().getLoginEmail());
        userData.put("phone_num", LoginModule.getInstance().getPhoneNum());
        userData.put("seller_short_code", LoginModule.getInstance().getSellerShortCode());

        BridgeResult ret = new BridgeResult();
        ret.setData(userData);
        ret.setErrorCode("QAP_SUCCESS");
        callbackContext.success(ret);

    }

    public void showToast(String param, CallbackContext callbackContext) {
        com.alibaba.fastjson.JSONObject argArray = JSON.parseObject(param);
        String msg = argArray.getString("msg");
        // Shows msg as a short toast using the application context; no callback is sent.
        Toast.makeText(AppContext.getContext(), msg, Toast.LENGTH_SHORT).show();

    }

    public void log_d(String param, CallbackContext callbackContext) {
        com.alibaba.fastjson.JSONObject argArray = JSON.parseObject(param);
        // Logs with the tag and message supplied by the page; no callback is sent.
        Logger.logDebug(argArray.getString("tag"), argArray.getString("msg"));
    }

    public void log_i(String param, CallbackContext callbackContext) {
        com.alibaba.fastjson.JSONObject argArray = JSON.parseObject(param);
        Logger.logInfo(argArray.getString("tag"), argArray.getString("msg"));
    }

    @QAPPluginAnno(runOnUIThread = false)
    public void scan(String param, CallbackContext callbackContext) {
        // The scanner is only started from an Activity; otherwise nothing happens and no callback
        // is sent. The result is handled in the scan branch of onActivityResult.
        if (getRealContext() instanceof Activity) {
            QrScanner scanner = new QrScanner((Activity) getRealContext());
            scanner.setCaptureActivity(QapCaptureActivity.class);
            scanner.startScan(saveRequest("scan"));
        }
    }

    /**
     * Routes a result to whatever started it. Scan is answered here; codes 100 and 200 go to the
     * file selector; cropImage and openFeedback are matched by api name; code 300 goes to the
     * video recorder; anything else goes to a stored ApiCaller by request code. The superclass is
     * called after every branch.
     */
    @Override
    public void onActivityResult(CallbackContext callbackContext, String api,
                                 int requestCode, int resultCode, Intent data) {
        if ("scan".equals(api)) {
            BridgeResult ret = new BridgeResult();
            if (resultCode == Activity.RESULT_OK) {
                com.alibaba.fastjson.JSONObject obj = new com.alibaba.fastjson.JSONObject();
                // The scanned text goes through ScanResultUtil.formatResult, and a blank barcode
                // format is reported as "OTHER".
                obj.put("data", ScanResultUtil.formatResult(data.getStringExtra("SCAN_RESULT")));
                String type = data.getStringExtra("SCAN_RESULT_FORMAT");
                if (!StringEmptyUtils.isNotBlank(type)) {
                    type = "OTHER";
                }
                obj.put("type", type);
                ret.setData(obj);
                callbackContext.success(ret);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancelled scan is reported as QAP_CANCELED with the localized cancel text.
                ret.setErrorCode("QAP_CANCELED");
                ret.setErrorMsg(AppContext.getContext().getString(R.string.operator_canceled));
                callbackContext.fail(ret);
            } else {
                ret.setErrorCode("QAP_FAILURE");
                // Any other result code is echoed in the message; for example, 5 gives
                // "{activityResultCode:5 }".
                ret.setErrorMsg("{activityResultCode:" + resultCode + " }");
                callbackContext.fail(ret);
            }
        } else if ((requestCode == 100
                || requestCode == 200) && selectFiles != null) {
            // selectFiles 的请求码
            selectFiles.onActivityResult(requestCode, resultCode, data);
        } else if (TextUtils.equals("cropImage", api) && cropImage != null) {
            cropImage.onActivityResult(requestCode, resultCode, data);
        } else if (SellerAccountUtil.matches(api, "openFeedback")) {
            mOpenFeedback.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 300 && videoRecord != null) {
            videoRecord.onActivityResult(requestCode, resultCode, data);
        } else {
            //其它插件处理
            ApiCaller apiCaller = apiCallbackMap.get(requestCode);
            if (apiCaller != null) {
                apiCaller.onResult(callbackContext, requestCode, data);
                // Removed after delivery, so each stored caller receives one result.
                apiCallbackMap.remove(requestCode);
            }
        }

        super.onActivityResult(callbackContext, api, requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Drops the file selector so it is not held past the page's life.
        if (selectFiles != null) {
            selectFiles = null;
        }
        super.onDestroy();
    }

    /**
     * 注册外部JS API
     */
    public static void registerExternalJsApi(String api, Class<? extends ApiCaller> claszz) {
        if (apiCallerExternalMap != null) {
            // A later registration under the same api replaces the earlier class.
            apiCallerExternalMap.put(api, claszz);
        }
    }

    public static void unregisterExternalApi(String api) {
        // Only the event mapping goes; callers already waiting in apiCallbackMap still get their
        // results.
        if (apiCallerExternalMap != null) {
            apiCallerExternalMap.remove(api);
        }
    }


    /**
     * Builds an mtop call from the bridge JSON: api; v, which defaults to "*"; ecode, isHttps,
     * isSec and post flags, each true only for the string "1"; timer as the timeout; optional
     * dataType; and every param value as a string plus a sid. The same values are stored in
     * MtopRequestParams2 so a session retry can send them again.
     */
    private void newRequest(final CallbackContext callbackContext, com.alibaba.fastjson.JSONObject argArray) {

        // Resets the static retry flag that onEvent sets when it retries.
        mSessionInvalidRetry = false;

        String mtopRequest = argArray.getString("api");
        Logger.info(Module.QAP, TAG, " mtopRequest:" + mtopRequest);

        String isEcode = argArray.getString("ecode");
        boolean needEcode = SellerAccountUtil.isEqual(isEcode, "1");
        Map<String, String> inputParamsData = new HashMap<String, String>();
        // A missing "param" object throws inside this try and is only logged. The request still
        // goes out, with an empty map and no sid, because sid is added after the loop.
        try {
            com.alibaba.fastjson.JSONObject paramData = argArray.getJSONObject("param");
            for (String paramKey : paramData.keySet()) {
                inputParamsData.put(paramKey, paramData.getString(paramKey));
            }
            if (AppContext.isMainProcess()) {
                // sid comes from the local session in the main process, or from PluginService in
                // other processes; with no service, none is added.
                inputParamsData.put("sid", AppContext.getSession().getSessionId());
            } else {
                PluginService pluginService = QapManager.getInstance().getService();
                if (pluginService != null) {
                    inputParamsData.put("sid", pluginService.getSid());
                }
            }
        } catch (Exception ex) {
            Logger.error(Module.QAP, TAG, "mtop Request Fail：" + ex.getMessage());
        }

        String version = argArray.getString("v");
        if (SellerAccountUtil.isEmpty(version)) {
            // "*" is used when v is missing or empty.
            version = "*";
        }

        String isHttps = argArray.getString("isHttps");
        boolean https = SellerAccountUtil.isEqual(isHttps, "1");

        String isSec = argArray.getString("isSec");
        boolean secure = SellerAccountUtil.isEqual(isSec, "1");

        String isPost = argArray.getString("post");
        boolean post = SellerAccountUtil.isEqual(isPost, "1");

        int timeout = argArray.getIntValue("timer");
        String dataType = null;
        if (argArray.containsKey("dataType")) {
            dataType = argArray.getString("dataType");
        }

        MtopRequestParams2 paramWrapper = new MtopRequestParams2();
        paramWrapper.apiName = mtopRequest;
        paramWrapper.version = version;
        paramWrapper.needEcode = needEcode;
        // Requests from the bridge always require a session, which is what makes the
        // session-invalid retry possible.
        paramWrapper.sessionRequired = true;

        paramWrapper.https = https;
        paramWrapper.secure = secure;
        paramWrapper.post = post;
        paramWrapper.timeout = timeout;
        paramWrapper.dataType = dataType;
        paramWrapper.params = inputParamsData;

        Logger.stat(statCode, TAG);

        NetUtil.requestMtop(mtopRequest, version, needEcode, true /**sessionRequired*/,
                inputParamsData, https, secure, post, timeout, dataType,
                new CustomMTOPListener(callbackContext, paramWrapper));

    }

    /**
     * Reads the same fields as newRequest, plus onlyCache. Only the api name and params reach
     * NetUtil; the other fields only go into the wrapper that a session retry would use.
     */
    private void newRequestPost(final CallbackContext callbackContext, com.alibaba.fastjson.JSONObject argArray) {

        String mtopRequest = argArray.getString("api");


        // onlyCache is false when the field is missing.
        boolean onlyCache = argArray.getBoolean("onlyCache") == null ? false : argArray.getBoolean("onlyCache");

        Logger.info(Module.QAP, TAG, " mtopRequest:" + mtopRequest);

        String isEcode = argArray.getString("ecode");
        boolean needEcode = SellerAccountUtil.isEqual(isEcode, "1");
        Map<String, String> inputParamsData = new HashMap<String, String>();
        try {
            com.alibaba.fastjson.JSONObject paramData = argArray.getJSONObject("param");
            for (String paramKey : paramData.keySet()) {
                inputParamsData.put(paramKey, paramData.getString(paramKey));
            }
            if (AppContext.isMainProcess()) {
                inputParamsData.put("sid", AppContext.getSession().getSessionId());
            } else {
                PluginService pluginService = QapManager.getInstance().getService();
                if (pluginService != null) {
                    inputParamsData.put("sid", pluginService.getSid());
                }
            }
        } catch (Exception ex) {
            Logger.error(Module.QAP, TAG, "mtop Request Fail：" + ex.getMessage());
        }

        String version = argArray.getString("v");
        if (SellerAccountUtil.isEmpty(version)) {
            version = "*";
        }

        String isHttps = argArray.getString("isHttps");
        boolean https = SellerAccountUtil.isEqual(isHttps, "1");

        String isSec = argArray.getString("isSec");
        boolean secure = SellerAccountUtil.isEqual(isSec, "1");

        String isPost = argArray.getString("post");
        boolean post = SellerAccountUtil.isEqual(isPost, "1");

        int timeout = argArray.getIntValue("timer");
        String dataType = null;
        if (argArray.containsKey("dataType")) {
            dataType = argArray.getString("dataType");
        }

        MtopRequestParams2 paramWrapper = new MtopRequestParams2();
        paramWrapper.apiName = mtopRequest;
        paramWrapper.version = version;
        paramWrapper.needEcode = needEcode;
        paramWrapper.sessionRequired = true;

        paramWrapper.https = https;
        paramWrapper.secure = secure;
        paramWrapper.post = post;
        paramWrapper.timeout = timeout;
        paramWrapper.dataType = dataType;
        paramWrapper.params = inputParamsData;

        Logger.stat(statCode, TAG);

        // Reused for every reply, so cache, success and error all reach the same page callback and
        // share the same retry state.
        final CustomMTOPListener cMTOPListener = new CustomMTOPListener(callbackContext, paramWrapper);
        AbsMtopCacheResultListener absMtopCacheResultListener = new AbsMtopCacheResultListener() {
            // Holds the last cached data so onCacheHit can answer with it; it stays null if
            // onCache never ran.
            JSONObject ret;

            // With onlyCache the cached data is sent at once; otherwise it waits here until
            // onCacheHit.
            @Override
            public void onCache(org.json.JSONObject data) {
                ret = data == null ? null : JSON.parseObject(data.toString());
                //仅仅接口缓存
                if (onlyCache) {
                    cMTOPListener.onGetData(ret);
                }
            }

            @Override
            public void onCacheHit() {
                //接口和缓存命中
                cMTOPListener.onGetData(ret);
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                // Errors go through CustomMTOPListener, so the session retry applies. The retry
                // re-sends through NetUtil.requestMtop, not through the cache request.
                cMTOPListener.onError(i, mtopResponse, o);
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                // The data part of the response is re-parsed into a fastjson object; a parse
                // failure is reported through HandleError.
                try {
                    cMTOPListener.onGetData(JSON.parseObject(mtopResponse.getDataJsonObject().toString()));
                } catch (Exception e) {
                    //解析出错，通知错误
                    e.printStackTrace();
                    cMTOPListener.HandleError(i, mtopResponse, o, e);
                }
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                cMTOPListener.onSystemError(i, mtopResponse, o);
            }

            @Override
            public void onResponseSuccess(String s, String s1, org.json.JSONObject jsonObject) {

            }

            @Override
            public void onResponseError(String s, String s1, org.json.JSONObject jsonObject) {

            }
        };
        // Cache-only requests also pass a null as their last argument.
        if (onlyCache) {
            NetUtil.requestMtopCacheOnly(mtopRequest,
                    inputParamsData,
                    absMtopCacheResultListener, null);
        } else {
            NetUtil.requestMtopCache(mtopRequest,
                    inputParamsData,
                    absMtopCacheResultListener);
        }


    }

    /**
     * Runs on the main thread. If the tracked dialog is already showing, it answers QAP_SUCCESS
     * with "dialog already showing" and shows nothing. Otherwise it builds a dialog using only the
     * non-empty title, content and button labels, and each user action answers with event
     * onConfirm or onCancel.
     */
    private void showDialog(CallbackContext jsCallbackContext, com.alibaba.fastjson.JSONObject argument) {

        if (mCurrentDialog != null && mCurrentDialog.isShowing()) {
            BridgeResult ret = new BridgeResult();
            ret.setErrorMsg("dialog already showing");
            ret.setErrorCode("QAP_SUCCESS");
            jsCallbackContext.success(ret);
            return;
        }

        String title = argument.getString("title");
        String content = argument.getString("content");
        String confirm = argument.getString("confirm");
        String cancel = argument.getString("cancel");

        // A button whose label is empty is left out, so a dialog with neither label has no
        // buttons.
        CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder();
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if(!TextUtils.isEmpty(content)){
            builder.setContent(content);
        }
        CustomDialog.DialogActionListener listener = new CustomDialog.DialogActionListener() {
            @Override
            public void onCancel(CustomDialog dialog) {
                BridgeResult ret = new BridgeResult();
                JSONObject data = new JSONObject();
                data.put("event", "onCancel");
                ret.setData(data);
                ret.setErrorCode("QAP_SUCCESS");
                jsCallbackContext.success(ret);
            }

            @Override
            public void onConfirm(CustomDialog dialog) {
                // Dismisses the dialog before replying, so the page sees onConfirm after it has
                // closed.
                dialog.dismiss();
                BridgeResult ret = new BridgeResult();
                JSONObject data = new JSONObject();
                data.put("event", "onConfirm");
                ret.setData(data);
                ret.setErrorCode("QAP_SUCCESS");
                jsCallbackContext.success(ret);
            }
        };
        if (!TextUtils.isEmpty(confirm)) {
            builder.setConfirm(confirm, listener);
        }
        if (!TextUtils.isEmpty(cancel)) {
            builder.setCancel(cancel, listener);
        }

        // Replaces the tracked dialog; hideDialog and the back-key handler below act on this
        // field.
        mCurrentDialog = builder.build(getRealContext());
        // Touches outside do nothing, so the page only hears about buttons or the back key.
        mCurrentDialog.setCanceledOnTouchOutside(false);
        mCurrentDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key is answered as onCancel; the dialog is dismissed and the key is
                // consumed. Other keys fall through to the default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    BridgeResult ret = new BridgeResult();
                    JSONObject data = new JSONObject();
                    data.put("event", "onCancel");
                    ret.setData(data);
                    ret.setErrorCode("QAP_SUCCESS");
                    jsCallbackContext.success(ret);
                    mCurrentDialog.dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });
        mCurrentDialog.show();
    }

    /**
     * Dismisses the tracked dialog if it is showing and clears the field either way. It always
     * answers success, even when there was no dialog.
     */
    private void hideDialog(CallbackContext context) {
        if (mCurrentDialog != null && mCurrentDialog.isShowing()) {
            mCurrentDialog.dismiss();
            mCurrentDialog = null;
        } else if (mCurrentDialog != null) {
            mCurrentDialog = null;
        }
        BridgeResult ret = new BridgeResult();
        ret.setErrorMsg("success");
        ret.setErrorCode("QAP_SUCCESS");
        context.success(ret);
    }

    /**
     * Asks for storage read and write permission. On grant, ShareImageTask saves and shares the
     * image; on denial, the page gets QAP_FAILURE. The hint text is shown with the request.
     */
    private void shareImage(Drawable drawable, String imageUrl, String title, CallbackContext callbackContext) {
        PermissionManager.PermissionRequest request = PermissionManager.request(AppContext.getContext(),
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
        String hint = AppContext.getContext().getResources().getString(R.string.lazada_upgrade_version_storage_permission_request_hint);
        request.setHint(hint);
        request.setOnGranted(new ShareImageTask(this, imageUrl, drawable, title, callbackContext));
        request.setOnDenied(new Runnable() {
            @Override
            public void run() {
                BridgeResult ret = new BridgeResult();
                ret.setErrorCode("QAP_FAILURE");
                callbackContext.fail(ret);
            }
        });
        request.execute();
    }
}
