/* Stand-in for the security SDK's static data store (the maker's SDK, not served): the app keys kept in the security image, by index. */
package com.alibaba.wireless.security.open.staticdatastore;

import com.alibaba.wireless.security.open.SecException;

public interface IStaticDataStoreComponent {
    String getAppKeyByIndex(int index, String authCode) throws SecException;
}
