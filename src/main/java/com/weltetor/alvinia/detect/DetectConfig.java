/*
 * Holds the settings of one network probe as public fields, most written directly, with an enum of
 * IP version preferences.
 */
package com.weltetor.alvinia.detect;

import com.alibaba.fastjson.JSONObject;

import app.netconfig.ProbeCallback;

public class DetectConfig {

    /**
     * setEnabled writes it; the class itself never reads it.
     */
    public boolean enabled;
    // IP 地址
    public String ipAddress;
    // 域名
    public String host;
    // 超时时间
    public int timeoutMs;
    // 请求次数
    public int detectCount;
    //端口号
    public int port;
    // 探测协议
    public ProbeCallback probeConfig;
    // 重试次数
    public int retryCount;
    // 探测参数
    public JSONObject params;
    // 当前网卡的本机地址
    public String localAddress;
    // debug
    public boolean debug;
    // 用户透传数据
    public Object userData;

    public enum PROTOCOL_PREFER {
        PREFER_IPV4, // 优先ipv4
        PREFER_IPV6, //优先ipv6
        ONLY_IPV4, //只用ipv4
        ONLY_IPV6, //只用ipv6
    }

    /**
     * Only enabled and localAddress have setters; the other fields are assigned directly.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLocalAddress (String localAddress) {
        this.localAddress = localAddress;
    }
}
