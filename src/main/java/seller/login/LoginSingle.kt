package seller.login

import com.bralelix.seller.user.impl.UserManager
import com.bralelix.seller.user.impl.data.pojo.LoginResponse
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import seller.user.callback.DetailedDataCallback

/**
 * Completes a login through the user manager (the account signed in before is signed out, the new
 * session, shop data and account stored, the listeners told) and hands it on; fails when it can't
 * be stored.
 */
class LoginSingle(private val data: LoginResponse) : SingleOnSubscribe<LoginResponse> {
    override fun subscribe(emitter: SingleEmitter<LoginResponse>) {
        UserManager.switchAccount(data, object : DetailedDataCallback<LoginResponse> {
            override fun onSuccess(data: LoginResponse) {
                emitter.onSuccess(data)
            }

            override fun onError(errorCode: String?, errorToastMsg: String?, errorLogMsg: String?) {
                emitter.onError(IllegalStateException("the login could not be stored: $errorLogMsg"))
            }
        })
    }
}
