package com.taobao.qianniu.qap.debug;

import android.app.Activity;

public class QAPIDELoginProcessor extends AbsQAPURIProcessor {

    public QAPIDELoginProcessor(String spaceId, Activity activity, String targetUrl) {
        super(spaceId, activity, targetUrl);
    }

    @Override
    public boolean process() {
        if (targetUrl.startsWith("qap://ide/login?")) {
            new QAPScanLogin().IDELogin(spaceId, targetUrl);
        }
        // False is returned whether or not the login call ran.
        return false;
    }

}
