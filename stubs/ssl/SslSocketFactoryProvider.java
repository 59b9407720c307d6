// Stand-in for the network layer's TLS helper (not served by any registry): one TLS socket factory
// for the process, on the platform's trusted certificates.
package ssl;

import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public final class SslSocketFactoryProvider {
    private static final SslSocketFactoryProvider INSTANCE = new SslSocketFactoryProvider();

    private SSLSocketFactory socketFactory;

    private SslSocketFactoryProvider() {
    }

    public static SslSocketFactoryProvider getInstance() {
        return INSTANCE;
    }

    public synchronized SSLSocketFactory getSocketFactory() {
        if (socketFactory == null) {
            try {
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, new TrustManager[]{ImageTrustManager.platformTrustManager()}, null);
                socketFactory = context.getSocketFactory();
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException("no TLS", e);
            }
        }
        return socketFactory;
    }
}
