/* Stand-in for the mini-app runtime's service interface (the maker's runtime, which no file holds): the members that the container calls. */
package com.taobao.windmill.service;

import android.content.Context;

public interface IWMLRouterService {
    boolean openURL(Context context, String url);

    boolean openURL(Context context, String url, android.os.Bundle options);

    void openFeedback(Context context, String appId, String appName, String appLogo, String version, String url);
}
