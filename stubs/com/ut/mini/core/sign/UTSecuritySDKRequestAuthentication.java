// Stand-in for the maker's user-tracking SDK (com.ut.mini), which no registry serves: the signer of
// its requests, by app key.
package com.ut.mini.core.sign;

public class UTSecuritySDKRequestAuthentication implements IUTRequestAuthentication {
    public final String appKey;

    public UTSecuritySDKRequestAuthentication(String appKey) {
        this.appKey = appKey;
    }
}
