/*
 * Holds TTL probe settings over the inherited host, address, timeout, port, callback and user
 * data. ttl is not a constructor argument, so it starts at 64, which getTtl returns until
 * reassigned.
 */
package app.netconfig;

import com.weltetor.alvinia.detect.DetectConfig;

public class TtlConfig extends DetectConfig {

    public int ttl;

    public int getTtl() {
        return ttl;
    }


    public TtlConfig(String host,
                     String ipAddress,
                     int timeoutMs,
                     int port,
                     ProbeCallback probeConfig,
                     Object userData) {
        this.host = host;
        this.ipAddress = ipAddress;
        this.timeoutMs = timeoutMs;
        this.port = port;
        this.probeConfig = probeConfig;
        this.userData = userData;
        this.enabled = false;
        this.ttl = 64;
    }
}
