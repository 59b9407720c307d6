package com.taobao.qianniu.qap.container.h5;

import android.net.http.SslCertificate;

/**
 * An SSL error met by a QAP web page, independent of the web view that met it.
 */
public interface SSLError {

    SslCertificate getCertificate();

    int getPrimaryError();

    String getUrl();
}
