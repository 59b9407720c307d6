/* Stand-in for the mini-app runtime's service interface (the maker's runtime, which no file holds): the members that the container calls. */
package com.taobao.windmill.service;

import com.taobao.windmill.bridge.WMLAPIValidateProcessor;

public interface IWMLAuthService {
    String getAppKey();

    WMLAPIValidateProcessor getValidator();

    void onLicenseLaunch(String licenseId, String jsonContent);
}
