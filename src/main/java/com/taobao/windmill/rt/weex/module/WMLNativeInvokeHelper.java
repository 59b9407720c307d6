/*
 * Converts the JSON argument array sent from JavaScript into the Java argument array for a
 * reflected native method, one declared parameter at a time. JSONObject and JSCallback parameters
 * are handled here, and every other type is delegated to WXReflectionUtils.parseArgument.
 */
package com.taobao.windmill.rt.weex.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.NativeInvokeHelper;
import com.taobao.weex.bridge.SimpleJSCallback;
import com.taobao.weex.utils.WXReflectionUtils;

import java.lang.reflect.Type;

/**
 * 扩展weex 的jsbridge调用实例
 */
public class WMLNativeInvokeHelper extends NativeInvokeHelper {

    /**
     * Kept so that callbacks built from function id strings are bound to the same instance id that
     * was passed to the superclass.
     */
    private String mInstanceId;

    public WMLNativeInvokeHelper(String instanceId) {
        super(instanceId);
        mInstanceId = instanceId;
    }

    @Override
    public Object[] prepareArguments(Type[] argTypes, JSONArray argsArray) throws Exception {

        Object[] args = new Object[argTypes.length];

        for (int i = 0; i < argTypes.length; ++i) {

            Type argType = argTypes[i];
            // When JS passes fewer arguments than the method declares, each missing trailing
            // non-primitive parameter is set to null.
            if (i >= argsArray.size()) {
                // A missing primitive argument cannot be represented by null, so the whole call
                // fails instead; for example, an int third parameter with only two JS arguments
                // throws.
                if (argType instanceof Class && ((Class<?>) argType).isPrimitive()) {
                    throw new Exception("[prepareArguments] method argument list not match.");
                } else {
                    args[i] = null;
                    continue;
                }
            }
            Object arg = argsArray.get(i);
            if (argType == JSONObject.class) {
                // A JSONObject parameter given as a JSON string is parsed here; any value that is
                // neither null, a JSONObject nor a String leaves the slot null.
                if (arg instanceof JSONObject || null == arg) {
                    args[i] = arg;
                } else if (arg instanceof String) {
                    args[i] = JSON.parseObject((String) arg);
                }
            } else if (JSCallback.class == argType) {
                if (arg instanceof JSCallback) {
                    args[i] = arg;
                } else if (arg instanceof String) {
                    //build JSCallback from js function id.
                    args[i] = new SimpleJSCallback(mInstanceId, (String) arg);
                } else {
                    throw new Exception("Parameter type not match.");
                }
            } else {
                args[i] = WXReflectionUtils.parseArgument(argType, arg);
            }
        }

        return args;
    }


}
