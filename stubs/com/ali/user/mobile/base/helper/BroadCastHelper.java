/*
 * Stand-in for the sign-in SDK's broadcast helper (a sign-in service, not rebuilt): sends the
 * SDK's login events as local broadcasts inside the app.
 */
package com.ali.user.mobile.base.helper;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.taobao.login4android.broadcast.LoginAction;

import java.util.Map;

/**
 * Sends events as local broadcasts named by the enum constant, carrying change-account flag, code,
 * message and extras; nothing is sent without an application context.
 */
public class BroadCastHelper {
    public static void sendBroadcast(LoginAction action) {
        sendBroadcast(action, false, 0, "", null);
    }

    public static void sendBroadcast(LoginAction action, boolean isFromChangeAccount) {
        sendBroadcast(action, isFromChangeAccount, 0, "", null);
    }

    public static void sendBroadcast(LoginAction action, boolean isFromChangeAccount, int code, String message,
                                     Map<String, String> extras) {
        Intent intent = new Intent(action.name());
        intent.putExtra("isFromChangeAccount", isFromChangeAccount);
        intent.putExtra("errorCode", code);
        intent.putExtra("message", message);
        if (extras != null) {
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        sendLocalBroadCast(intent);
    }

    public static void sendLocalBroadCast(Intent intent) {
        if (DataProviderFactory.getApplicationContext() != null) {
            LocalBroadcastManager.getInstance(DataProviderFactory.getApplicationContext()).sendBroadcast(intent);
        }
    }
}
