/* Stand-in for the Weex runtime's timing listener (the maker's engine, not rebuilt). */
package com.taobao.weex;

public interface IWXStatisticsListener {
    void onSDKEngineInitialize();

    void onJsFrameworkReady();

    void onJsFrameworkStart();

    void onFirstScreen();

    void onFirstView();

    void onHttpStart();

    void onHeadersReceived();

    void onHttpFinish();

    void onException(String instanceId, String errCode, String msg);
}
