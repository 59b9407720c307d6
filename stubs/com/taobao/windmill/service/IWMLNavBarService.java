/*
 * Stand-in for the mini-app runtime's nav bar service interface (the maker's runtime, which no file
 * holds): the bar that a page gets, the actions put on it when the page shows, and what a page's
 * window or bridge may change on it (each answers whether the change was made).
 */
package com.taobao.windmill.service;

import android.content.Context;
import android.view.View;

import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.core.AppConfigModel;
import com.taobao.windmill.bundle.container.frame.INavBarBridge;
import com.taobao.windmill.bundle.container.frame.INavBarFrame;
import com.taobao.windmill.bundle.container.frame.NavigatorBarAnimType;
import com.taobao.windmill.bundle.container.router.WMLPageModel;

public interface IWMLNavBarService {
    INavBarBridge getNavBar(Context context, IWMLContext wmlContext, AppConfigModel.WindowModel windowModel, WMLPageModel pageModel, View webContainer);

    void onPageShown(INavBarFrame navigationBar, IWMLContext wmlContext);

    boolean addLeftButton(INavBarFrame navigationBar, IWMLContext wmlContext, String text, View.OnClickListener listener);

    boolean addLeftText(INavBarFrame navigationBar, IWMLContext wmlContext, String text, View.OnClickListener listener);

    boolean addRightText(INavBarFrame navigationBar, IWMLContext wmlContext, String text, View.OnClickListener listener);

    boolean addRightButton(INavBarFrame navigationBar, IWMLContext wmlContext, String text, View.OnClickListener listener);

    boolean showNavBar(INavBarFrame navigationBar, NavigatorBarAnimType type);

    boolean hideNavBar(INavBarFrame navigationBar, NavigatorBarAnimType type);

    boolean setTitleIcon(INavBarFrame navigationBar, String icon);

    boolean setAppNameVisible(INavBarFrame navigationBar, int visible);

    boolean setAppLogoVisible(INavBarFrame navigationBar, int visible);

    boolean setTitle(INavBarFrame navigationBar, String title);

    boolean setNavBarBgColor(INavBarFrame navigationBar, String color);

    boolean setNavBarTextStyle(INavBarFrame navigationBar, String style);

    boolean setTranslucent(INavBarFrame navigationBar, boolean enable);

    boolean resetNavBarBg(INavBarFrame navigationBar);

    boolean setNavBarBg(INavBarFrame navigationBar, String image);

    void setType(int type);

    int getType();
}
