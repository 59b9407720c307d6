/*
 * Two static helpers for the seller home screen. One requests a registration guide for the
 * logged-in seller and opens a SliceDialog when the first returned entry has all its text fields.
 * The other starts the host app's to-do screen by class name, so this module needs no compile-time
 * link to that activity.
 */
package com.global.seller.center.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import common.seller.lib.base.home.SliceDialog;

import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomepageUtils {
    /**
     * 请求注册引导数据，标题、描述和链接都不为空时弹出引导弹框
     */
    public static void showRegistrationSlice(Context context) {
        // Request parameters are the fixed type value and the real seller id of the logged-in
        // session.
        Map<String, String> maps = new HashMap<>();
        maps.put("type", "8");
        maps.put("sellerId", LoginModule.getInstance().getRealSellerId());

        NetUtil.getWithParams("mtop.global.merchant.onboard.registration.app.sliceinit", maps, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                JSONArray data = dataJson.optJSONArray("data");
                // Only the first element of the data array is read, so an absent or empty array
                // shows nothing.
                if (data != null && data.length() > 0) {
                    final JSONObject json = data.optJSONObject(0);
                    boolean showClose = json.optBoolean("showClose");
                    String title = json.optString("title");
                    String desc = json.optString("desc");
                    String url = json.optString("url");

                    // The dialog opens only when title, desc and url are all non-empty. optBoolean
                    // gives false when showClose is absent, so the close control then follows that
                    // default.
                    if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc) && !TextUtils.isEmpty(url)) {
                        new SliceDialog(context, title, desc, url, showClose).show();
                    }
                }
            }

            // Errors are ignored, so a failed request simply shows no guide.
            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject dataJson) {

            }
        });
    }

    /**
     * 按类名打开宿主的todo列表页面 com.sc.lazada.fulltodo.old.TodoActivity
     *
     * @param fragment
     * @param requestCode
     */
    public static void startTodoActivity(Fragment fragment, int requestCode) {
        Intent intent = new Intent();
        // The activity is resolved by a class name string inside the app's own package, so it only
        // has to exist in the final packaged app.
        intent.setClassName(fragment.getContext().getPackageName(), "com.sc.lazada.fulltodo.old.TodoActivity");
        // It is started through the fragment, so the result for requestCode comes back to the
        // fragment's onActivityResult rather than the activity's.
        fragment.startActivityForResult(intent, requestCode);
    }
}
