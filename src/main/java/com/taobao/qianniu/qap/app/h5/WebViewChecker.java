/*
 * Keeps one lazily created instance that holds a flag saying whether the system WebView is known
 * to be installed. When the flag is set, checkWebViewInstall reports success at once. Otherwise it
 * shows a dialog with three choices: an app store page, a web download link, or the app details
 * settings screen for the WebView package. Each choice starts its intent only if some activity can
 * handle it, then answers the bridge callback with success or fail. The flag starts false, and
 * only setWebViewInstall changes it.
 */
package com.taobao.qianniu.qap.app.h5;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qui.component.CoAlertDialog;

public class WebViewChecker {
    /**
     * Volatile lets getInstance use double-checked locking, so a thread that reads a non-null
     * value sees a fully built instance.
     */
    private volatile static WebViewChecker            sChecker;
    /**
     * False by default, so every check shows the dialog until setWebViewInstall(true) has been
     * called.
     */
    private                 boolean mSysWebViewInstall;

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private WebViewChecker() {

    }

    public static WebViewChecker getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops a second
        // instance from being made when two threads both pass the outer check.
        if (sChecker == null) {
            synchronized (WebViewChecker.class) {
                if (sChecker == null) {
                    sChecker = new WebViewChecker();
                }
            }
        }
        return sChecker;
    }

    public void checkWebViewInstall(final Context context, final CallbackContext callbackContext) {
        // Returns early with success, so no dialog is built.
        if (mSysWebViewInstall) {
            callbackContext.success(new BridgeResult());
            return;
        }
        // Item order is the contract with onClick: position 0 opens the store, 1 the download link
        // and 2 the settings screen.
        String[] items = new String[]{
                context.getString(R.string.webview_install),
                context.getString(R.string.chrome_install),
                context.getString(R.string.webview_setting)
        };
        // Because the dialog is not cancelable, the callback is answered only from onClick after
        // an item is chosen.
        new CoAlertDialog.Builder(context)
                .setTitle(context.getString(R.string.error_webview_not_install))
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.webview"));
                                marketIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                                marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // Checking for a resolving activity first avoids the exception
                                // startActivity throws when nothing can handle the intent. An
                                // empty result reports fail instead.
                                if (context.getPackageManager().queryIntentActivities(marketIntent, PackageManager.GET_ACTIVITIES).size() > 0) {
                                    context.startActivity(marketIntent);
                                    callbackContext.success(new BridgeResult());
                                } else {
                                    callbackContext.fail(new BridgeResult());
                                }
                                break;
                            case 1:
                                // Same pattern as the store case, but with an http link that a
                                // browser can resolve.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                                        .parse("https://downloads.example/webview/com.google.android.webview.55.0.2883.91.apk"));
                                intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                if (context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_ACTIVITIES).size() > 0) {
                                    context.startActivity(intent);
                                    callbackContext.success(new BridgeResult());
                                } else {
                                    callbackContext.fail(new BridgeResult());
                                }
                                break;
                            case 2:
                                // Targets the system app info screen for the WebView package,
                                // identified by a package scheme URI.
                                Intent settingIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                settingIntent.setData(Uri.fromParts("package", "com.google.android.webview", null));
                                settingIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                                settingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (context.getPackageManager().queryIntentActivities(settingIntent, PackageManager.GET_ACTIVITIES).size() > 0) {
                                    context.startActivity(settingIntent);
                                    callbackContext.success(new BridgeResult());
                                } else {
                                    callbackContext.fail(new BridgeResult());
                                }
                                break;
                        }
                    }
                }).setCancelable(false).show();
    }

    /**
     * Sets the flag read by checkWebViewInstall. Passing true makes later checks succeed without a
     * dialog.
     */
    public void setWebViewInstall(boolean sysWebViewInstall) {
        mSysWebViewInstall = sysWebViewInstall;
    }

}
