/* Stand-in for the mini-app runtime's service interface (the maker's runtime, which no file holds): the members that the container calls. */
package com.taobao.windmill.service;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.router.WMLPageModel;

public interface IWMLAppLoadService {
    void showAppLoading(Context context, IWMLContext runTime);

    void updateAppLoading(Context context, IWMLContext runTime);

    void onRenderSuccess(Context context);

    void hideAppLoading(Context context);

    void onAppLoadError(Context context, IWMLContext runTime, WMLErrorInfo errInfo);

    void onPageLoadError(ViewGroup container, IWMLContext runTime, WMLPageModel pageModel, WMLErrorInfo errInfo);

    View getErrorView(Context context, WMLErrorInfo errInfo);

    class WMLErrorInfo {
        public String errorTitle;
        public String subTitle;
        public String errCode;
        public String errorMsg;
        public String errorLogo;
        public String buttonText;
        public String buttonUrl;

        public WMLErrorInfo() {
        }

        public WMLErrorInfo(String errorTitle, String subTitle, String errCode, String errorMsg, String errorLogo) {
            this.errorTitle = errorTitle;
            this.subTitle = subTitle;
            this.errCode = errCode;
            this.errorMsg = errorMsg;
            this.errorLogo = errorLogo;
        }
    }
}
