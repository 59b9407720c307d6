/*
 * Routes bridge calls from a page container to named API plugins and reports results or failures
 * through callbacks. A call enters at callApiPlugin and passes the registered synchronous and
 * asynchronous auth checks. afterCallMethod then finds a registered ApiPlugin class, instantiated
 * once per manager, or falls back to a WVApiPlugin entry. Depending on annotation and return type,
 * the method runs on the main thread, on one shared background thread, or directly on the caller's
 * thread; queued work and failure reports with a callback travel as Messages to handleMessage.
 * Callbacks are cached so that onActivityResult can route a later activity result to the plugin
 * that started it.
 */
package com.taobao.qianniu.qap.bridge;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVAsyncAuthCheck;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVCallMethodContext;
import android.taobao.windvane.jsbridge.WVJSAPIAuthCheck;
import android.taobao.windvane.jsbridge.WVJsbridgeService;
import android.taobao.windvane.jsbridge.WVPluginEntryManager;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.util.TaoLog;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.taobao.qianniu.qap.container.IPageContext;
import com.taobao.qianniu.qap.exceptions.BridgeException;
import com.taobao.qianniu.qap.utils.QAPLogUtils;

import androidx.collection.LruCache;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 插件桥接管理器
 */
public class ApiPluginManager implements Handler.Callback {

    private static final String sTag = "ApiPluginManager";

    /**
     * Process-wide registry from the name a page uses to a plugin class, shared by all managers.
     * Re-registering a name replaces the class, but a manager that already built an instance keeps
     * using it, because getApiPlugin checks pluginPool first.
     */
    private static Map<String, Class<? extends ApiPlugin>> pluginMap = new ConcurrentHashMap<>();

    /**
     * Synchronous auth checks shared by every manager. A call proceeds only when at least one of
     * them returns true, so with an empty list every call is refused with QAP_NO_PERMISSION. A
     * copy-on-write list lets registration happen while a call iterates over a snapshot.
     */
    private static List<QAPApiAuthCheck> sPreprocessor = new CopyOnWriteArrayList<>();

    /**
     * Asynchronous auth checks. The first one that returns true takes over the call and later
     * resumes or refuses it through its callback.
     */
    private static List<QAPAsyncApiAuthCheck> sAyncPreprocessor = new CopyOnWriteArrayList<>();

    /** 调用execute */
    public static final int CALL_EXECUTE = 0;
    /** 调用wvexecute */
    public static final int CALL_WVEXECUTE = 1;
    /** api未找到 */
    public static final int NO_METHOD = 2;
    /** 调用异常 */
    public static final int EXCEPTION = 3;

    /**
     * Message type for a refused call, handled on the main thread as a QAP_NO_PERMISSION failure.
     */
    public static final int NO_PERMISSION = 6;

    /**
     * Message type that onDestroy sends to the background handler; with a null context,
     * handleMessage only acknowledges it.
     */
    public static final int CLOSE = 7;

    /**
     * One background thread shared by all managers in the process and started once when the class
     * loads. Void plugin methods without the UI annotation run on it one at a time, in send order.
     */
    private static HandlerThread sHandlerThread = new HandlerThread("ApiPluginManager");
    static {
        sHandlerThread.start();
    }

    /**
     * 注册js桥接拦截器
     * @param preprocessor
     */
    public static void registerApiPreprocessor(QAPApiAuthCheck preprocessor) {
        // Appended, so checks are consulted in registration order; adding the same instance twice
        // makes it appear twice.
        sPreprocessor.add(preprocessor);
    }

    /**
     * 注册异步js桥接拦截器
     * @param preprocessor
     */
    public static void registerAsyncApiPreprocessor(QAPAsyncApiAuthCheck preprocessor) {
        sAyncPreprocessor.add(preprocessor);
    }

    /**
     * 反注册js拦截器
     * @param preprocessor
     */
    public static void unregisterApiPreprocessor(QAPApiAuthCheck preprocessor) {
        // List.remove drops only the first matching entry.
        sPreprocessor.remove(preprocessor);
    }

