// Stand-in for the security SDK's encrypted data store (the maker's SDK, not served): the entries
// that the login session reads by account. SecurityGuardManager installs none here.
package com.alibaba.wireless.security.open.dynamicdatastore;

import com.alibaba.wireless.security.open.SecException;

public interface IDynamicDataStoreComponent {
    String getStringDDpEx(String key, int flag) throws SecException;

    byte[] getByteArray(String key);
}
