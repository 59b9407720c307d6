package com.global.seller.center.middleware.kit.environment;

/** The daily test environment: the seller web pages of the test domain. */
public class DailyEnv extends OnlineEnv {
    @Override
    public String getLazadaDomain() {
        return "https://daily-m.aliexpress.seller.com";
    }
}
