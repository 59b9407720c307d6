/*
 * Launches one debug page named by a URL: it shows a loading toast, force-reloads the JS module
 * service unless the build is debuggable, and points the debugger at the URL's host and directory.
 * It then builds an in-memory app from the embedded manifest and starts the page through QAP. All
 * the work is in process(), which logs any failure instead of throwing it.
 */
package com.taobao.qianniu.qap.debug;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.qianniu.qap.QAP;
import com.taobao.qianniu.qap.QAPSDKManager;
import com.taobao.qianniu.qap.js.JSServiceManager;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.plugin.QAPAppPageIntent;
import com.taobao.qianniu.qap.utils.QAPLogUtils;
import com.taobao.qui.component.CoToast;
import com.taobao.weex.WXEnvironment;

import java.net.InetAddress;
import java.net.URL;

/**
 * 使用url的参数中携带的数据来直接启动某个页面
 *
 */

public class QAPStartURIProcessor extends AbsQAPURIProcessor {

    private static final String sTAG = "QAPStartURIProcessor";

    public QAPStartURIProcessor(String spaceId, Activity activity, String uri) {
        super(spaceId, activity,uri);
    }

    private String getNake(String uri){
        if (!TextUtils.isEmpty(uri)){
            int pos = uri.indexOf("?");
            if (pos > 0){
                uri = uri.substring(0,pos);
            }
        }
        return uri;
    }
    @Override
    public boolean process() {

        CoToast.showShort(QAP.getApplication(),QAP.getApplication().getString(R.string.qapdebug_activity_loading_components_please_wait_a_moment));

        // This one flag drives two choices below: a debuggable build skips the forced JS service
        // reload and gets the debug app id.
        boolean supportDynamicPlugin = WXEnvironment.isApkDebugable();

        try {
            // An unparseable URL throws here, so nothing is reloaded or started.
            URL url = new URL(targetUrl);
            if (!supportDynamicPlugin){
                JSServiceManager.reload(QAP.getApplication(), true);
            }

            InetAddress inetAddress = InetAddress.getByName(url.getHost());
            QAPDebugger.getInstance().setDebugServerInfo(inetAddress.getHostAddress(), "8088");
            QAPDebugger.getInstance().setDevServerURL(targetUrl.substring(0, targetUrl.lastIndexOf('/')));

            QAPApp qapApp = new QAPApp();
            qapApp.setSpaceId(spaceId);
            qapApp.setQAPJson(qapJson);
            qapApp.setAppType("QAP");
            qapApp.setVersionName("1.0");
            qapApp.setVersionCode("1.0");
            qapApp.setPackageMD5("debug");

            JSONObject params = new JSONObject();
            String track = QAPSDKManager.getInstance().getEnvironmentInfo().getTrackValue();
            params.put("from", track);
            params.put("version",  QAPSDKManager.getInstance().getEnvironmentInfo().getAppVersion());
            params.put("ttid", QAPSDKManager.getInstance().getEnvironmentInfo().getTtid());
            QAPAppPageIntent intent = new QAPAppPageIntent(16);
            intent.setSpaceId(spaceId);
            intent.setAppId("YOUR_APP_ID");

            if (supportDynamicPlugin) {
                intent.setAppId("YOUR_DEBUG_APP_ID");
            }
            intent.setPageParams(params);

            if (getNake(targetUrl).endsWith(".js")){
                intent.setPageValue("qap://" + targetUrl.substring(targetUrl.lastIndexOf('/') + 1));
            } else {
                intent.setPageValue(targetUrl);
            }
            QAP.getInstance().startPage(activity,intent);


        } catch (Exception e) {
            // Both paths return true, so the caller treats the URL as handled even when the launch
            // failed.
            QAPLogUtils.e(sTAG,e.getMessage(),e);
            return true;
        }



        return true;
    }

    private String qapJson = "{\n" +
            "    \"appKey\":\"YOUR_APP_KEY\",\n" +
            "    \"version\":\"1.0\",\n" +
            "    \"pages\":[{ \"default\":true, \"url\":\"qap://index.js\" } ],\n" +
            "    \"iconfonts\":[\n" +
            "        {\n" +
            "            \"url\":\"http://at.alicdn.com/t/font_1474198576_7440977.ttf\"\n" +
            "        }\n" +
            "    ]\n" +
            "}";
}
