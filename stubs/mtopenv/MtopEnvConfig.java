// Stand-in for the gateway SDK's environment view of one gateway instance (outside code; the
// field names are the ones that the app's callers use).
package mtopenv;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.intf.MtopConfig;
import mtopsdk.mtop.intf.MtopDomain;

public class MtopEnvConfig {
    public final MtopDomain domainProvider;
    public final MtopDomain a_24;
    public final EnvModeEnum envMode;
    public final EnvModeEnum a_14;

    public MtopEnvConfig(MtopConfig config) {
        this.domainProvider = config.a_25;
        this.a_24 = config.a_25;
        this.envMode = config.a_15;
        this.a_14 = config.a_15;
    }
}
