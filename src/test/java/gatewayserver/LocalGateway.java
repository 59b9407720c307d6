package gatewayserver;

import org.junit.rules.ExternalResource;

import com.alibaba.fastjson.JSONObject;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import app.config7.RuntimeConfigProvider;
import app.mtop2.ApiRequest;
import appcontext.AppContextHolder;
import env.RuntimeManager;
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

    /**
     * What the app's start does before any request (its context and its settings provider), then
     * the seller's sign-in, whose token the gateway client sends with later requests.
     */
    public void signIn() throws Exception {
        AppContextHolder.setAppContext(RuntimeEnvironment.getApplication());
        RuntimeManager.getInstance().init(RuntimeEnvironment.getApplication(), new RuntimeConfigProvider());
        // A test run earlier in this JVM may have set the runtime up without the settings provider.
        RuntimeManager.getInstance().register(new RuntimeConfigProvider());
        Mtop mtop = Mtop.instance("INNER", RuntimeEnvironment.getApplication());
        ApiRequest login = new ApiRequest("mtop.ae.seller.login.loginByPwd");
        login.addParams2(Collections.singletonMap("account", "seller@example.com"));
        login.addParams2(Collections.singletonMap("password", "Seller-2025"));
        JSONObject loginInfo = login.executeSync().getJSONObject("returnObject");
        mtop.registerSessionInfo(loginInfo.getString("accessToken"), "2000001");
    }
}
