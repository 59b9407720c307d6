package com.taobao.qianniu.qap.debug;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.QAP;
import com.taobao.qianniu.qap.js.JSServiceManager;
import com.taobao.qianniu.qap.utils.FileUtils;
import com.taobao.qianniu.qap.utils.QAPLogUtils;
import com.taobao.weex.WXEnvironment;

import java.io.File;

public class QAPConnectToPCURIProcessor extends AbsQAPURIProcessor {

    public QAPConnectToPCURIProcessor(String spaceId, Activity activity, String targetUrl) {
        super(spaceId, activity, targetUrl);
    }

    @Override
    public boolean process() {
        boolean isApkDebugable = WXEnvironment.isApkDebugable();
        try {

            if (!isApkDebugable) {//强制reloadSDK
                JSServiceManager.reload(QAP.getApplication(), true);
            }

            //检查字体缓存目录是否存在
            File file = new File(FileUtils.getFontCacheDir());
            if (!file.exists()) {
                file.mkdirs();
            }

            //解析url
            JSONObject urlJson = null;
            String targetUrlJSONStr = this.targetUrl;
            if (targetUrl.contains("qap://debug?debugInfo=")) {
                targetUrlJSONStr = targetUrl.substring("qap://debug?debugInfo=".length());
            }

            urlJson = JSON.parseObject(targetUrlJSONStr);
            String ip = urlJson.getString("ip");
            // A missing or non-numeric weexDebugPort throws here and lands in the catch below,
            // skipping the server setup and the start step.
            int weexDebugPort = Integer.parseInt(urlJson.getString("weexDebugPort"));
            String qapFileServer = urlJson.getString("qapFileServer");
            String devServer = urlJson.getString("devServer");

            QAPDebugger.getInstance().setDebugServerInfo(ip, String.valueOf(weexDebugPort));
            QAPDebugger.getInstance().setDevServerURL(devServer);
            new QAPStartDebugURIProcessor(spaceId, activity, qapFileServer + "qap.json", targetUrl).process();

        } catch (Exception e) {
            QAPLogUtils.e("QAPConnectToPCURIProcessor", e.getMessage(), e);
        }
        return true;
    }
}
