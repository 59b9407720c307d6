/*
 * Asks the server to confirm an uploaded image. confirmImage takes the image URL and sends its
 * last path segment as the "filename" parameter to the image-confirm mtop API, then reports back
 * through onRequestListener. A server success hands the caller the same URL it passed in. A server
 * error forwards the returned code and message, and onCache does nothing.
 */
package com.alibaba.aliexpress.seller.product.utils;

import android.text.TextUtils;

import app.shared.core.modules.framework.params.ParamBuilder;

import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;

import java.util.Map;

import mtopsdk.mtop.util.ReflectUtil;

import org.json.JSONObject;

/**
 * 商品图片通过check
 */

public class AEImageConfirmChecker {
    private static final String imageConfirmApi = "mtop.ae.lsms.image.confirm";

    public interface onRequestListener {
        void onSuccess(String imageUrl);

        void onError(String retCode, String retMsg);
    }

    public void confirmImage(final String imageUrl, final onRequestListener listener) {
        // A null or empty URL fails at once with two empty strings as code and message, and no
        // request is sent.
        if (TextUtils.isEmpty(imageUrl)) {
            if (listener != null) {
                listener.onError("", "");
            }
            return;
        }
        String fileName = "";
        // The name is the text after the last slash, so "img/2/pic.jpg" gives "pic.jpg". A URL
        // with no slash is used whole, and one made only of slashes splits to an empty array and
        // leaves the name empty.
        String[] strings = imageUrl.split("/");
        if (strings != null && strings.length > 0) {
            fileName = strings[strings.length - 1];
        }
        Map<String, String> params = ParamBuilder.build(null);
        params.put("filename", fileName);

        NetUtil.sendMtopRequest(imageConfirmApi, ReflectUtil.convertMapToDataStr(params), false, new AbsMtopCacheResultListener() {
            @Override
            public void onCache(JSONObject jsonObject) {

            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject jsonObject) {
                if (listener != null) {
                    listener.onError(retCode, retMsg);
                }

            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject jsonObject) {
                if (listener != null) {
                    // The URL passed back is the caller's own argument; nothing is read from the
                    // response.
                    listener.onSuccess(imageUrl);
                }
            }
        });
    }
}
