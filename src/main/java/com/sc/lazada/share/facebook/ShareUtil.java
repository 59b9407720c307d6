/*
 * Shares a link: the URL is first sent to the backend, which returns a tracking link, and that
 * link is handed to ShareRequest with the title, image and text. Nothing is shared until the
 * backend answers.
 */
package com.sc.lazada.share.facebook;

import android.content.Context;
import android.text.TextUtils;

import lib.seller.center.base.util.log.FbLog;
import internal.base.platform.middleware.support.ui.toast.DebugToast;
import internal.social.module.share.R;

import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.zalnotra.android.share.api.ShareRequest;

import java.util.HashMap;

import org.json.JSONObject;

public class ShareUtil {

    public ShareUtil instance;

    public ShareUtil getInstance() {
        if (instance == null) {
            instance = new ShareUtil();
        }
        return instance;
    }

    /**
     * An empty url shows a debug toast and returns without any request; platform becomes the share
     * biz code and id the biz data.
     */
    public static void shareLink(final Context context, String url, final int platform, final String title, final String cover, final String id, final String text) {
        if (TextUtils.isEmpty(url)) {
            DebugToast.showRes(context, R.string.lazada_share_share_url_error, new Object[0]);
            return;
        }
        HashMap<String, String> map = new HashMap<>(1);
        map.put("shareUrl", url);
        NetUtil.request("mtop.lazada.lsms.social.tracklink.get", map, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String s, String s1, JSONObject jsonObject) {
                FbLog.log("StoreBuilder", jsonObject.toString());
                // The "model" field holds the tracking link; when it is empty nothing is shared.
                // Null title, cover or text are replaced with "", and no share listener is set, so
                // the result is not reported back.
                final String rspData = jsonObject.optString("model");
                if (!TextUtils.isEmpty(rspData)) {
                    ShareRequest
                            .build(context)
                            .withBizCode(platform)
                            .setBizData(id)
                            .withTitle(title != null ? title : "")
                            .withWeb(rspData)
                            .withImage(cover != null ? cover : "")
                            .withSubject(text != null ? text : "")
                            .setShareListener(null).share();
                }
            }

            @Override
            public void onResponseError(String s, String s1, JSONObject jsonObject) {

            }
        });
    }
}
