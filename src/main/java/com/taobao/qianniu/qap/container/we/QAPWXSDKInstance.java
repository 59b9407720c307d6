package com.taobao.qianniu.qap.container.we;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.QAPSDKManager;
import com.taobao.qianniu.qap.app.weex.IQAPWxActivityStateListener;
import com.taobao.qianniu.qap.container.PageContextImpl;
import com.taobao.qianniu.qap.debug.QAPDebugger;
import com.taobao.qianniu.qap.js.JSServiceManager;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.stack.QAPAppPageRecord;
import com.taobao.qianniu.qap.utils.ArgumentsUtils;
import com.taobao.qianniu.qap.utils.AutoTestUtils;
import com.taobao.qianniu.qap.utils.QAPLogUtils;
import com.taobao.weex.IWXActivityStateListener;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.regex.Pattern;

public class QAPWXSDKInstance extends WXSDKInstance {

    public static final String USER_TRACK_KEY_APP_ID = "appId";
    public static final String USER_TRACK_KEY_APP_KEY = "appKey";
    public static final String USER_TRACK_KEY_APP_VERSION = "qapAppVersion";
    public static final String USER_TRACK_KEY_URL = "url";
    public static final String USER_TRACK_KEY_SPACE_ID = "spaceId";
    /**
     * Set only on instances made by createChildInstance or newNestedInstance.
     */
    private String mParentInstanceId;
    private QAPAppPageRecord mPageRecord;
    private PageContextImpl container;
    /**
     * Holds only listeners that implement IQAPWxActivityStateListener. It is emptied in destroy.
     */
    private ConcurrentLinkedQueue<IQAPWxActivityStateListener> mActivityStateListeners;
    private Context mContext;

    /**
     * initUserTrackParams runs before the listener queue exists and dereferences record and
     * record.getQAPAppPage(), so neither may be null.
     */
    public QAPWXSDKInstance(Context context, PageContextImpl container, QAPAppPageRecord record) {
        super(context);
        this.mContext = context;
        this.container = container;
        this.mPageRecord = record;
        initUserTrackParams();
        mActivityStateListeners = new ConcurrentLinkedQueue<>();
    }

    /**
     * The child shares this instance's container object, unlike newNestedInstance, which passes a
     * copy. The order is onActivityCreate, then the parent id, then registering the record under
     * the child's own id.
     */
    public QAPWXSDKInstance createChildInstance(String s) {
        QAPWXSDKInstance instance = new QAPWXSDKInstance(mContext, container, mPageRecord);
        instance.onActivityCreate();
        instance.setParentInstanceId(getInstanceId());
        QAPSDKManager.getInstance().registerPageRecord(instance.getInstanceId(), mPageRecord);
        return instance;
    }

    /**
     * Listeners are cleared before super.destroy so no result is forwarded to them afterwards.
     */
    @Override
    public void destroy() {
        if (mActivityStateListeners != null) {
            mActivityStateListeners.clear();
        }

        super.destroy();
    }


    //判断js底层是vue还是rax
    public WXBridgeManager.BundType getBundleType(String bundleUrl, String template) {
        try {
            if (bundleUrl != null) {
                //vue判断
                Uri uri = Uri.parse(bundleUrl);
                String typeStr = uri.getQueryParameter("bundleType");
                if ("Vue".equals(typeStr) || "vue".equals(typeStr)) {
                    return WXBridgeManager.BundType.Vue;
                }
                //rax判断
                if ("Rax".equals(typeStr) || "rax".equals(typeStr)) {
                    return WXBridgeManager.BundType.Rax;
                }

            }
            if (template != null) {
                //vue判断
                if (template.startsWith("// { \"framework\": \"Vue\" }")
                        || template.startsWith("// { \"framework\": \"vue\" }")
                        || template.startsWith("// {\"framework\" : \"Vue\"}")
                        || template.startsWith("// {\"framework\" : \"vue\"}")) {
                    return WXBridgeManager.BundType.Vue;
                }
                //rax判断
                if (template.startsWith("// { \"framework\": \"Rax\" }")
                        || template.startsWith("// { \"framework\": \"rax\" }")
                        || template.startsWith("// {\"framework\" : \"Rax\"}")
                        || template.startsWith("// {\"framework\" : \"rax\"}")
                        || template.startsWith("// {\"framework\": \"Rax\"}")
                        || template.startsWith("// {\"framework\": \"rax\"}")
                        || template.startsWith("// {\"framework\":\"Rax\"}")
                        || template.startsWith("// {\"framework\":\"rax\"}")) {
                    return WXBridgeManager.BundType.Rax;
                }
                //长度大于500的只判断开始500位
                if(template.length() > 500){
                    template = template.substring(0, 500);
                }
                //去除回车后再次判断
                String sub = template.replaceAll("\n","").trim();
                //vue判断
                if (sub.startsWith("// { \"framework\": \"Vue\" }")
                        || sub.startsWith("// { \"framework\": \"vue\" }")
                        || sub.startsWith("// {\"framework\" : \"Vue\"}")
                        || sub.startsWith("// {\"framework\" : \"vue\"}")) {
                    return WXBridgeManager.BundType.Vue;
                }
                //rax判断
                if (sub.startsWith("// { \"framework\": \"Rax\" }")
                        || sub.startsWith("// { \"framework\": \"rax\" }")
                        || sub.startsWith("// {\"framework\" : \"Rax\"}")
                        || sub.startsWith("// {\"framework\" : \"rax\"}")
                        || sub.startsWith("// {\"framework\": \"Rax\"}")
                        || sub.startsWith("// {\"framework\": \"rax\"}")
                        || sub.startsWith("// {\"framework\":\"Rax\"}")
                        || sub.startsWith("// {\"framework\":\"rax\"}")) {
                    return WXBridgeManager.BundType.Rax;
                }
                //正则判断
                Pattern p = Pattern.compile("(use)(\\s+)(weex:vue)",Pattern.CASE_INSENSITIVE);
                if(p.matcher(template).find()){
                    return WXBridgeManager.BundType.Vue;
                }else{
                    Pattern p2 = Pattern.compile("(use)(\\s+)(weex:rax)",Pattern.CASE_INSENSITIVE);
                    if(p2.matcher(template).find()){
                        return WXBridgeManager.BundType.Rax;
                    }else{
                        return WXBridgeManager.BundType.Others;
                    }
                }
            }
        } catch (Throwable e) {
            //这个catch的exception只输出不抛出
            e.printStackTrace();
        }
        // Reached when both arguments are null, when a non-null URL has no matching bundleType and
        // the template is null, or after an exception.
        return WXBridgeManager.BundType.Others;
    }

