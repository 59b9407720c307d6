/* Stand-in for the mini-app runtime's HTTP service interface (the maker's runtime, which no file holds). */
package com.taobao.windmill.service;

import java.util.List;
import java.util.Map;

public interface IWMLHttpService {
    void sendRequest(String url, Map<String, String> params, OnHttpListener listener);

    interface OnHttpListener {
        void onHttpStart();

        void onHttpResponseProgress(int length);

        void onHttpFinish(String status, byte[] response);

        void onHeadersReceived(int status, Map<String, List<String>> headers);
    }
}
