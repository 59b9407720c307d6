/* Stand-in for the mini-app runtime's gateway service interface (the maker's runtime, which no file holds). */
package com.taobao.windmill.service;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.intf.Mtop;

public interface IWMLMtopService {
    String getDomain(String key, EnvModeEnum envModeEnum);

    String getMtopBiz(String key);

    Mtop getMtopInstance(String key);

    boolean licenseForceEnable();
}
