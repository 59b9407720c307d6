/*
 * Holds ping probe settings, a count and an interval, along with the inherited host, address,
 * timeout, port, callback and user data.
 */
package app.netconfig;

import com.weltetor.alvinia.detect.DetectConfig;

public class PingConfig extends DetectConfig {
    public String network;
    public int count;
    public int interval;

    public PingConfig(String host,
                      String ipAddress,
                      int count,
                      int interval,
                      int timeoutMs,
                      int port,
                      ProbeCallback probeConfig,
                      Object userData) {
        this.host = host;
        this.ipAddress = ipAddress;
        this.count = count;
        this.interval = interval;
        this.timeoutMs = timeoutMs;
        this.port = port;
        this.probeConfig = probeConfig;
        this.userData = userData;
        this.enabled = false;
        // network is not a constructor argument, so it starts as "all" until the field is
        // reassigned; enabled likewise starts false.
        this.network = "all";
    }
}
