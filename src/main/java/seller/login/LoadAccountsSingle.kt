package seller.login

import com.bralelix.seller.user.impl.data.cache.LoginStorageStore
import com.bralelix.seller.user.service.pojo.AccountItem
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/**
 * Reads the accounts saved on this device; an empty list when there are none.
 */
class LoadAccountsSingle : SingleOnSubscribe<ArrayList<AccountItem>> {
    override fun subscribe(emitter: SingleEmitter<ArrayList<AccountItem>>) {
        val accounts = ArrayList(LoginStorageStore.instance.getAccountItems() ?: emptyList())
        emitter.onSuccess(accounts)
    }
}
