package com.global.seller.center.middleware.core.nav;

import android.content.Intent;

/**
 * A page of the router's table: its URL, and how a URL that no screen takes is turned into an
 * intent for it.
 */
public class Target {

    public interface UrlConversionInterface {
        Intent urlConversionTargetIntent(String sourceUrl, String targetUrl);
    }

    private final String targetUrl;
    private final UrlConversionInterface urlConversionInterface;

    public Target(String targetUrl, UrlConversionInterface urlConversionInterface) {
        this.targetUrl = targetUrl;
        this.urlConversionInterface = urlConversionInterface;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public UrlConversionInterface getUrlConversionInterface() {
        return urlConversionInterface;
    }
}
