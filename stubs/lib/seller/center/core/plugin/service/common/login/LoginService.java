/*
 * Stand-in for the other app version's login service type (its framework, which no file holds): a
 * session refreshed; nothing in this app is mapped to it (this version's is ILoginService).
 */
package lib.seller.center.core.plugin.service.common.login;

import lib.seller.center.core.plugin.service.common.LoginCallback;

public interface LoginService {
    void refreshLogin(LoginCallback callback);
}
