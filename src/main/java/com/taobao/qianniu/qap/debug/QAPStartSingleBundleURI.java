/*
 * Opens a single page straight from the target URL, without downloading qap.json. The URL becomes
 * the page value of an app page intent in the given space, with a fixed app id that is swapped for
 * a second fixed id when the APK is debuggable.
 */
package com.taobao.qianniu.qap.debug;

import android.app.Activity;

import com.taobao.qianniu.qap.QAP;
import com.taobao.qianniu.qap.exceptions.StartAppException;
import com.taobao.qianniu.qap.plugin.QAPAppPageIntent;
import com.taobao.weex.WXEnvironment;

public class QAPStartSingleBundleURI extends AbsQAPURIProcessor {
    public QAPStartSingleBundleURI(String spaceId, Activity activity, String targetUrl) {
        super(spaceId, activity, targetUrl);
    }

    @Override
    public boolean process() {
        //直接使用原生的启动app页面url打开qap框架或者weex框架启动
        QAPAppPageIntent qapAppPageIntent = new QAPAppPageIntent(16);
        qapAppPageIntent.setPageValue(targetUrl);
        qapAppPageIntent.setSpaceId(spaceId);
        qapAppPageIntent.setAppId("YOUR_APP_ID");
        if (WXEnvironment.isApkDebugable()) {
            qapAppPageIntent.setAppId("YOUR_DEBUG_APP_ID");
        }
        try {
            QAP.getInstance().startPage(activity, qapAppPageIntent);
        } catch (StartAppException e) {
            // A failed start is only printed, and process still returns true.
            e.printStackTrace();
        }
        return true;
    }
}
