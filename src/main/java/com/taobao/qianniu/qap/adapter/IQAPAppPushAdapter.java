package com.taobao.qianniu.qap.adapter;

import com.alibaba.fastjson.JSONArray;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.plugin.QAPAppPageIntent;
import com.taobao.qianniu.qap.stack.QAPAppPageRecord;

/**
 * The host's say in opening plug-in pages: the screen a plug-in opens in, the downgrade rules of a
 * plug-in (each an object of versions and the container to use), and a page that failed to open.
 */
public interface IQAPAppPushAdapter {

    Class getContainerClass(QAPApp qapApp);

    JSONArray getDowngradeInfo(QAPApp qapApp);

    void onErrorWhenAppPush(QAPAppPageRecord callerPage, QAPAppPageIntent intent, String errorType, String errorMsg);
}
