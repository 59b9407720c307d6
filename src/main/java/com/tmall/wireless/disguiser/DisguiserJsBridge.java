/*
 * Exposes a WindVane JavaScript bridge whose one handled action, openCapture, reads an upload
 * flag, a user id and an expiry from a JSON parameter and saves the expiry to preferences. It then
 * registers the device with a remote mock service on a background thread. On success it makes sure
 * an h.z.a.a.c.c instance is registered with g.a.u.c and reports success; every failure reports
 * errMsg through the same callback. The static fields keep the last values received across calls.
 */
package com.tmall.wireless.disguiser;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSON;

import f.a.l0.q_2;

import h.z.a.a.d.e_2;
import h.z.a.a.e.c;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class DisguiserJsBridge extends WVApiPlugin {
    public static final String JSBRIDGE_SDK_NAME = "DisguiserJsBridge";
    private static final String OPEN_CAPTURE = "openCapture";
    private static final String ENABLE_RESOURCE_UPLOAD = "enableResourceUpload";
    private static final String REQUEST_URL = "https://mock-platform.example/api/easymock/deviceRegister?userId=%s&deviceId=%s";

    /**
     * Both fields are set by each openCapture call before any validation, so they change even when
     * that call then fails.
     */
    public static String enableResourceUpload = "false";
    public static String userId = "";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // Any action other than openCapture returns false without touching the callback.
        if (OPEN_CAPTURE.equals(action)) {
            return openCapture(params, callback);
        } else {
            return false;
        }

    }

    private boolean openCapture(String params, WVCallBackContext callback) {
        WVResult result = new WVResult();
        try {
            JSONObject jsonObject = new JSONObject(params);
            // getString throws JSONException when a key is absent; the outer catch turns that into
            // an error callback carrying the exception message.
            enableResourceUpload = jsonObject.getString(ENABLE_RESOURCE_UPLOAD);
            userId = jsonObject.getString("userId");
            String expireTime = jsonObject.getString("expireTime");
            // Clearing before writing leaves the expiry as the only entry in the file, which
            // TMDisguiser.judgeExpireTime later reads as seconds. Long.valueOf throws on a
            // non-numeric value, and that also ends in the outer catch. The expiry is stored even
            // if the userId check below then fails.
            if(q_2.g(expireTime)) {
                SharedPreferences sharedPreferences = c.a().getSharedPreferences("com.tmall.wireless_disguiser_preference", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.clear();
                editor.putLong("key_disguiser_expireTime", Long.valueOf(expireTime));
                editor.apply();
            }

            if(q_2.f(userId)) {
                result.addData("errMsg", "userId不能为空");
                callback.error(result);
                return false;
            }

            // Only the exact string "true" reaches e_2.y; any other value leaves it uncalled.
            if("true".equals(enableResourceUpload)) {
                e_2.y(enableResourceUpload);
            }

            // Network I/O runs in doInBackground, off the main thread, and onPostExecute then
            // finishes the callback on the main thread. This is why openCapture returns true
            // before the registration outcome is known.
            AsyncTask<Void, Void, com.alibaba.fastjson.JSONObject> task = new AsyncTask<Void, Void, com.alibaba.fastjson.JSONObject>() {

                @Override
                public com.alibaba.fastjson.JSONObject doInBackground(Void... params) {
                    String registerResult = register(userId);
                    // register returns "[]" on an IOException, so that case and a server body of
                    // exactly "[]" both count as failure.
                    if("[]".equals(registerResult)) {
                        return null;
                    }

                    // A body that fastjson cannot parse as an object also becomes null and so a
                    // failed registration.
                    try {
                        return JSON.parseObject(registerResult);
                    } catch (com.alibaba.fastjson.JSONException e) {
                        return null;
                    }
                }

                @Override
                public void onPostExecute(com.alibaba.fastjson.JSONObject jsonObject) {
                    if(jsonObject != null) {
                        e_2.K(true);
                        boolean captureHasRegister = false;
                        // This is the same duplicate check as TMDisguiser.openCapture. Matching
                        // uses the exact class, so a subclass instance does not count, and this
                        // path adds at most one h.z.a.a.c.c.
                        for (int i = 0, size = g.a.u.c.c(); i < size; i++) {
                            if (g.a.u.c.b(i).getClass() == h.z.a.a.c.c.class) {
                                captureHasRegister = true;
                                break;
                            }
                        }
                        if (!captureHasRegister) {
                            g.a.u.c.a(new h.z.a.a.c.c(c.a().getApplicationContext()));
                        }
                        result.addData("result", "true");
                        callback.success(result);
                    } else {
                        result.addData("errMsg", "register failed");
                        callback.error(result);
                    }
                }
            };
            task.execute();

            return true;
        } catch (Throwable e) {
            result.addData("errMsg", e.getMessage());
            callback.error(result);
            return false;
        }
    }

    /**
     * Reads the whole response body line by line, dropping line breaks, and returns it. On an
     * IOException, including the one getInputStream raises for an HTTP error status, it returns
     * "[]" instead. Both ids are URL-encoded into the query, with e_2.c() supplying deviceId.
     */
    private String register(String userId) {
        URL url = null;
        HttpURLConnection connection = null;
        BufferedReader br = null;
        try {
            url = new URL(String.format(REQUEST_URL, URLEncoder.encode(userId), URLEncoder.encode(e_2.c())));
            connection = (HttpURLConnection) url.openConnection();
            br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder result  = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                result.append(line);
            }
            return result.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return "[]";
    }
}
