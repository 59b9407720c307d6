/*
 * Wraps the Promise of one bridge call and supplies status code strings, plus a helper that shapes
 * any result into a string-keyed map for the callback.
 */
package com.taobao.windmill.rt.module;

import java.util.HashMap;
import java.util.Map;

/**
 * @Decription: attch with promise, callback delegate
 */

public class CallbackDelegate {

    private Promise mPromise;

    /**
     * Status codes a callback result can carry; each constant's value is the same as its name.
     */
    public static final String SUCCESS = "SUCCESS";
    public static final String NO_PERMISSION = "NO_PERMISSION";
    public static final String USER_DENIED = "USER_DENIED";

    public static final String NOT_SUPPORTED = "NOT_SUPPORTED";
    public static final String NOT_IMPLEMENTED = "NOT_IMPLEMENTED";
    public static final String TIMEOUT = "TIMEOUT";
    public static final String USER_CANCELED = "USER_CANCELED";
    public static final String FAILED = "FAILED";


    public CallbackDelegate(Promise promise) {
        mPromise = promise;
    }

    public Promise getPromise() {
        return mPromise;
    }

    public Map<String, Object> parseDataToMap(Object data){
        if(data instanceof Map){
            // A Map is returned as is through an unchecked cast, so its keys are not checked to be
            // strings.
            return (Map<String, Object>) data;
        }else {
            // Any other value, null included, is wrapped under the single key "data"; for example,
            // 5 becomes {data=5}.
            Map<String, Object> result = new HashMap<>();
            result.put("data", data);
            return result;
        }
    }
}
