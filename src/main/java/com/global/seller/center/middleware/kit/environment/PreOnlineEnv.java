package com.global.seller.center.middleware.kit.environment;

/** The pre-release environment: the seller web pages of the pre-release domain. */
public class PreOnlineEnv extends OnlineEnv {
    @Override
    public String getLazadaDomain() {
        return "https://pre-m.aliexpress.seller.com";
    }
}
