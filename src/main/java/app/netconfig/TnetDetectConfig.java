/*
 * Holds the settings for one detect probe: the inherited host, address, timeout, port, callback
 * and user data, plus a server port, an SNI host, an optional extra string and a DNS-skip flag.
 */
package app.netconfig;

import com.weltetor.alvinia.detect.DetectConfig;

public class TnetDetectConfig extends DetectConfig {

    public String domain;

    public int serverPort;

    public String sniHost;
    public String ip;
    public String extra;
    public boolean skipDns;

    public TnetDetectConfig(String host, String ipAddress, int serverPort, String sniHost, int timeoutMs, int port, ProbeCallback probeCallback, Object userData) {
        this.host = host;
        this.ipAddress = ipAddress;
        this.serverPort = serverPort;
        this.sniHost = sniHost;
        this.timeoutMs = timeoutMs;
        this.port = port;
        this.probeConfig = probeCallback;
        this.userData = userData;

        // Every instance starts with enabled false, whatever the arguments. The constructor leaves
        // domain, ip, extra and skipDns at their Java defaults.
        this.enabled = false;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setSkipDns(boolean skipDns) {
        this.skipDns = skipDns;
    }
}
