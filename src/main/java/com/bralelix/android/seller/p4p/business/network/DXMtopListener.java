/*
 * Base MTOP listener that ignores cached results and turns a successful response body into an
 * org.json object. It hands that object to onResponseSuccess with the return code and message.
 */
package com.bralelix.android.seller.p4p.business.network;

import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DXMtopListener extends AbsMtopCacheResultListener {
    @Override
    public void onCache(JSONObject jsonObject) {
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        try {
            // A null response gives no callback at all, so subclasses see nothing for that
            // request.
            if (mtopResponse != null) {
                byte[] bytedata = mtopResponse.getBytedata();
                // The bytes are decoded with the platform default charset, which is UTF-8 on
                // Android.
                String strData = new String(bytedata);
                JSONObject data = new JSONObject(strData);
                onResponseSuccess(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), data);
            }
        } catch (JSONException e) {
            // a body that is not JSON is ignored
        }
    }

}
