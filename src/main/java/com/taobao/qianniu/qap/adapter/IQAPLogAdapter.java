package com.taobao.qianniu.qap.adapter;

/**
 * The host's log for the platform's lines: each with its tag and origin (the plug-in it concerns).
 */
public interface IQAPLogAdapter {
    void d(String tag, String origin, String msg);

    void i(String tag, String origin, String msg);

    void w(String tag, String origin, String msg);

    void e(String tag, String origin, String msg);
}
