package gatewayserver;

import org.junit.rules.ExternalResource;

import mtopsdk.mtop.intf.Mtop;

/** The replacement gateway server on a free port of this machine, with the app's setting pointed at it. */
public class LocalGateway extends ExternalResource {
    private GatewayServer server;

    @Override
    protected void before() throws Throwable {
        server = GatewayServer.start(0);
        System.setProperty(Mtop.GATEWAY_URL_SETTING, server.url());
    }

    @Override
    protected void after() {
        System.clearProperty(Mtop.GATEWAY_URL_SETTING);
        server.stop();
    }
}
