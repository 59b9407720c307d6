/*
 * Supplies the settings for the member API: getConfig builds whatever getConfigBuilder returns,
 * and that builder comes preset with an app key, hosts and the register, login and token-creation
 * paths. Each method first checks the shared static ISurgeon field and, when InstrumentAPI.support
 * accepts the method's id, returns the dispatched result instead.
 */
package accs;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import member.MemberApiConfig;

public class ApiConfig {
    private static transient ISurgeon $surgeonFlag;

    public ApiConfig() {
    }

    public static MemberApiConfig getConfig() {
        // Reading the field once lets the support check and the dispatch use the same reference.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "268169811")) {
            return (MemberApiConfig) surgeon.surgeon$dispatch("268169811", new Object[0]);
        }
        // Because this builds from getConfigBuilder, presets changed there (or a dispatched
        // builder) also change this result.
        return getConfigBuilder().build();
    }

    public static MemberApiConfig.Builder getConfigBuilder() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "657551767")) {
            return (MemberApiConfig.Builder) surgeon.surgeon$dispatch("657551767", new Object[0]);
        }
        // Callers can override any preset on the returned builder before calling build.
        return MemberApiConfig.newBuilder().appKey("YOUR_APP_KEY").apiHost("https://api.service.example").pgApiHost("https://pg.service.example").pgHost("https://pg.service.example").gatewayHost("https://gw.gateway.example").registerPath("/openapi/param2/102/shop.mobile/member.register/").loginPath("/openapi/param2/102/shop.mobile/member.login/").createTokenWithExtTokenPath("/openapi/param2/1/com.shop.pg/shop.pg.token.createWithExtToken/").createTokenPath("/openapi/param2/1/com.shop.pg/shop.pg.token.create/");
    }
}
