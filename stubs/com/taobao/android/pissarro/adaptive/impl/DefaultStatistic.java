/*
 * Stand-in for the picture picker library (com.taobao.android.pissarro), a package of which no
 * file is in the project: written from the calls of its pages, which are.
 */
package com.taobao.android.pissarro.adaptive.impl;

import android.app.Activity;

import com.taobao.android.pissarro.adaptive.stat.Statistic;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTTracker;

import java.util.Map;

/**
 * The picker's tracking when its host sets none: handed on to the app's UT tracker.
 */
public class DefaultStatistic implements Statistic {

    private UTTracker tracker() {
        return UTAnalytics.getInstance().getDefaultTracker();
    }

    @Override
    public void updatePageName(Activity activity, String pageName) {
        tracker().updatePageName(activity, pageName);
    }

    @Override
    public void updatePageProperties(Activity activity, Map<String, String> properties) {
        tracker().updatePageProperties(activity, properties);
    }

    @Override
    public void pageAppear(Activity activity) {
        tracker().pageAppear(activity, null);
    }

    @Override
    public void pageDisAppear(Activity activity) {
        tracker().pageDisAppear(activity);
    }

    @Override
    public void buttonClicked(String page, String control, String params) {
        tracker().send(new UTHitBuilders.UTControlHitBuilder(page, control)
                .setProperty("params", params).build());
    }

    @Override
    public void commitEvent(String page, int eventId, String arg1, String arg2, String arg3, String args) {
        tracker().send(new UTHitBuilders.UTCustomHitBuilder(arg1).setEventPage(page)
                .setProperty("eventId", String.valueOf(eventId))
                .setProperty("args", args).build());
    }
}
