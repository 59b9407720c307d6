/*
 * Password login request that RSA-encrypts the password with a built-in key before sending it as
 * password2, alongside the account and a device umid token.
 */
package seller.api

import app.api.request.ApiRequest
import appcontext.AppContextHolder
import app.session.UserConfigManager
import app.velvarex.RsaEncryptor
import com.alibaba.aliexpress.gundam.ocean.UmidTokenUtil
import com.bralelix.seller.user.impl.data.pojo.LoginResult

class LoginRequest(account: String, pwd: String) : ApiRequest<LoginResult>(apiName) {

    companion object {
        /**
         * This is a getter, not a stored value, so the flag is reread for every new request.
         */
        private val apiName: String
            get() = if (UserConfigManager.isMemberApiUpgradeEnabled()) {
                "mtop.ae.seller.login.loginByPwd"
            } else {
                "mtop.aliexpress.seller.login.emailLoginWithPassword"
            }
    }

    init {
        putParam("account", account)
        putParam(
            "password2", RsaEncryptor.encryptWithBuiltInKey(pwd)
        )
        putParam(
            "umidToken", UmidTokenUtil.getUmidToken(
                AppContextHolder.getContext()
            )
        )
    }
}
