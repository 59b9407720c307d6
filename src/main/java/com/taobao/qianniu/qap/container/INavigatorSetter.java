package com.taobao.qianniu.qap.container;

/**
 * Sets up a QAP page's navigation bar; each call takes the page's JSON parameters and tells whether
 * it was applied.
 */
public interface INavigatorSetter {

    boolean back(String params);

    boolean close(String params);

    boolean setBackground(String params);

    boolean setNavBarHide();

    boolean setNavBarShow();

    boolean hideSearchBar(String params);

    boolean showSearchBar(String params);

    boolean setNavBarTitle(String params);

    boolean showBack(String params);

    boolean showClose(String params);

    boolean showMenu(String params);

    boolean hideClose(String params);

    boolean hideMenu(String params);

    boolean hideBack(String params);

    boolean reload(String params);

    boolean addButton(String params);

    boolean removeButton(String params);

    boolean clearButtons(String params);

    boolean addMenuItem(String params);

    boolean removeMenuItem(String params);

    boolean clearMenuItems(String params);

    boolean reset(String params);
}
