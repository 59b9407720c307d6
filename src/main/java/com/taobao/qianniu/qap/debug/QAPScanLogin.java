/*
 * Sends the IDE login request. The url query parameter of the scanned link is POSTed through
 * Weex's HTTP adapter inside a Coordinator task, with no listener for the reply.
 */
package com.taobao.qianniu.qap.debug;

import android.net.Uri;
import android.util.Log;

import com.taobao.android.task.Coordinator;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXRequest;

public class QAPScanLogin {

    private static String sTAG = "QAPScanLogin";

    public void IDELogin(String spaceId, String url) {
        Coordinator.postTask(new Coordinator.TaggedRunnable("QAPScan") {
            @Override
            public void run() {
                try {
                    Uri uri = Uri.parse(url);
                    String ideUrl = uri.getQueryParameter("url");
                    WXRequest wxRequest = new WXRequest();
                    wxRequest.url = ideUrl;
                    wxRequest.method = "POST";
                    WXSDKEngine.getIWXHttpAdapter().sendRequest(wxRequest, null);
                } catch (Exception e) {
                    // Any exception while parsing or sending is logged, and nothing is reported
                    // back to the caller.
                    Log.e(sTAG, "" + e.getMessage(), e);
                }

            }
        });
    }

}
