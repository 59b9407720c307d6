package seller.login

import com.bralelix.seller.user.impl.data.cache.LoginStorageStore
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/**
 * Removes the saved account of the member from this device: true when one was removed.
 */
class DeleteUserSingle(private val memberSeq: Long) : SingleOnSubscribe<Boolean> {
    override fun subscribe(emitter: SingleEmitter<Boolean>) {
        emitter.onSuccess(LoginStorageStore.instance.removeAccountByUserId(memberSeq) != null)
    }
}
