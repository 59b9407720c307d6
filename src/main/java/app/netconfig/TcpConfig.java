/*
 * Holds TCP probe settings: a count plus the inherited host, address, timeout, port, callback and
 * user data, with enabled always starting false.
 */
package app.netconfig;

import com.weltetor.alvinia.detect.DetectConfig;

public class TcpConfig extends DetectConfig {
    public int count;
    public TcpConfig(String host,
                      String ipAddress,
                      int count,
                      int timeoutMs,
                      int port,
                      ProbeCallback probeConfig,
                      Object userData) {
        this.host = host;
        this.ipAddress = ipAddress;
        this.count = count;
        this.timeoutMs = timeoutMs;
        this.port = port;
        this.probeConfig = probeConfig;
        this.userData = userData;
        this.enabled = false;
    }

}
