/*
 * Registers this device on request by broadcast. onReceive reads the userId and deviceId extras,
 * prefixes the device id with "mds-", and starts an AsyncTask that stores that id in
 * DisguiserConfig and calls the mock server's register endpoint. On a parseable response it marks
 * the device registered and adds a RemoteCaptureInterceptor to the shared InterceptorRegistry
 * unless one is already there; otherwise it shows a failure toast.
 */
package com.tmall.wireless.disguiser.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import common.lang.text.TextUtil;

import mocking.runtime.core.plugin.app.ContextHolder;
import mocking.runtime.core.plugin.interceptor.RemoteCaptureInterceptor;
import mocking.runtime.core.plugin.util.DisguiserConfig;

import network.interceptor.registry.InterceptorRegistry;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class MdsBroadcastReceiver extends BroadcastReceiver {

    // Creates an instance as soon as the class is loaded.
    static {
        new MdsBroadcastReceiver();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // An intent without extras is ignored with no feedback; with extras, both values must be
        // non-empty, and deviceId "abc", for example, registers as "mds-abc".
        if (bundle != null) {
            String userId = bundle.getString("userId");
            String deviceId = bundle.getString("deviceId");
            if (TextUtil.isNotEmpty(userId) && TextUtil.isNotEmpty(deviceId)) {
                registerDevice(userId, "mds-" + deviceId);
            } else {
                Toast.makeText(context, "userId,deviceId不能为空", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void registerDevice(String userId, String deviceId) {
        new AsyncTask<Void, Void, JSONObject>() {

            @Override
            protected JSONObject doInBackground(Void... voids) {
                // Saved before the request, so the prefixed id stays in the config even when
                // registration fails.
                DisguiserConfig.setDeviceId(deviceId);
                String registerResult = requestRegister(userId, deviceId);
                // "[]" is requestRegister's failure value, handled the same as unparseable JSON.
                if ("[]".equals(registerResult)) {
                    return null;
                } else {
                    try {
                        return JSON.parseObject(registerResult);
                    } catch (JSONException e) {
                        return null;
                    }
                }
            }

            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                // Takes the context from ContextHolder rather than from onReceive, because this
                // callback runs after onReceive has returned.
                Context context = ContextHolder.getContext().getApplicationContext();
                if (jsonObject != null) {
                    Toast.makeText(context, "注册成功", Toast.LENGTH_SHORT).show();
                    DisguiserConfig.setRegistered(true);
                    int size = InterceptorRegistry.size();
                    boolean exists = false;
                    for (int i = 0; i < size; i++) {
                        // Exact class match, so an interceptor already added elsewhere, such as by
                        // DsActionProvider, is reused rather than duplicated.
                        if (InterceptorRegistry.get(i).getClass() == RemoteCaptureInterceptor.class) {
                            exists = true;
                            break;
                        }
                    }
                    if (!exists) {
                        InterceptorRegistry.add(new RemoteCaptureInterceptor(context));
                    }
                } else {
                    Toast.makeText(context, "注册失败", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    /**
     * Both parameters are URI-encoded. The reader is closed by try-with-resources and the
     * connection in finally. Lines are joined without separators, and any IOException, including
     * one for an error HTTP status, returns "[]".
     */
    private String requestRegister(String userId, String deviceId) {
        String registerUrl = String.format(
            "https://mockserver.example/api/easymock/deviceRegister?userId=%s&deviceId=%s",
            Uri.encode(userId), Uri.encode(deviceId));
        String retStr = "[]";
        HttpURLConnection connection = null;
        try {
            URL fetchUrl = new URL(registerUrl);
            connection = (HttpURLConnection) fetchUrl.openConnection();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = in.readLine()) != null) {
                    builder.append(line);
                }
                return builder.toString();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return retStr;
    }
}
