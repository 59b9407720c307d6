package seller.login

import com.bralelix.seller.user.impl.data.cache.LoginStorageStore
import com.bralelix.seller.user.impl.data.pojo.LoginResponse
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/**
 * Stores a completed login (session, shop data, the account) and hands it on; fails when it can't
 * be stored.
 */
class LoginSingle(private val data: LoginResponse) : SingleOnSubscribe<LoginResponse> {
    override fun subscribe(emitter: SingleEmitter<LoginResponse>) {
        if (LoginStorageStore.instance.saveLoginResponse(data)) {
            emitter.onSuccess(data)
        } else {
            emitter.onError(IllegalStateException("the login could not be stored"))
        }
    }
}