    @Nullable
    @Override
    public String getBundleUrl() {
        return super.getBundleUrl();
    }

    public PageContextImpl getPageContext() {
        return container;
    }

    public QAPAppPageRecord getPageRecord() {
        return mPageRecord;
    }

    public String getParentInstanceId() {
        return mParentInstanceId;
    }

    /**
     * Only non-empty app fields are added. The url parameter is always added from the page's naked
     * value.
     */
    public void initUserTrackParams() {
        QAPApp app = mPageRecord.getQAPApp();
        if (app != null) {
            if (!TextUtils.isEmpty(app.getSpaceId())) {
                addUserTrackParameter(USER_TRACK_KEY_SPACE_ID, app.getSpaceId());
            }
            if (!TextUtils.isEmpty(app.getAppKey())) {
                addUserTrackParameter(USER_TRACK_KEY_APP_KEY, app.getAppKey());
            }
            if (!TextUtils.isEmpty(app.getId())) {
                addUserTrackParameter(USER_TRACK_KEY_APP_ID, app.getId());
            }
            if (!TextUtils.isEmpty(app.getVersionName())) {
                addUserTrackParameter(USER_TRACK_KEY_APP_VERSION, app.getVersionName());
            }
        }
        addUserTrackParameter(USER_TRACK_KEY_URL, mPageRecord.getQAPAppPage().getNakedValue());
    }

