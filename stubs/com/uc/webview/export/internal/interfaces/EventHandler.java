/* Stand-in for the UC browser kernel's network events (the web kernel, not rebuilt): what a request's handler is told. */
package com.uc.webview.export.internal.interfaces;

import android.net.http.SslCertificate;
import android.net.http.SslError;

import java.util.List;
import java.util.Map;

public interface EventHandler {
    void headers(Map<String, List<String>> headers);

    void headers(Object headers);

    void status(int major, int minor, int code, String reason);

    void data(byte[] data, int length);

    void endData();

    void certificate(SslCertificate certificate);

    void error(int code, String description);

    boolean handleSslErrorRequest(SslError error);

    boolean isSynchronous();

    int getNetworkEngin();

    void setNetworkEngin(int engine);

    void setRequest(IRequest request);

    void setResourceType(int type);

    int getResourceType();
}
