/*
 * Points the Weex runtime at a remote debug server given as a URL. It stores the URL as the proxy,
 * reloads the JS service when the APK is not debuggable, records the server's host and port with
 * QAPDebugger and reloads the SDK. When a plugin id is given, it also marks that plugin debuggable
 * in this space.
 */
package com.taobao.qianniu.qap.debug;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.qianniu.qap.QAP;
import com.taobao.qianniu.qap.js.JSServiceManager;
import com.taobao.weex.WXEnvironment;

/**
 * 连接Debug服务器
 */
public class QAPConnectDebugServerURIProcessor extends AbsQAPURIProcessor {
    private String weexDevTool;
    private String pluginId;

    public QAPConnectDebugServerURIProcessor(String spaceId, String weexDevTool, String pluginId) {
        super(spaceId, null, null);
        this.weexDevTool = weexDevTool;
        this.pluginId = pluginId;
    }

    @Override
    public boolean process() {
        if (TextUtils.isEmpty(weexDevTool)) {
            return false;
        }

        WXEnvironment.sRemoteDebugProxyUrl = weexDevTool;
        WXEnvironment.sDebugServerConnectable = true;
        if (!WXEnvironment.isApkDebugable()) {
            JSServiceManager.reload(QAP.getApplication(), true);
        }
        Uri uri = Uri.parse(weexDevTool);
        // Uri.getPort() gives -1 when the URL has no port, so the stored port is then the text
        // "-1".
        QAPDebugger.getInstance().setDebugServerInfo(uri.getHost(), String.valueOf(uri.getPort()));

        // The proxy is already set above, so reloadSDK keeps it and only flags the server
        // connectable and reloads the engine.
        QAPDebugger.reloadSDK(QAP.getApplication(), weexDevTool);
        if (!TextUtils.isEmpty(pluginId)) {
            QAPDebugger.getInstance().addDebuggableApp(spaceId, pluginId);
        }
        return true;
    }
}
