/*
 * Generic base type parameterized by a result type; it nests a lock marker class and declares a
 * static method taking an instance and a JSONObject.
 */
package com.bralelix.android.seller.message.biz.upload.belverel;

import com.alibaba.surgeon.bridge.ISurgeon;

import org.json.JSONObject;

public class AeBelveRel<T> {

    private static transient ISurgeon $surgeonFlag;

    public static class RequestLock{
    }

    public static JSONObject extractData(AeBelveRel aeBelveRel, JSONObject jsonObject) {
        throw null;
    }

}
