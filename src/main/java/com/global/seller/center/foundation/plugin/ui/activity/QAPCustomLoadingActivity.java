/*
 * Acts as a gate in front of QAPCustomActivity. onCreate initializes the Weex helper and forwards
 * at once if the QAP environment reports ready. Otherwise it shows progress and waits on a
 * TaskExecutor thread, then forwards on the UI thread. Forwarding copies every extra from this
 * activity's intent into a new intent for QAPCustomActivity and finishes this one, so the target
 * sees the same launch data. The static helpers only delegate to instance methods for the
 * anonymous runnables.
 */
package com.global.seller.center.foundation.plugin.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.global.seller.center.middleware.ui.base.AbsBaseActivity;

import app.lib.core.base.foundation.plugin.QapEnvironment;
import app.lib.core.base.foundation.plugin.WeexHelper;
import app.lib.core.base.foundation.plugin.init.QapInitMonitor;
import app.lib.core.base.middleware.logging.Logger;
import app.lib.core.base.middleware.thread.TaskExecutor;

/**
 * Waits for QAP to be ready, then opens QAPCustomActivity.
 */
public class QAPCustomLoadingActivity extends AbsBaseActivity {

    public String logTag = QAPCustomLoadingActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeexHelper.init();
        if (QapEnvironment.getInstance().isReady() && isQapInitialized()) {
            openQapActivity();
        } else {
            startQapInitWait();
        }
    }


    public final boolean isQapInitialized() {
        return true;
    }


    /**
     * Must run on the UI thread; the background wait reaches it through runOnUiThread.
     */
    public final void openQapActivity() {
        hideProgress();
        Logger.debug(logTag, "goToQapActivity");
        Intent intent = new Intent(this, QAPCustomActivity.class);
        Intent origIntent = getIntent();
        if (origIntent != null && origIntent.getExtras() != null) {
            intent.putExtras(origIntent.getExtras());
        }
        startActivity(intent);
        finish();
    }


    public final void startQapInitWait() {
        showProgress();
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The init checks and waits run off the UI thread so the progress indicator stays
                // responsive.
                QapInitMonitor.waitForInit(5000);
                QapInitMonitor.waitForInit(5000);
                if (!isQapReady(QAPCustomLoadingActivity.this)) {
                    waitQapInitFor(QAPCustomLoadingActivity.this, 3000);
                }
                if (!isQapReady(QAPCustomLoadingActivity.this)) {
                    waitQapInitFor(QAPCustomLoadingActivity.this, 3000);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openQapActivityFrom(QAPCustomLoadingActivity.this);
                    }
                });

            }
        }, "waitQapInitFinish", false);
    }

    /**
     * Returns at once when initialized. Otherwise it waits up to timeout ms on a fresh local lock
     * that no other code can notify, so only the timeout or an interrupt ends the wait.
     */
    public final void waitQapInit(int timeout) {
        if (isQapInitialized()) {
            return;
        }
        byte[] waiter = new byte[0];
        synchronized (waiter) {
            try {
                Logger.debug(logTag, "waitCookie, " + Thread.currentThread().getName());
                waiter.wait(timeout);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isQapReady(QAPCustomLoadingActivity activity) {
        return activity.isQapInitialized();
    }

    public static void waitQapInitFor(QAPCustomLoadingActivity activity, int timeout) {
        activity.waitQapInit(timeout);
    }

    public static void openQapActivityFrom(QAPCustomLoadingActivity activity) {
        activity.openQapActivity();
    }
}
