package com.global.seller.center.business.dynamic.framework;

import android.content.Context;

import com.global.seller.center.foundation.plugin.QAPInstance;

/** Opens the business advisor, the plug-in page at the path that the feedback scenes name for it. */
public class AdvisorJumpUtil {
    public static final String ADVISOR_PATH = "/m_apps_simple/sycm-h5/overview";

    public static void jumpToAdvisor(Context context) {
        QAPInstance.getInstance().openPage(context, ADVISOR_PATH);
    }
}