    /**
     * 反注册异步js拦截器
     * 
     * @param preprocessor
     */
    public static void unregisterAsyncApiPreprocessor(QAPAsyncApiAuthCheck preprocessor) {
        sAyncPreprocessor.remove(preprocessor);
    }

    /**
     * 注册Api Plugin到管理器
     * 
     * @param className
     * @param pluginClass
     */
    public static void registerApiPlugin(String className, Class<? extends ApiPlugin> pluginClass) {
        // TextUtils.isEmpty treats null and "" alike, so both are rejected.
        if (TextUtils.isEmpty(className)) {
            throw new IllegalArgumentException("className must not blank.");
        }
        if (pluginClass == null) {
            throw new IllegalArgumentException("clazz must not blank.");
        }
        // put replaces any class already registered under this name.
        pluginMap.put(className, pluginClass);
    }

    /**
     * 注销Api Plugin到管理器
     * 
     * @param className
     */
    public static void unregisterApiPlugin(String className) {
        if (TextUtils.isEmpty(className)) {
            throw new IllegalArgumentException("className must not blank.");
        }
        // Instances already pooled under this name by existing managers stay in use.
        pluginMap.remove(className);
    }

    /**
     * Plugin instances owned by this manager, created lazily by getApiPlugin; these are the ones
     * that receive the lifecycle calls.
     */
    private Map<String, ApiPlugin> pluginPool = new ConcurrentHashMap<>();

    /**
     * Callbacks of calls whose plugin may later receive an activity result, keyed by request code
     * plus class name, or by class name alone. It holds at most 30 entries and evicts the least
     * recently used.
     */
    private LruCache<String, CallbackContext> callbackMap = new LruCache<>(30);

    /**
     * Page context passed to auth checks and plugins; it also supplies the plugin id used in log
     * lines.
     */
    private IPageContext mContainer;

    /**
     * Delivers to the main thread: UI-annotated calls, WV calls, and all failure reports.
     */
    private Handler mHandler;

    /**
     * Delivers to the shared background thread; used for void calls and for CLOSE.
     */
    private Handler mThreadHandler;

    /**
     * WebView handed to WVPluginEntryManager and WVCallBackContext; fireEvent from WV plugins is
     * forwarded to it.
     */
    private IWVWebView mWVWebview;

    /**
     * Created on the first WV lookup and kept for the lifetime of the manager.
     */
    private WVPluginEntryManager pluginEntryManager;

    /**
     * 构造函数
     * 
     * @param container 容器的对象
     */
    public ApiPluginManager(IPageContext container) {
        mContainer = container;
        // Both handlers route their messages to this instance's handleMessage; which thread runs
        // it depends only on the handler that sent the message.
        mHandler = new Handler(Looper.getMainLooper(), this);
        mThreadHandler = new Handler(sHandlerThread.getLooper(), this);
    }

