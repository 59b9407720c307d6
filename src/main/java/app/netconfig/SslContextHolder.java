/*
 * Groups an SSLContext and trust manager supplied at construction with a socket factory that
 * starts null. The factory is filled in only through setSocketFactory, so getSocketFactory returns
 * null until that call has been made.
 */
package app.netconfig;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public class SslContextHolder {

    public SSLContext sslContext;
    public SSLSocketFactory socketFactory;
    public X509TrustManager trustManager;
    public SslContextHolder(SSLContext sslContext, X509TrustManager trustManager) {
        this.sslContext = sslContext;
        this.trustManager = trustManager;
    }

    public SSLContext getSslContext() {
        return sslContext;
    }

    public SSLSocketFactory getSocketFactory() {
        return socketFactory;
    }

    public X509TrustManager getTrustManager() {
        return trustManager;
    }

    public void setSocketFactory(SSLSocketFactory socketFactory) {
        this.socketFactory = socketFactory;
    }


}
