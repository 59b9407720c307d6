/*
 * Abstract mtop result listener that turns a successful response's raw bytes into an org.json
 * object and hands it, with the return code and message, to onResponseSuccess; the cache callback
 * does nothing.
 */
package com.alibaba.aliexpress.seller.p4p.network;

import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DXMtopListener extends AbsMtopCacheResultListener {
    @Override
    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        if (mtopResponse != null) {
            try {
                byte[] bytedata;
                bytedata = mtopResponse.getBytedata();
                String data = new String(bytedata);
                // If the body is not valid JSON, the exception is swallowed and no callback runs.
                JSONObject json = new JSONObject(data);
                String ret = mtopResponse.getRetCode();
                String msg = mtopResponse.getRetMsg();
                onResponseSuccess(ret, msg, json);
            } catch (JSONException e) {
            }
        }
    }

    @Override
    public void onCache(JSONObject jsonObject) {

    }
}
