package com.alibaba.icbu.app.aliexpress.seller.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.alibaba.icbu.app.aliexpress.seller.config.AppConfig;

/**
 * An older page that follows the network: each change of the device's connectivity is kept in
 * AppConfig.networkType and told to the page (-1: no network, else ConnectivityManager's type).
 */
public abstract class NetworkChangedListenerActivity extends BaseActivity {
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppConfig.networkType = currentNetworkType(context);
            onNetworkChanged(AppConfig.networkType);
        }
    };

    /** The device's network type, -1 without a connected network (or before the app has a context). */
    public static int currentNetworkType(Context context) {
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    public abstract void onNetworkChanged(int curNetwork);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(networkReceiver);
        super.onDestroy();
    }
}
