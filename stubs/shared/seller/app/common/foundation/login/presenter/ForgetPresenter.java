/*
 * Stand-in for the seller-center framework's forgotten-password presenter (the maker's framework,
 * not served): the reset request for the email, sent to the gateway for the country and language
 * given, its answer handed to the app's ForgetPasswordListener, which tells the page.
 */
package shared.seller.app.common.foundation.login.presenter;

import com.global.seller.center.foundation.login.LoginEnviroment;
import com.global.seller.center.foundation.login.forget.ForgetPasswordListener;
import com.global.seller.center.foundation.login.forget.OnForgetCallback;

import java.util.HashMap;
import java.util.Map;

public class ForgetPresenter {
    public void requestPasswordReset(OnForgetCallback callback, String email, String countryName, String languageName) {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        LoginEnviroment.callMtop("mtop.lazada.lsms.user.password.forget", countryName, languageName, params,
                new ForgetPasswordListener(callback));
    }
}
