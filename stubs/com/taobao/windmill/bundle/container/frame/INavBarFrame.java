/*
 * Stand-in for the mini-app runtime's nav bar frame (the maker's, not rebuilt): what the nav bar
 * service and the bar's actions ask of the bar: its frame kind, page and switches, its actions on
 * the left, in the centre, on the right and below, its showing, background, style and translucency.
 */
package com.taobao.windmill.bundle.container.frame;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.taobao.windmill.bundle.container.widget.navbar.Action;

public interface INavBarFrame {
    FrameType.Type getFrameType();

    Context getContext();

    String getPageName();

    boolean isFirstTab();

    boolean isForceEnable();

    boolean isTranslucent();

    <T> T getAction(Class<T> type);

    void addLeftAction(Action action);

    void addRightAction(Action action);

    void addCenterAction(Action action, int index);

    void removeAction(Action action);

    void clearLeftActions();

    void clearRightActions();

    void clearCenterActions();

    void clearBottomAction();

    void showNavBar(NavigatorBarAnimType type);

    void hideNavBar(NavigatorBarAnimType type);

    void setNavBarBgColor(int color);

    void setNavBarBgDrawable(Drawable drawable);

    void resetBackground();

    void setStyle(String style);

    void setTranslucent(boolean translucent);
}