    /**
     * 调用插件
     * 
     * @param context Context对象
     * @param requestContext 请求对象
     * @param callMethodContext 调用上下文对象
     * @return 调用返回结果
     * @throws BridgeException 异常信息
     */
    private Object afterCallMethod(Context context, final RequestContext requestContext,
            final QAPCallMethodContext callMethodContext) throws BridgeException {
        // This call sits outside the try below, so a BridgeException from instantiation propagates
        // to the caller instead of becoming a failure result here.
        ApiPlugin plugin = getApiPlugin(context, requestContext.className);
        if (plugin != null) {
            // Stored so that handleMessage can later invoke the same instance.
            callMethodContext.classinstance = plugin;
            Method method;
            try {
                if (callMethodContext.callbackContext == null) {
                    // The signature depends on whether a callback exists: methodName(String)
                    // without one, methodName(String, CallbackContext) with one. A plugin that
                    // only has the other overload ends in QAP_API_NOT_FOUND.
                    method = plugin.getClass().getMethod(requestContext.methodName,
                            String.class);
                } else {
                    //有callbackContext
                    method = plugin.getClass().getMethod(requestContext.methodName,
                            String.class, CallbackContext.class);
                }
                // Three dispatch paths follow. UI-annotated methods are queued on the main thread,
                // other void methods are queued on the background thread, and methods that return
                // a value run right here. The queued paths return null, so the caller gets the
                // outcome only through the callback.
                if (isRunInUIThread(method)) {
                    //如果方法在主线程执行，将执行请求包装为任务消息，发送主线程执行(异步)
                    startCall(mHandler, CALL_EXECUTE, callMethodContext);
                    return null;
                } else {
                    //不在在主线程执行，如果是无返回值的方法，则调用异步执行分支
                    if (TextUtils.equals("void", method.getReturnType().getSimpleName())) {
                        if (mThreadHandler != null) {
                            startCall(mThreadHandler, CALL_EXECUTE, callMethodContext);
                        }
                        return null;
                    } else {
                        //有返回值的方法
                        CallbackContext currentCallbackContext = callMethodContext.callbackContext;
                        if (currentCallbackContext == null) {
                            //在同步线程执行方法(同步)
                            return method.invoke(plugin, requestContext.params);
                        } else {
                            //调用方法
                            final Object ret = method.invoke(plugin, requestContext.params, currentCallbackContext);
                            // The plugin may report a request code, which lets several pending
                            // requests of one class be told apart. Example: code 100 with class
                            // "Camera" gives the key "100Camera"; code -1 gives the key "Camera".
                            int requestCode = plugin.getCacheRequestCode();
                            //缓存回调
                            if (requestCode != -1) {
                                callbackMap.put(requestCode + requestContext.className, callMethodContext.callbackContext);
                            } else {
                                callbackMap.put(requestContext.className, callMethodContext.callbackContext);
                            }
                            return ret;
                        }
                    }
                }

            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                //如果方法找不到，则调用api_not_found
                return callNoMethod(callMethodContext);

            } catch (Exception e) {
                // Method.invoke wraps the plugin's own exception in InvocationTargetException, so
                // the cause is unwrapped below to report the plugin's real error.
                if (mContainer != null) {
                    QAPLogUtils.e(mContainer.getPluginId(), "api执行失败:", e);
                }
                //如果在执行过程中出现异常，则调用失败结果
                return callException(callMethodContext, e.getCause() != null?e.getCause():e);
            }
        }
        // Reached only when no ApiPlugin class is registered under the requested name.
        if(requestContext.useWV){
            if (WVJsbridgeService.getJSBridgePreprocessors() != null && !WVJsbridgeService.getJSBridgePreprocessors().isEmpty()
                    && mContainer != null) {
                // Unlike the QAP checks above, every ZenlaRex preprocessor must pass here. The
                // first refusal ends the call.
                for (WVJSAPIAuthCheck preprocessor : WVJsbridgeService.getJSBridgePreprocessors()) {
                    if (!preprocessor.apiAuthCheck(mContainer.getValue(), requestContext.className, requestContext.methodName,
                            requestContext.params)) {
                        return callNoPermission(callMethodContext);
                    }
                }

            }
            if (WVJsbridgeService.getJSBridgeayncPreprocessors() != null
                    && !WVJsbridgeService.getJSBridgeayncPreprocessors().isEmpty() && mContainer != null) {
                WVAsyncAuthCheck preprocessor;
                boolean asyncCheck = false;
                for (Iterator<WVAsyncAuthCheck> i = WVJsbridgeService.getJSBridgeayncPreprocessors().iterator(); i.hasNext();) {
                    preprocessor = i.next();
                    // Each check gets a fresh WVCallMethodContext carrying the same class, method
                    // and params.
                    WVCallMethodContext webviewrequestContext = new WVCallMethodContext();
                    webviewrequestContext.objectName = requestContext.className;
                    webviewrequestContext.methodName = requestContext.methodName;
                    webviewrequestContext.params = requestContext.params;
                    WVAsyncAuthCheck.AsyncAuthCheckCallBack authCheckCallBack = new WVAsyncAuthCheck.AsyncAuthCheckCallBack() {

                        @Override
                        public void callBackSuccess(String arg0, WVCallMethodContext arg1) {
                            // On approval the call resumes at the WV plugin lookup and skips the
                            // checks that already ran.
                            afterCallWVMethod(context, requestContext, callMethodContext);
                        }

                        @Override
                        public void callBackFail(String arg0, WVCallMethodContext arg1) {
                            callNoPermission(callMethodContext);
                        }
                    };
                    asyncCheck =
                            preprocessor.AsyncapiAuthCheck(mContainer.getValue(), webviewrequestContext,
                                    authCheckCallBack);
                    // The first async ZenlaRex check that accepts the call owns it. Its callback
                    // later dispatches the call or refuses it, so nothing more happens here.
                    if (asyncCheck) {
                        TaoLog.w(sTag, "enter  WVAsyncAuthCheck preprocessor  ");
                        return null;
                    }
                }

            }
            // False means no WV entry matched, so the call falls through to callNoMethod.
            if (afterCallWVMethod(context, requestContext, callMethodContext)) {
                return null;
            }
        }
        // Also reached when useWV is false, or when no ZenlaRex plugin matches.
        return callNoMethod(callMethodContext);
    }

