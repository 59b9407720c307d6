/*
 * Decides at startup whether the privacy dialog must appear. If PrivacyManager says it is needed,
 * this activity attaches its launching intent to a new intent for the dialog activity and
 * finishes. Otherwise it goes straight on to the launching intent's own component or to the
 * default main activity. privacyDialogShown ties the dialog path to onDestroy, which then ends the
 * process.
 */
package com.alibaba.icbu.app.aliexpress.seller.privacy.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.privacy.HookUtil;
import shared.common.privacy.core.support.base.control.PrivacyManager;

/**
 * 隐私弹窗之前的启动页（Splash）
 */

public class PrivacyStartupActivity extends AppCompatActivity {

    private Intent originIntent;
    /**
     * Set only by launchPrivacyDialog; when true, onDestroy calls System.exit(0).
     */
    private boolean privacyDialogShown;

    private boolean hasLaunchComponent() {
        if (originIntent != null) {
            String action = originIntent.getAction();
            ComponentName component = originIntent.getComponent();
            // action 不是 Intent.ACTION_MAIN，并且指定了组件
            return !Intent.ACTION_MAIN.equalsIgnoreCase(action) && component != null;
        }
        return false;
    }

    private void exitIfDialogShown() {
        // 已跳转到隐私弹窗时，强制结束进程
        if (privacyDialogShown) {
            System.exit(0);
        }
    }

    private void launchPrivacyDialog() {
        Class privacyDialogActivityClass = PrivacyManager.getInstance().getPrivacyDialogActivityClass();

        Intent intent = new Intent(getBaseContext(), privacyDialogActivityClass);
        // Keeps the launching intent so the dialog activity can restore it with
        // HookUtil.getOriginIntent and start it once the user agrees.
        HookUtil.setOriginIntent(intent, getIntent());
        startActivity(intent);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Setting the flag after finish() still takes effect, because finish() does not destroy
        // the activity synchronously and onDestroy runs later.
        privacyDialogShown = true;
    }

    private void launchDefaultMain(Intent originIntent) {
        Class defaultMainActivityClass = PrivacyManager.getInstance().getDefaultMainActivityClass();
        Intent intent = new Intent(getBaseContext(), defaultMainActivityClass);
        // The extras are copied from the launching intent. The flags clear activities above an
        // existing instance, keep the task out of recents and suppress the launch animation.
        intent.putExtras(originIntent);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//FLAG_ACTIVITY_CLEAR_TOP
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    private void proceedToTarget() {
        // 启动目标开始页面
        if (hasLaunchComponent()) {
            startActivity(originIntent);
        } else {
            launchDefaultMain(originIntent);
        }

        // 关闭此页，使用淡入淡出动画
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        originIntent = getIntent();

        if (PrivacyManager.getInstance().isNeedShowPrivacyDialog(this)) {
            launchPrivacyDialog();
        } else {
            proceedToTarget();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        exitIfDialogShown();
    }
}