    @Override
    public WXSDKInstance newNestedInstance() {
        // Gets PageContextImpl.copy(container) rather than the shared container, then follows the
        // same create, parent-id and register order as createChildInstance.
        QAPWXSDKInstance instance = new QAPWXSDKInstance(mContext, PageContextImpl.copy(container), mPageRecord);
        instance.onActivityCreate();
        instance.setParentInstanceId(getInstanceId());
        QAPSDKManager.getInstance().registerPageRecord(instance.getInstanceId(), mPageRecord);
        return instance;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the QAP-typed listeners collected in registerActivityStateListener receive the
        // result here.
        for (IQAPWxActivityStateListener result : mActivityStateListeners) {
            result.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRenderSuccess(int width, int height) {
        super.onRenderSuccess(width, height);
        // Auto-test hooks are enabled only in a debuggable APK, keyed by the page record's token.
        if (WXEnvironment.isApkDebugable()) {
            AutoTestUtils.enableAutoTest(this, getRootView(), mPageRecord.getToken());
        }
    }


    @Override
    public void registerActivityStateListener(IWXActivityStateListener iwxActivityStateListener) {
        // Every listener goes to the superclass. QAP-typed ones are also queued locally for
        // onActivityResult.
        super.registerActivityStateListener(iwxActivityStateListener);
        if (iwxActivityStateListener != null &&
                mActivityStateListeners != null &&
                iwxActivityStateListener instanceof IQAPWxActivityStateListener) {
            mActivityStateListeners.add(((IQAPWxActivityStateListener) iwxActivityStateListener));
        }
    }

    @Override
    public void render(String templateId, String template, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        //根据js模板类型添加bundleType参数（允许跳异常避免渲染失败）
        if (getBundleType(getBundleUrl(),template) == WXBridgeManager.BundType.Rax) {
            //rax添加rax判断
            String bundleUrl = getBundleUrl();
            try {
                Uri uri = Uri.parse(bundleUrl);
                uri = uri.buildUpon().appendQueryParameter("bundleType", "rax").build();
                setBundleUrl(uri.toString());
            } catch (Exception e) {
                QAPLogUtils.e(mPageRecord, "renderByUrl() add bundleType false:", e);
                setBundleUrl(bundleUrl);
            }
        }
        super.render(templateId, template, options, jsonInitData, flag);
    }

    @Override
    public void renderByUrl(String s, String s1, Map<String, Object> map, String s2, WXRenderStrategy wxRenderStrategy) {
        QAPLogUtils.w("qap-app","renderByUrl renurl: " + s1);
        if (TextUtils.equals(s, "default") || (!TextUtils.isEmpty(s1) && s1.startsWith("qap://"))) {
            if (map == null) {
                map = new HashMap<>();
            }
            map.putAll(QAPSDKManager.getInstance().getCustomOptions());
            if (!TextUtils.isEmpty(s1) && s1.startsWith("qap://")) {
                //如果是一个本地开发的小应用，就走本地模板
                String tempUrl = s1.substring(6);
                QAPApp app = mPageRecord.getQAPApp();
                boolean debuggable = false;
                if (app != null) {
                    debuggable = QAPDebugger.getInstance().checkAppIsDebuggable(app.getSpaceId(), app.getId());
                }
                if (app != null && debuggable && !TextUtils.isEmpty(QAPDebugger.getInstance().getDevServerURL())) {
                    String devUrl = QAPDebugger.getInstance().getDevServerURL();
                    if (!TextUtils.isEmpty(devUrl) && devUrl.endsWith("/")) {
                        devUrl = devUrl.substring(0, devUrl.lastIndexOf("/"));
                    }
                    if (tempUrl.startsWith("/"))
                        tempUrl = devUrl + tempUrl;
                    else if (!tempUrl.startsWith("http")) {
                        tempUrl = devUrl + "/" + tempUrl;
                    }
                    s1 = tempUrl;
                }
            }
            // The parsed object may be null, and appendFromJSON receives it before the null check
            // below replaces it with an empty object.
            JSONObject jsonObject = JSON.parseObject(s2);

            Uri uri = Uri.parse(s1);
            uri = ArgumentsUtils.appendFromJSON(uri, jsonObject);
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }

            // the page name handed on is the full uri with the appended arguments
            s = uri.toString();
            map.put("bundleUrl", s);
            // The app is read from the container's page record here, not from mPageRecord as
            // above.
            QAPApp app = container.getPageRecord().getQAPApp();
            //小程序版本号
            map.put("QAPAppVersion", app != null ? app.getVersionName() : "NonApp");
            //小程序debug模式标记
            map.put("debuggable", app != null && QAPDebugger.getInstance().checkAppIsDebuggable(app.getSpaceId(), app.getId()) ? true : false);
            //内置js文件版本号
            map.put("QAPFileVersion", JSServiceManager.getFileVersion());
            //内置js库版本号
            map.put("QAPServiceVersion", JSServiceManager.getVersion());

            // URL query parameters fill the init JSON only where the key is absent, so supplied
            // init data wins. Example: with ?id=5&tab=a and {"id":"7"}, the result is
            // {"id":"7","tab":"a"}.
            Set<String> names = uri.getQueryParameterNames();
            if (names != null) {
                for (String name : names) {
                    if (!jsonObject.containsKey(name))
                        jsonObject.put(name, uri.getQueryParameter(name));
                }
            }
            s2 = jsonObject.toJSONString();
            String currentPage = s1.substring(0, s1.indexOf('?') == -1 ? s1.length() : s1.indexOf('?'));
            setCurrentPage(currentPage);
        }
        StringBuilder stringBuilder = new StringBuilder(64);
        stringBuilder.append(" with pageName:");
        stringBuilder.append(s);
        stringBuilder.append(" options:");
        stringBuilder.append(map);
        stringBuilder.append(" jsonInitData:");
        stringBuilder.append(s2);
        QAPLogUtils.w(mPageRecord, "load weex instance renderByUrl" + stringBuilder.toString());

        // Exceptions from the SDK render are logged with the URL and not rethrown.
        try {
            super.renderByUrl(s, s1, map, s2, wxRenderStrategy);
        } catch (Exception e) {
            QAPLogUtils.e(mPageRecord, "renderByUrl(" + s1 + ") failed:", e);
        }
    }

    /**
     * Writes to the shared or copied page context, so instances sharing a container overwrite each
     * other's child page.
     */
    public void setCurrentPage(String currentPage) {
        container.setChildPage(currentPage);
    }

    public void setParentInstanceId(String parentInstanceId) {
        this.mParentInstanceId = parentInstanceId;
    }
}
