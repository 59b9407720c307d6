/*
 * Stand-in for the picture picker library (com.taobao.android.pissarro), a package of which no
 * file is in the project: written from the calls of its pages, which are.
 */
package com.taobao.android.pissarro.adaptive.stat;

import android.app.Activity;

import java.util.Map;

/**
 * The picker pages' tracking: their names and properties, when they show and hide, and events.
 */
public interface Statistic {

    void updatePageName(Activity activity, String pageName);

    void updatePageProperties(Activity activity, Map<String, String> properties);

    void pageAppear(Activity activity);

    void pageDisAppear(Activity activity);

    void buttonClicked(String page, String control, String params);

    void commitEvent(String page, int eventId, String arg1, String arg2, String arg3, String args);
}
