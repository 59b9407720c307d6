package com.taobao.windmill.rt.module;

/** One bridge call of the JS side: whose it is, which bridge and method, its arguments and callback. */
public class BridgeInvokeParams {
    public String clientId;
    public String bridgeName;
    public String methodName;
    public String params;
    public String callbackId;
}
