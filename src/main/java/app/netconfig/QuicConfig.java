package app.netconfig;

public class QuicConfig extends TnetDetectConfig {

    public QuicConfig(String host,
                    String ipAddress,
                    int port,
                    int count,
                    int packageLength,
                    ProbeCallback probeConfig,
                    Object userData) {
        // Forwards every argument unchanged to TnetDetectConfig, inserting a fixed string after
        // port.
        super(host, ipAddress, port, "0x0x0x0-quic-x0x0x0x", count, packageLength, probeConfig, userData);
    }
}
