/*
 * Reports a login outcome: the LoginInfo on success, and nothing on failure.
 */
package seller.user.callback

import com.bralelix.seller.user.service.pojo.LoginInfo

/**
 * 自定义登录行为回调。
 */
interface LoginCallback {
    fun onLoginSuccess(loginInfo: LoginInfo)
    fun onLoginFailed()
}
