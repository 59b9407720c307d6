/*
 * Base for the URI processors, holding the space id, host activity and target URL that each
 * subclass reads inside process(); subclasses may pass null for any of them.
 */
package com.taobao.qianniu.qap.debug;

import android.app.Activity;

public abstract class AbsQAPURIProcessor implements QAPURIProcessor {
    public String spaceId;
    public Activity activity;
    public String targetUrl;

    public AbsQAPURIProcessor(String spaceId, Activity activity, String targetUrl) {
        this.spaceId = spaceId;
        this.activity = activity;
        this.targetUrl = targetUrl;
    }
}
