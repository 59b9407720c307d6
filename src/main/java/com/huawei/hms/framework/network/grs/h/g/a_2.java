/*
 * Hands out one shared hostname verifier and builds an SSL socket factory whose trust manager is
 * loaded from a keystore asset; any I/O or TLS setup failure is rethrown as an AssertionError.
 */
package com.huawei.hms.framework.network.grs.h.g;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsApp;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import ssl.KeyStoreSocketFactory;
import ssl.KeyStoreTrustManager;

public class a_2 {

    private final static HostnameVerifier a = new hostname.HostVerifier();

    public static HostnameVerifier a() {
        return a;
    }

    public static SSLSocketFactory a(Context context) {
        try {
            // The asset name is prefixed with whatever GrsApp returns from getBrand("/"), so the
            // file read depends on the current brand.
            InputStream inputStream = context.getAssets().open(GrsApp.getInstance().getBrand("/") + "grs_sp.bks");
            KeyStoreTrustManager trustManager = new KeyStoreTrustManager(inputStream, "");
            KeyStoreSocketFactory socketFactory = new KeyStoreSocketFactory(trustManager);
            return socketFactory;
        } catch (IOException | NoSuchAlgorithmException | KeyManagementException e) {
            throw new AssertionError(e);
        }
    }
}
