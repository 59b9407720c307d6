/* Stand-in for the mini-app runtime's service interface (the maker's runtime, which no file holds): the members that the container calls. */
package com.taobao.windmill.service;

public interface IWMLEnvService {
    EnvType getEnv();

    String getUpdateUrl();

    enum EnvType {
        ONLINE, PREVIEW, DAILY
    }
}
