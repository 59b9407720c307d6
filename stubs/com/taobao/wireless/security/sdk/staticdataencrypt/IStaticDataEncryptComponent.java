// Stand-in for the older security SDK's static data encryption (the maker's SDK, not served): text
// encrypted and decrypted under a key of the security image named by the app key.
// SecurityGuardManager installs none here.
package com.taobao.wireless.security.sdk.staticdataencrypt;

public interface IStaticDataEncryptComponent {
    String staticSafeEncrypt(int mode, String key, String data);

    String staticSafeDecrypt(int mode, String key, String data);
}
