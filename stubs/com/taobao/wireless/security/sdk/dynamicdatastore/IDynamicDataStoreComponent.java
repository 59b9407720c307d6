// Stand-in for the older security SDK's encrypted data store (the maker's SDK, not served): text
// written, read and removed by key; putString answers 0 when it failed. SecurityGuardManager
// installs none here.
package com.taobao.wireless.security.sdk.dynamicdatastore;

public interface IDynamicDataStoreComponent {
    String getString(String key);

    int putString(String key, String value);

    boolean removeString(String key);
}
