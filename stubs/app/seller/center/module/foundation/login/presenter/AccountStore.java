/*
 * Stand-in for the seller-center framework's login presenter (the maker's framework, not served):
 * the countries of lib.common.base.core.biz.login.store.AccountStore, and the login page's
 * requests (password sign-in, captcha, countries) sent to the gateway with the app's answer
 * handlers (LoginListener, CaptchaListener, CountryListener), which tell the page's callback.
 */
package app.seller.center.module.foundation.login.presenter;

import com.global.seller.center.foundation.login.LoginEnviroment;
import com.global.seller.center.foundation.login.main.OnLoginCallback;
import com.global.seller.center.foundation.login.main.mtop.CaptchaListener;
import com.global.seller.center.foundation.login.main.mtop.CountryListener;
import com.global.seller.center.foundation.login.main.mtop.LoginListener;
import com.global.seller.center.middleware.core.country.CountryItem;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.DegradeMtopListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountStore extends lib.common.base.core.biz.login.store.AccountStore {
    private static final AccountStore INSTANCE = new AccountStore();
    private OnLoginCallback callback;
    private final List<DegradeMtopListener> listeners = new ArrayList<>();
    /** The countries that the server offers sign-in in, once fetched; all while none is. */
    private List<String> offered;

    public static AccountStore getInstance() {
        return INSTANCE;
    }

    public void setCallback(OnLoginCallback callback) {
        this.callback = callback;
    }

    /** The page is gone: the answers still on their way tell nobody. */
    public void destroy() {
        callback = null;
        for (DegradeMtopListener listener : listeners) {
            listener.onDestroy();
        }
        listeners.clear();
    }

    public void login(String email, String password, String verifyCode, String deviceScore,
                      String countryName, String languageName, boolean addNewAccount) {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("password", password);
        params.put("captcha", verifyCode);
        if (deviceScore != null) {
            params.put("deviceScore", deviceScore);
        }
        LoginListener listener = new LoginListener(addNewAccount, countryName, languageName);
        listener.setParams(callback, email);
        listeners.add(listener);
        LoginEnviroment.callMtop("mtop.lazada.lsms.user.login", countryName, languageName, params, listener);
    }

    public void fetchCaptcha() {
        CaptchaListener listener = new CaptchaListener(callback);
        listeners.add(listener);
        NetUtil.request("mtop.lazada.lsms.user.captcha", new HashMap<>(), listener);
    }

    public void fetchCountries() {
        CountryListener listener = new CountryListener(callback);
        listeners.add(listener);
        NetUtil.request("mtop.lazada.lsms.user.countries", new HashMap<>(), listener);
    }

    public void updateCountries(List<String> countries) {
        offered = countries;
    }

    public ArrayList<CountryItem> getCountryItems() {
        ArrayList<CountryItem> items = new ArrayList<>();
        for (CountryItem item : getCountryList()) {
            if (offered == null || offered.contains(item.countryCode) || offered.contains(item.countryName)) {
                items.add(item);
            }
        }
        return items;
    }

    public String getCountryDisplayName(String country) {
        CountryItem item = getCountryItem(country);
        return item == null ? null : item.countryName;
    }
}
