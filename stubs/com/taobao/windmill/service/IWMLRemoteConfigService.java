/* Stand-in for the mini-app runtime's remote settings service interface (the maker's runtime, which no file holds): a group's settings. */
package com.taobao.windmill.service;

import java.util.Map;

public interface IWMLRemoteConfigService {
    Map<String, String> getConfigsByGroup(String group);
}
