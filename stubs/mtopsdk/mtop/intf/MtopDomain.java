// Stand-in for the gateway SDK's table of gateway hosts by environment (outside code). Every
// environment answers the host of the replacement server that the gateway.url setting gives,
// whatever hosts the app registers.
package mtopsdk.mtop.intf;

import mtopsdk.mtop.domain.EnvModeEnum;

public class MtopDomain {

    public String getDomain(EnvModeEnum envMode) {
        return Mtop.gatewayHost();
    }

    public String a(EnvModeEnum envMode) {
        return getDomain(envMode);
    }
}
