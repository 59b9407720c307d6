/* Stand-in for the mini-app runtime's service interface (the maker's runtime, which no file holds): the members that the container calls. */
package com.taobao.windmill.service;

import android.content.Context;
import android.view.View;

import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.core.AppConfigModel;
import com.taobao.windmill.bundle.container.frame.INavBarBridge;
import com.taobao.windmill.bundle.container.router.WMLPageModel;

public interface IWMLNavBarService {
    INavBarBridge getNavBar(Context context, IWMLContext wmlContext, AppConfigModel.WindowModel windowModel, WMLPageModel pageModel, View webContainer);

    void onPageShown(INavBarBridge navigationBar, IWMLContext wmlContext);

    boolean setTitle(INavBarBridge navigationBar, String title);

    boolean setNavBarTextStyle(INavBarBridge navigationBar, String style);

    void setType(int type);

    int getType();
}