    private boolean afterCallWVMethod(Context context, final RequestContext requestContext,
            final QAPCallMethodContext callMethodContext) {
        // getWVApiPlugin may rewrite className and methodName on requestContext, and later error
        // messages then show the rewritten names.
        WVApiPlugin wvApiPlugin = getWVApiPlugin(context, requestContext);
        // This always dispatches to the main thread. True means a ZenlaRex plugin was found, not
        // that the call succeeded.
        if (wvApiPlugin != null) {
            callMethodContext.classinstance = wvApiPlugin;
            startCall(mHandler, CALL_WVEXECUTE, callMethodContext);
            return true;
        }
        return false;
    }

    /**
     * 执行在Qap中定义api请求
     * 
     * @param context Context对象
     * @param requestContext 请求内容
     * @param callbackContext 回调通道对象
     * @return 最终的执行结果
     */
    private Object callApiPluginTask(Context context, final RequestContext requestContext,
            final CallbackContext callbackContext) {

        // This single context carries the request, the callback and the resolved instance through
        // every later step, including queued messages and async callbacks.
        final QAPCallMethodContext callMethodContext = new QAPCallMethodContext();
        callMethodContext.callbackContext = callbackContext;
        callMethodContext.requestContext = requestContext;

        try {
            // 预处理
            boolean result = false;
            QAPAsyncApiAuthCheck asyncPreprocessor;
            // After the first check returns true, later checks are skipped but the loop still runs
            // to the end, so order decides which checks are consulted. Example: with checks A and
            // B, if A returns true then B is never called.
            for (QAPApiAuthCheck preprocessor : sPreprocessor) {
                if (!result) {
                    result = preprocessor.apiAuthCheck(mContainer, requestContext);
                }
            }
            // 同步校验不通过，直接返回结果
            if (!result) {
                return callNoPermission(callMethodContext);
            }

            boolean asyncResult = false;
            // Each check gets its own callback bound to this call; once one check returns true,
            // the later ones are not called.
            for (Iterator<QAPAsyncApiAuthCheck> i = sAyncPreprocessor.iterator(); i.hasNext();) {
                asyncPreprocessor = i.next();

                QAPAsyncApiAuthCheck.AsyncAuthCheckCallBack authCheckCallBack = new QAPAsyncApiAuthCheck.AsyncAuthCheckCallBack() {

                    @Override
                    public void callBackSuccess(RequestContext requestContext) {
                        try {
                            // Runs on whichever thread the check uses to call back. The return
                            // value of afterCallMethod is dropped, so only the callback reports
                            // the outcome.
                            ApiPluginManager.this.afterCallMethod(context, requestContext, callMethodContext);
                        } catch (BridgeException e) {
                            // A BridgeException here comes from plugin instantiation in
                            // getApiPlugin.
                            callException(callMethodContext, e);
                            if(mContainer != null){
                                QAPLogUtils.e(mContainer.getPluginId(), "api执行失败:", e);
                            }
                        }
                    }

                    @Override
                    public void callBackFail(RequestContext requestContext) {
                        callNoPermission(callMethodContext);
                    }
                };
                if (!asyncResult) {
                    asyncResult = asyncPreprocessor.asyncApiAuthCheck(mContainer, requestContext, authCheckCallBack);
                }
            }
            // 异步校验中，由回调继续执行
            if (asyncResult) {
                TaoLog.w(sTag, "enter  QAPAsyncApiAuthCheck preprocessor  ");
                return null;
            }
            // Reached when a synchronous check approved and no asynchronous check took ownership.
            return afterCallMethod(context, requestContext, callMethodContext);
        } catch (Throwable e) {
            if(mContainer != null){
                QAPLogUtils.e(mContainer.getPluginId(), "api调用失败.", e);
            }
            return callException(callMethodContext, e.getCause()!=null?e.getCause():e);
        }
    }

