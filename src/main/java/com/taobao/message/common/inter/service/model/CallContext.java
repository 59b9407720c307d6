/*
 * A caller's identifier plus an optional trace id; instances come only from obtain, because the
 * constructor is private.
 */
package com.taobao.message.common.inter.service.model;

/**
 * 调用上下文
 */
public class CallContext {


    /**
     * 调用方标识
     */
    private String identifier;
    private String traceId;

    /**
     * Sets the identifier only; traceId stays null until setTraceId is called.
     */
    public static CallContext obtain(String identifier){
        CallContext context = new CallContext();
        context.setIdentifier(identifier);
        return context;
    }

    private CallContext() {
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getTraceId(){
        return traceId;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
