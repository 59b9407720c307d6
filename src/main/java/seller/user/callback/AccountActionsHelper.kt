package seller.user.callback

import com.bralelix.seller.user.service.pojo.LoginInfo
import com.bralelix.seller.user.service.pojo.ShopItem
import com.bralelix.seller.user.service.utils.LogoutType

/**
 * The default completions of [AccountActions], for implementations that hand an action on to
 * them: each only completes the callback.
 */
object AccountActionsHelper {

    @JvmStatic
    fun completeLogin(actions: AccountActions, loginInfo: LoginInfo, shopItem: ShopItem, callback: CompletionCallback?) {
        callback?.onCompleted()
    }

    @JvmStatic
    fun completeLogout(actions: AccountActions, logoutType: LogoutType, loginInfo: LoginInfo?, shopItem: ShopItem?, callback: CompletionCallback?) {
        callback?.onCompleted()
    }

    @JvmStatic
    fun completeShopSwitch(actions: AccountActions, shopItem: ShopItem, callback: CompletionCallback?) {
        callback?.onCompleted()
    }

    @JvmStatic
    fun completeTokenUpdate(actions: AccountActions, token: String, callback: CompletionCallback?) {
        callback?.onCompleted()
    }
}
