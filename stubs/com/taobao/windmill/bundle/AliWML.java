/* Stand-in for the mini-app runtime's entry in the maker's apps (not rebuilt): the runtime's entry, WML. */
package com.taobao.windmill.bundle;

public class AliWML {
    public static WML getInstance() {
        return WML.getInstance();
    }
}
