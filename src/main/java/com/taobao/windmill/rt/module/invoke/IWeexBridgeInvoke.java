package com.taobao.windmill.rt.module.invoke;

/**
 * What a runtime's app instance maker hands out to carry a Weex app's bridge calls; web apps have
 * none.
 */
public interface IWeexBridgeInvoke {
}
