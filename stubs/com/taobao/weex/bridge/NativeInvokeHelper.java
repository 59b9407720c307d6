/* Stand-in for the Weex runtime's turning of a page's call arguments into a method's (the maker's). */
package com.taobao.weex.bridge;

import com.alibaba.fastjson.JSONArray;
import com.taobao.weex.utils.WXReflectionUtils;

import java.lang.reflect.Type;

public class NativeInvokeHelper {
    private final String instanceId;

    public NativeInvokeHelper(String instanceId) {
        this.instanceId = instanceId;
    }

    public Object[] prepareArguments(Type[] argTypes, JSONArray argsArray) throws Exception {
        Object[] args = new Object[argTypes.length];
        for (int i = 0; i < argTypes.length && i < argsArray.size(); i++) {
            Object arg = argsArray.get(i);
            args[i] = argTypes[i] == JSCallback.class && arg instanceof String
                    ? new SimpleJSCallback(instanceId, (String) arg) : WXReflectionUtils.parseArgument(argTypes[i], arg);
        }
        return args;
    }
}