    /**
     * Returns the map's live key view, so later registrations and removals show up in it.
     */
    public static Set<String> getAllPluginNames(){
        return pluginMap.keySet();
    }
    /**
     * 获取以注册的插件
     * 
     * @param className 请求的插件类名
     * @return 返回插件实例，未注册时为null
     * @throws BridgeException 当插件实例化异常时
     */
    public ApiPlugin getApiPlugin(Context ctx, String className) throws BridgeException {
        if (TextUtils.isEmpty(className)) {
            throw new IllegalArgumentException("className must not blank.");
        }
        // The instance cache is tried first; the class registry is consulted only on a miss.
        ApiPlugin plugin = pluginPool.get(className);
        if (plugin == null) {
            Class<? extends ApiPlugin> pluginClass = pluginMap.get(className);
            if (pluginClass != null) {
                try {
                    // newInstance needs an accessible no-argument constructor. Any failure,
                    // including one thrown by initialize, becomes a BridgeException and nothing is
                    // pooled.
                    plugin = pluginClass.newInstance();
                    plugin.initialize(ctx, mContainer);
                    pluginPool.put(className, plugin);
                } catch (Exception e) {
                    throw new BridgeException(e);
                }
            }
        }
        // Null means the name is not registered, and callers then try the WV path.
        return plugin;
    }

