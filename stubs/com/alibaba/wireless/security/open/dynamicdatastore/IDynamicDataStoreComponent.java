// Stand-in for the security SDK's encrypted data store (the maker's SDK, not served): the entries
// that the login session reads by account, and the mini app's encrypted caches (written, read and
// removed by key; putString answers 0 when it failed). SecurityGuardManager installs none here.
package com.alibaba.wireless.security.open.dynamicdatastore;

import com.alibaba.wireless.security.open.SecException;

public interface IDynamicDataStoreComponent {
    String getStringDDpEx(String key, int flag) throws SecException;

    byte[] getByteArray(String key);

    String getString(String key);

    int putString(String key, String value);

    boolean removeString(String key);
}
