package com.global.seller.center.middleware.kit.env;

/** The properties of the environment that the app runs against: the app's version and key, and the seller web pages' domain. */
public interface IEnvProperties {
    String getVersionName();

    String getLazadaDomain();

    String getAppKey();
}
