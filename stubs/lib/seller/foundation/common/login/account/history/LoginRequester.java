/*
 * Stand-in for the seller-center framework's login requester (the maker's framework, not served):
 * the new login page's password sign-in and password retrieval, sent to the gateway through the
 * app's NetUtil.
 */
package lib.seller.foundation.common.login.account.history;

import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import java.util.HashMap;
import java.util.Map;

public class LoginRequester {
    public void login(String account, String password, AbsMtopListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("loginId", account);
        params.put("password", password);
        NetUtil.request("mtop.aliexpress.member.login", params, listener);
    }

    public void requestPasswordRetrieve(String account, AbsMtopListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("loginPassport", account);
        NetUtil.request("mtop.ae.seller.passwordretrieveh5url.get", params, listener);
    }
}
