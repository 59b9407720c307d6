package com.taobao.windmill.bundle.container.launcher;

import com.taobao.windmill.bundle.container.core.AppInfoModel;

/**
 * Why a launcher job failed: its code and message, and the error page's text and logo; data is the
 * app information that the server answered with, when it gave one.
 */
public class LauncherError {
    public String errorCode;
    public String errorMsg;
    public String errorInfo;
    public String errorSubInfo;
    public String errorLogo;
    public AppInfoModel data;
}
