/*
 * Builds an HTTP probe configuration from a URL. When the URL's host is judged an IP address and
 * an authority is supplied, the URL is rewritten so the authority replaces that IP and any
 * explicit port is kept. The IP goes in host2, and the name to present goes in originalHost. Fixed
 * defaults for timeoutMs2, bufferSize and sslEnabled are set after parsing.
 */
package app.netconfig;

import android.net.Uri;
import android.text.TextUtils;

import com.weltetor.alvinia.detect.DetectConfig;

import alvinia.AlviNiaLog;
import alvinia.AlviNiaUtils;

public class HttpConfig extends DetectConfig {

    public String url;
    public String authority;
    public int maxRetries = 2;

    public String host2;
    public String originalHost;
    public String alternateHost;
    public int timeoutMs2;
    public int bufferSize;
    public SslContextHolder sslConfig;
    public boolean sslEnabled;


    public HttpConfig(String host,
                      String url,
                      String authority,
                      ProbeCallback probeConfig,
                      Object userData) {
        this.host = host;
        Uri uri = null;
        try {
            uri = Uri.parse(url);
            String webHost = uri.getHost();
            int port = uri.getPort();
            Uri.Builder builder;
            // If the URL targets an IP directly, put the given authority in its place
            if (AlviNiaUtils.isIpAddress(webHost)) {
                host2=webHost;
                if(!TextUtils.isEmpty(authority)){
                    originalHost=authority;
                    builder = uri.buildUpon();
                    // Uri.getPort returns -1 when the URL has no port, so then the authority is
                    // set alone.
                    if(port>0){
                        builder.encodedAuthority(authority+":"+port);
                    }else{
                        builder.authority(authority);
                    }
                    this.url = builder.build().toString();
                }else{
                    this.url =url;
                }
            } else {
                // For a named host, the given authority wins, and the URL's own host is the
                // fallback when none is given.
                originalHost =TextUtils.isEmpty(authority)?webHost:authority;
                this.url =url;
            }
            AlviNiaLog.info("HttpConfig","oriUrl:"+url+", currUrl:"+this.url);
        } catch (Throwable e) {
        }

        this.probeConfig = probeConfig;
        this.userData = userData;
        this.enabled = false;
        this.timeoutMs2 = 10000;
        this.bufferSize = 131072;
        this.sslEnabled = false;
    }
}
