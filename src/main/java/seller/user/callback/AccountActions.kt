package seller.user.callback

import com.bralelix.seller.user.service.pojo.LoginInfo
import com.bralelix.seller.user.service.pojo.ShopItem
import com.bralelix.seller.user.service.utils.LogoutType

/**
 * 账户操作接口，用于处理账户相关的基本操作，如登录、注销、令牌更新和店铺切换。
 * 默认实现仅直接回调完成。
 */
interface AccountActions {

    /**
     * 切换当前用户的店铺。
     *
     * @param shop 要切换到的店铺信息。
     * @param callback 完成后的回调。
     */
    fun switchShop(shop: ShopItem, callback: CompletionCallback?) {
        // The default only completes, and a null callback is skipped.
        callback?.onCompleted()
    }

    /**
     * 执行注销操作。
     *
     * @param logoutType 注销的类型。
     * @param next 下一个用户信息。
     * @param nextShop 下一个店铺信息。
     * @param callback 完成后的回调。
     */
    fun logout(logoutType: LogoutType, next: LoginInfo?, nextShop: ShopItem?, callback: CompletionCallback?) {
        // The default ignores the logout type and the next account and shop, and completes at
        // once.
        callback?.onCompleted()
    }

    /**
     * 执行登录操作。
     *
     * @param userInfo 登录的用户信息。
     * @param shop 用户的店铺信息。
     * @param callback 完成后的回调。
     */
    fun login(userInfo: LoginInfo, shop: ShopItem, callback: CompletionCallback?) {
        // The default logs nothing in and only completes.
        callback?.onCompleted()
    }

    /**
     * 更新用户的认证令牌。
     *
     * @param token 新的令牌。
     * @param callback 完成后的回调。
     */
    fun updateToken(token: String, callback: CompletionCallback?) {
        // The default does not store the token; it only completes.
        callback?.onCompleted()
    }
}
