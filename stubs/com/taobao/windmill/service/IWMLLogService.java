/* Stand-in for the mini-app runtime's log service interface (the maker's runtime, which no file holds). */
package com.taobao.windmill.service;

public interface IWMLLogService {
    void loge(String tag, String message);

    void logi(String tag, String message);
}
