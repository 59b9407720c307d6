/*
 * Contract for a request that can be cancelled and exposes its URL, headers and the listener that
 * receives its response.
 */
package net.talletra;

import com.uc.webview.base.annotations.Reflection;

import java.util.Map;

/**
 *  请求
 */
@Reflection
public interface ChannelRequest {

    /**
     * 取消请求
     */
    void cancel();

    /**
     * 获取请求头
     */
    Map<String, String> getHeaders();

    String getUrl();

    /**
     * 获取listener
     */
    ResponseListener getListener();

}
