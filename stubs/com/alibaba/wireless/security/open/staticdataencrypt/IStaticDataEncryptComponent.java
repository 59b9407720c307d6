// Stand-in for the security SDK's static data encryption (the maker's SDK, not served): text
// encrypted and decrypted under a key of the security image named by the app key.
// SecurityGuardManager installs none here.
package com.alibaba.wireless.security.open.staticdataencrypt;

public interface IStaticDataEncryptComponent {
    String staticSafeEncrypt(int mode, String key, String data, String authCode);

    String staticSafeDecrypt(int mode, String key, String data, String authCode);
}
