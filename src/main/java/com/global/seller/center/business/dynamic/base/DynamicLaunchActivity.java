/*
 * Makes sure a dynamic feature module is installed before opening a target activity. onCreate
 * reads moduleName, launchClassName and an optional params bundle from the intent and closes with
 * a toast if either string is missing; loadAndLaunch then either launches at once or starts an
 * install request. installListener is registered in onResume and unregistered in onPause, and it
 * turns session status updates into loading text, a confirmation dialog, a failure toast or a
 * launch. finishWithLaunch always closes this activity, first starting launchClassName when asked.
 */
package com.global.seller.center.business.dynamic.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.icbu.app.aliexpress.seller.R;

import splitinstall.SessionState;
import splitinstall.SplitInstallManager;
import splitinstall.SplitInstallManagerFactory;
import splitinstall.SplitInstallRequest;
import splitinstall.StateUpdatedListener;

import java.util.List;

/**
 * 动态模块下载页
 */
@Route(path = "/dynamic/launch")
public class DynamicLaunchActivity extends Activity {

    private static final String TAG = "DynamicTestActivity";

    public LinearLayout loadingLayout;

    public TextView loadingText;

    public SplitInstallManager moduleManager;

    public String moduleName;

    public String launchClassName;

    public Bundle launchParams;

    /**
     * Status values not matched by a case below are ignored, and updates only arrive while the
     * activity is between onResume and onPause.
     */
    public StateUpdatedListener installListener = new StateUpdatedListener() {
        @Override
        public void onStateUpdate(SessionState sessionState) {

            // When moduleNames() holds more than one name, case 5 finishes without launching
            // launchClassName.
            boolean multiInstall = sessionState.moduleNames().size() > 1;
            boolean langsInstall = !sessionState.languages().isEmpty();
            // A non-empty languages() takes priority, and only its first entry is logged. Otherwise the
            // moduleNames() are joined.
            String moduleNames = langsInstall ? sessionState.languages().get(0) : joinWithSeparator(sessionState.moduleNames(), " - ");
            Log.e(TAG, "listener multiInstall=" + multiInstall + " langsInstall=" + langsInstall + " names=" + moduleNames);

            switch (sessionState.status()) {
                // 安装失败
                case 6:
                    // Logs the error code, shows a toast and closes without launching anything.
                    Log.e(TAG, "FAILED" + sessionState.errorCode());
                    Toast.makeText(DynamicLaunchActivity.this, "launch failed", Toast.LENGTH_LONG).show();
                    finish();
                    break;
                // 下载中
                case 2:
                    Log.e(TAG, "DOWNLOADING " + moduleNames + " " + sessionState.bytesDownloaded());
                    showLoading("Downloading...");
                    break;
                // 需要用户确认
                case 8:
                    Log.e(TAG, "REQUIRES_USER_CONFIRMATION");
                    try {
                        // Request code 1 ties the dialog's result to onActivityResult; an
                        // exception here is only printed, and the activity stays open showing its
                        // current loading text.
                        moduleManager.startConfirmationDialogForResult(sessionState, DynamicLaunchActivity.this, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // 安装中
                case 4:
                    Log.e(TAG, "INSTALLING");
                    showLoading("Installing...");
                    break;
                // 安装完成
                case 5:
                    Log.e(TAG, "INSTALLED");
                    finishWithLaunch(!multiInstall);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns "" for a null or empty list, otherwise joins the names in list order, e.g. [a, b, c]
     * with " - " gives "a - b - c"; a single name is returned unchanged.
     */
    public final String joinWithSeparator(List<String> namesList, String separator) {
        if (namesList == null || namesList.isEmpty()) {
            return "";
        }

        String names = null;
        for (String name : namesList) {
            if (names == null) names = name;
            else names = names + separator + name;
        }
        return names;
    }

    /**
     * Uses its parameter, not the moduleName field. When an install is started, completion is
     * reported only through installListener, which calls finishWithLaunch on status 5.
     */
    public final void loadAndLaunch(String moduleName) {
        Log.e(TAG, "loadAndLaunchModule 00000");
        // If moduleName is already in getInstalledModules(), launch at once without showing loading or starting an
        // install.
        if (moduleManager.getInstalledModules().contains(moduleName)) {
            Log.e(TAG, "loadAndLaunchModule 11111");
            finishWithLaunch(true);
        } else {
            Log.e(TAG, "loadAndLaunchModule 22222");
            showLoading("Loading...");
            SplitInstallRequest.Builder request = SplitInstallRequest.newBuilder();
            request.addModule(moduleName);
            SplitInstallRequest sessionState = request.build();
            moduleManager.startInstall(sessionState);
        }
    }

    /**
     * 是否启动主页面
     * @param doLaunch
     */
    public final void finishWithLaunch(boolean doLaunch) {
        // The target class is resolved inside this app's own package through getPackageName(), and
        // the params bundle, when present, is copied onto the intent as extras.
        if (doLaunch) {
            Intent intent = new Intent();
            intent.setClassName(getPackageName(), launchClassName);
            if (launchParams != null) {
                intent.putExtras(launchParams);
            }
            startActivity(intent);
        }
        finish();
    }

    /**
     * 设置加载进度信息
     * @param content
     */
    public final void showLoading(String content) {
        // Does nothing when either view was not found in the layout.
        if (loadingLayout != null && loadingText != null) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingText.setText(content);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_CANCELED) {
                Log.e(TAG, "Confirmation RESULT_CANCELED");
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_launch);

        loadingLayout = findViewById(R.id.llyt_loading);
        loadingText = findViewById(R.id.tv_loading);
        // 从路由携带的参数中解析moduleName
        Intent intent = getIntent();
        moduleName = intent.getStringExtra("moduleName");
        launchClassName = intent.getStringExtra("launchClassName");
        launchParams = intent.getBundleExtra("params");
        // Both strings are required; missing or empty values close the activity before
        // moduleManager is created.
        if (moduleName == null || moduleName.isEmpty() || launchClassName == null || launchClassName.isEmpty()) {
            Toast.makeText(this, "params error", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // The manager must exist before loadAndLaunch, which queries its installed modules and may
        // start an install.
        moduleManager = SplitInstallManagerFactory.create(this);
        loadAndLaunch(moduleName);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so no install updates are delivered while the
        // activity is paused.
        moduleManager.registerListener(installListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 关闭时要取消记得取消监听
        moduleManager.unregisterListener(installListener);
    }

}