    /**
     * 事件
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Runs on the main thread or the background thread, depending on which handler sent the
        // message.
        final QAPCallMethodContext callMethodContext = (QAPCallMethodContext) msg.obj;
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("handleMessage with type:").append(msg.what);
        if(callMethodContext != null && callMethodContext.requestContext!=null){
            logBuilder.append(" className:").append(callMethodContext.requestContext.className);
            logBuilder.append(" methodName:").append(callMethodContext.requestContext.methodName);
        }
        if(mContainer != null){
            QAPLogUtils.d(mContainer.getPluginId(), logBuilder.toString(),
                    callMethodContext==null?"":" params:"+callMethodContext.requestContext.params);
        }
        // Only CLOSE is expected without a context; any other type with a null context is logged
        // and reported as unhandled.
        if (callMethodContext == null) {
            if (msg.what == CLOSE) {
                return true;
            }
            TaoLog.e(sTag, "CallMethodContext is null, and do nothing.");
            return false;
        }
        final RequestContext requestContext = callMethodContext.requestContext;
        final CallbackContext callbackContext = callMethodContext.callbackContext;
        switch (msg.what) {
            case CALL_EXECUTE:
                // classinstance was set by afterCallMethod before the message was sent.
                ApiPlugin plugin = (ApiPlugin) callMethodContext.classinstance;
                try {
                    if (callbackContext == null) {
                        // The method is looked up again with the same signature rule as in
                        // afterCallMethod, and its return value is discarded.
                        Method method = plugin.getClass().getMethod(requestContext.methodName, String.class);
                        method.invoke(plugin, requestContext.params);
                    } else {
                        Method method = plugin.getClass().getMethod(requestContext.methodName, String.class, CallbackContext.class);
                        method.invoke(plugin, requestContext.params, callbackContext);
                        // The request code is read after the call, so a code the plugin sets
                        // during the call is the one used for the cache key.
                        int requestCode = plugin.getCacheRequestCode();
                        if (requestCode != -1) {
                            callbackMap.put(requestCode + requestContext.className, callbackContext);
                        } else {
                            callbackMap.put(requestContext.className, callbackContext);
                        }
                    }

                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    //调用失败
                    callNoMethod(callMethodContext);

                } catch (Exception e) {
                    if(mContainer != null){
                        QAPLogUtils.e(mContainer.getPluginId(), "api执行失败:", e);
                    }
                    callException(callMethodContext, e.getCause()!=null?e.getCause():e);
                }
                return true;
            case CALL_WVEXECUTE:
                WVApiPlugin wvApiPlugin = (WVApiPlugin) callMethodContext.classinstance;
                // Empty params are replaced by "{}" before being passed to ZenlaRex. A false
                // result from executeSafe is reported as not found.
                if(!wvApiPlugin.executeSafe(requestContext.methodName, TextUtils.isEmpty(requestContext.params) ? "{}"
                        : requestContext.params, new WVCallBackContext(mWVWebview) {

                    @Override
                    public void success(String message) {
                        BridgeResult bridgeResult = new BridgeResult();
                        bridgeResult.setData(message);
                        callbackContext.success(bridgeResult);
                    }

                    @Override
                    public void error(String message) {
                        BridgeResult bridgeResult = new BridgeResult();
                        // WV errors map to QAP_FAILURE carrying the plugin's message.
                        bridgeResult.setErrorCode("QAP_FAILURE");
                        bridgeResult.setErrorMsg(message);
                        callbackContext.fail(bridgeResult);
                    }

                    @Override
                    public void fireEvent(String event, String data) {
                        // Events go straight to the stored WebView rather than through
                        // callbackContext.
                        ApiPluginManager.this.mWVWebview.fireEvent(event, data);
                    }
                })){
                //调用失败
                  callNoMethod(callMethodContext);
                }
                return true;
            // NO_METHOD, EXCEPTION and NO_PERMISSION come only from callNoMethod, callException
            // and callNoPermission. Those send a message only when a callback exists, so
            // callbackContext is non-null here.
            case NO_METHOD:
                //调用失败
                BridgeResult result = new BridgeResult();
                result.setErrorCode("QAP_API_NOT_FOUND");
                result.setErrorMsg("method name not found, className:" + requestContext.className + " methodName:"
                        + requestContext.methodName);
                callbackContext.fail(result);
                return true;
            case EXCEPTION:
                // callException put throwable.toString() in the "data" extra, for example
                // "java.lang.IllegalStateException: busy".
                String message = callMethodContext.data.getStringExtra("data");
                if (TextUtils.isEmpty(message)) {
                    message = "Exception";
                }
                //调用失败
                result = new BridgeResult();
                result.setErrorCode("QAP_FAILURE");
                result.setErrorMsg(message);
                callbackContext.fail(result);
                return true;
            case NO_PERMISSION:
                result = new BridgeResult();
                result.setErrorCode("QAP_NO_PERMISSION");
                callbackContext.fail(result);
                return true;
            // Unknown types, including CLOSE sent with a context, are reported as unhandled.
            default:
                return false;
        }
    }

    /**
     * 判断方法是否在主线程执行
     * 
     * @param method
     * @return
     */
    public boolean isRunInUIThread(Method method){
        // Only an explicit runOnUIThread of true moves a call to the main thread; unannotated
        // methods never go there.
        QAPPluginAnno anno = method.getAnnotation(QAPPluginAnno.class);
        if(anno != null && anno.runOnUIThread()){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Activity回调处理
     * 
     * @param context Context对象
     * @param qAPPageContext QAPPageContext对象
     * @param requestContext RequestContext对象
     * @param callbackContext CallbackContext对象
     * @param recoverMode 是否恢复现场
     * @param requestCode 请求值对象
     * @param resultCode 结果返回值对象
     * @param data 传递参数对象
     */
    public void onActivityResult(Context context, IPageContext qAPPageContext, RequestContext requestContext,
            CallbackContext callbackContext, boolean recoverMode, int requestCode, int resultCode, Intent data) {

        if (TextUtils.isEmpty(requestContext.className)) {
            if(mContainer != null){
                QAPLogUtils.w(mContainer.getPluginId(), "skip to call api plugin,because the className parameter is blank.");
            }
            return;
        }
        // The key with the request code is tried first, then the bare class name, matching how
        // calls are cached. Because entries are removed, a cached callback serves only one result.
        // Example: requestCode 100 with class "Camera" tries "100Camera", then "Camera".
        CallbackContext cacheCallbackContext = callbackMap.remove(requestCode + requestContext.className);
        if (cacheCallbackContext == null) {
            cacheCallbackContext = callbackMap.remove(requestContext.className);
        }
        // A cached callback takes priority over the one passed in.
        if (cacheCallbackContext != null) {
            callbackContext = cacheCallbackContext;
        }

        if (callbackContext == null) {
            if(mContainer!=null){
                QAPLogUtils.e(mContainer.getPluginId(), "skip to call api plugin,because the callbackContext parameter is null.");
            }
            return;
        }
        final QAPCallMethodContext callMethodContext = new QAPCallMethodContext();
        callMethodContext.callbackContext = callbackContext;
        callMethodContext.requestContext = requestContext;
        callMethodContext.requestCode = requestCode;
        callMethodContext.resultCode = resultCode;
        callMethodContext.data = data;
        try {
            ApiPlugin plugin = getApiPlugin(context, requestContext.className);
            // An ApiPlugin is tried first; the WV plugin is tried only when useWV is set.
            if (plugin != null) {
                callMethodContext.classinstance = plugin;
                // recoverMode is applied to whichever callback was chosen, cached or passed.
                callbackContext.setRecoverMode(recoverMode);
                plugin.onActivityResult(callbackContext, requestCode, resultCode, data);
            }else if(requestContext.useWV){
                WVApiPlugin wvApiPlugin = getWVApiPlugin(context, requestContext);
                if (wvApiPlugin != null) {
                    callMethodContext.classinstance = wvApiPlugin;
                    // WV plugins receive no callback here, only the raw result values.
                    wvApiPlugin.onActivityResult(requestCode, resultCode, data);
                } else {
                    callNoMethod(callMethodContext);
                }
            }else{
                //调用失败
                callNoMethod(callMethodContext);
            }
        } catch (Throwable e) {
            if(mContainer != null){
                QAPLogUtils.e(mContainer.getPluginId(), "call api plugin failed.", e);
            }
            callException(callMethodContext, e.getCause()!=null?e.getCause():e);
        }
    }

    private WVApiPlugin getWVApiPlugin(Context context, RequestContext requestContext) {
        WVApiPlugin wvApiPlugin = null;
        // When getOriginalPlugin returns a mapping, its "name" and "method" replace the request's
        // class and method in place.
        Map<String, String> originPlugin = WVPluginManager.getOriginalPlugin(requestContext.className, requestContext.methodName);
        if (originPlugin != null) {
            requestContext.className = originPlugin.get("name");
            requestContext.methodName = originPlugin.get("method");
        }
        // The entry manager is created once, on first use, with the WebView set at that moment.
        // setWVWebView should therefore run before the first ZenlaRex call.
        if (pluginEntryManager == null) {
            pluginEntryManager = new WVPluginEntryManager(context, mWVWebview);
        }
        // An entry that is not a WVApiPlugin is treated as absent.
        Object entry = pluginEntryManager.getEntry(requestContext.className);
        if (entry instanceof WVApiPlugin) {
            wvApiPlugin = (WVApiPlugin) entry;
        }
        return wvApiPlugin;
    }

    /**
     * 销毁
     */
    public void onDestroy() {
        // Lifecycle calls reach only plugins this manager has already created.
        for (ApiPlugin plugin : pluginPool.values()) {
            plugin.onDestroy();
        }
        if (pluginEntryManager != null) {
            pluginEntryManager.onDestroy();
        }
        // The shared thread keeps running; CLOSE is only queued behind any pending background
        // calls.
        startCall(mThreadHandler,CLOSE, null);
    }

    /**
     * 暂停
     */
    public void onPause() {
        for (ApiPlugin plugin : pluginPool.values()) {
            plugin.onPause();
        }
        if (pluginEntryManager != null) {
            pluginEntryManager.onPause();
        }
    }

    /**
     * 继续
     */
    public void onResume() {
        for (ApiPlugin plugin : pluginPool.values()) {
            plugin.onResume();
        }
        if (pluginEntryManager != null) {
            pluginEntryManager.onResume();
        }
    }

    /**
     * 设置WebView视图
     * 
     * @param webview
     */
    public void setWVWebView(IWVWebView webview) {
        mWVWebview = webview;
    }

    /**
     * The message is sent before the log line is built, so the handler may already be processing
     * it while the log is written.
     */
    public void startCall(Handler handler, int type, QAPCallMethodContext callMethodContext) {
        Message msg = Message.obtain();
        msg.what = type;
        msg.obj = callMethodContext;
        handler.sendMessage(msg);
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("startCall with type:").append(type);
        if(callMethodContext != null && callMethodContext.requestContext!=null){
            logBuilder.append(" className:").append(callMethodContext.requestContext.className);
            logBuilder.append(" methodName:").append(callMethodContext.requestContext.methodName);
        }
        if(mContainer != null){
            QAPLogUtils.d(mContainer.getPluginId(), logBuilder.toString(),
                    callMethodContext==null?"":" params:"+callMethodContext.requestContext.params);
        }
    }

    /**
     * 调用插件
     *
     * @param context Context对象
     * @param requestContext 请求对象
     * @param callbackContext 回调对象
     * @return 调用返回结果
     */
    public Object callApiPlugin(Context context, final RequestContext requestContext, final CallbackContext callbackContext) {
        // A direct result comes back only for methods with a return value or for immediate
        // failures; null means the outcome arrives through the callback.
        return  callApiPluginTask(context,requestContext,callbackContext);
    }

    /**
     * Returns a failure result at once and, when a callback exists, also queues EXCEPTION so the
     * callback fails on the main thread. The return value carries getMessage and the callback
     * carries toString: new RuntimeException("boom") returns "boom", while the callback gets
     * "java.lang.RuntimeException: boom".
     */
    public Object callException(QAPCallMethodContext callMethodContext,Throwable throwable){
        BridgeResult result = new BridgeResult();
        result.setErrorCode("QAP_FAILURE");
        result.setErrorMsg(throwable.getMessage());
        if (callMethodContext.callbackContext != null) {
            Intent data = new Intent();
            String message = throwable.toString();
            data.putExtra("data", message);
            callMethodContext.data = data;
            startCall(mHandler, EXCEPTION, callMethodContext);
        }
        return result.getResult();
    }

    /**
     * The returned errorMsg is "className.methodName", while the callback gets the longer text
     * built in handleMessage.
     */
    public Object callNoMethod(QAPCallMethodContext callMethodContext){
        BridgeResult result = new BridgeResult();
        result.setErrorCode("QAP_API_NOT_FOUND");
        result.setErrorMsg(callMethodContext.requestContext.className+"."+callMethodContext.requestContext.methodName);
        if (callMethodContext.callbackContext != null) {
            startCall(mHandler, NO_METHOD, callMethodContext);
        }
        return result.getResult();
    }

    /**
     * Carries only the error code, with no message text, in both the return value and the
     * callback.
     */
    public Object callNoPermission(QAPCallMethodContext callMethodContext){
        BridgeResult result = new BridgeResult();
        result.setErrorCode("QAP_NO_PERMISSION");
        if (callMethodContext.callbackContext != null) {
            startCall(mHandler, NO_PERMISSION, callMethodContext);
        }
        return result.getResult();
    }

}
