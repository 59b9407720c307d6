/*
 * Holds settings for a connection probe: a target IP and SNI host name stored beside the inherited
 * host, address, port, callback and user data, with enabled always starting as false.
 */
package app.netconfig;

import com.weltetor.alvinia.detect.DetectConfig;

public class ConnectConfig extends DetectConfig {

    public String ip;
    public String sni;
    public String policy;

    public ConnectConfig(String host,
                          String ip,
                          String ipAddress,
                          String sniHost,
                          int port,
                          ProbeCallback probeConfig,
                          Object userData) {
        this.host = host;
        this.ipAddress = ipAddress;
        this.port = port;
        this.probeConfig = probeConfig;
        this.userData = userData;
        this.ip=ip;
        this.sni=sniHost;
        this.enabled = false;
    }
}
