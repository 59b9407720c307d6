/*
 * Serializable data for one onboarding task: display text, a picture URL, status strings, and a
 * nested BizData with a URL, extra data and app key.
 */
package com.global.seller.center.home.widgets.onboardingtasks;

import java.io.Serializable;

public class OnboardingTaskEntity implements Serializable {
    public String title;
    public String statusMsg;
    public String eventName;
    public String picUrl;
    public String content;
    public String status;
    public OnboardingTaskEntity.BizData bizData;

    public static class BizData implements Serializable {
        public String url;
        public String extraData;
        public String appKey;
    }
}
