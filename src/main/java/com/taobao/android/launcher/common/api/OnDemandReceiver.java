/*
 * Life-cycle callbacks, plus the region-country ones inherited, that the app calls and a scheduler
 * answers by running stages. MainScheduler runs a stage for most of them; onAppCreatedBegin and
 * the first activity's started, stopped and destroyed events do nothing there.
 */
package com.taobao.android.launcher.common.api;

import android.app.Activity;
import android.content.Context;

/**
 * The app's life-cycle events that a launch scheduler runs its stages on.
 */
public interface OnDemandReceiver extends RegionCountryDemandReceiver {
    void onAppCreatedBegin(Context context);

    void onAppCreated(Context context);

    void onFirstActivityCreated(Activity activity);

    void onFirstActivityStarted(Activity activity);

    void onFirstActivityStopped(Activity activity);

    void onFirstActivityDestroyed(Activity activity);

    void onSchemaWaked(Activity activity);

    void onForeground(Activity activity);

    void onBackground(Activity activity);

    void onIdle();

    void onBootFinished();

    void onLogin();

    void onColdLogin();

    void onLogout();
}
