/*
 * Shows the privacy dialog supplied by a subclass and acts on the user's choice. onCreate restores
 * the intent that first opened the app, which PrivacyStartupActivity stored on this activity's
 * intent through HookUtil, and passes the dialog a listener. Agreeing records consent with
 * PrivacyManager, then starts that intent or the default main activity. Disagreeing only finishes,
 * and destroying this activity by either path ends the process.
 */
package com.alibaba.icbu.app.aliexpress.seller.privacy.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.privacy.HookUtil;
import shared.common.privacy.core.support.base.control.PrivacyManager;

import com.alibaba.icbu.app.aliexpress.seller.privacy.interfaces.PrivacyDialogActionListener;
import com.alibaba.icbu.app.aliexpress.seller.privacy.interfaces.PrivacyDialogInterface;

/**
 * 隐私协议弹窗的基类
 */
public abstract class PrivacyBaseDialogActivity extends AppCompatActivity {

    /**
     * Intent that first launched the app, restored in onCreate and read by both launch paths in
     * agreeAndLaunch.
     */
    private Intent originIntent;

    public abstract PrivacyDialogInterface getDialog();

    public static void agreeAndProceed(PrivacyBaseDialogActivity activity) {
        activity.agreeAndLaunch();
    }

    private void agreeAndLaunch() {

        // Consent is recorded before the next activity is started, so it is already in place when
        // that activity is created.
        PrivacyManager.getInstance().agreePrivacy(getApplicationContext());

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

    /**
     * True only for a non-null intent whose action is not ACTION_MAIN (compared ignoring case) and
     * that names a component. A launcher intent with ACTION_MAIN gives false, while a null action
     * with a component gives true.
     */
    private boolean hasLaunchComponent() {
        if (originIntent != null) {
            String action = originIntent.getAction();
            ComponentName component = originIntent.getComponent();
            // action 不是 Intent.ACTION_MAIN，并且指定了组件
            return !Intent.ACTION_MAIN.equalsIgnoreCase(action) && component != null;
        }
        return false;
    }

    private void launchDefaultMain(Intent originIntent) {
        Class defaultMainActivityClass = PrivacyManager.getInstance().getDefaultMainActivityClass();
        Intent intent = new Intent(getBaseContext(), defaultMainActivityClass);
        // Copies the extras from the original intent so the default main activity still receives
        // them.
        intent.putExtras(originIntent);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//FLAG_ACTIVITY_CLEAR_TOP
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        originIntent = HookUtil.getOriginIntent(getIntent());

        getDialog().show(new PrivacyDialogActionListener() {
            @Override
            public void onAgreeAction() {
                agreeAndProceed(PrivacyBaseDialogActivity.this);
            }

            @Override
            public void onDisAgreeAction() {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 结束进程
        System.exit(0);
    }
}
