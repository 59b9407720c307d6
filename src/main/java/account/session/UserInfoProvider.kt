/*
 * Implements the global UserInfoSource by asking the IUserService from ServiceLocator on every
 * call, with nothing cached. Each string getter returns an empty string when the user record or
 * its field is null.
 */
package account.session

import com.bralelix.seller.user.service.IUserService
import app.runtime.global.UserInfoProvider as UserInfoSource
import launch.BaseService as ServiceLocator

class UserInfoProvider : UserInfoSource {

    override fun isLoggedIn(): Boolean {
        return ServiceLocator.getServiceInstance(IUserService::class.java).isLogined()
    }

    override fun getSessionToken(): String {
        val userInfo = ServiceLocator.getServiceInstance(IUserService::class.java).getCurUserInfo()
        // The session token is companyId as text: companyId 42 gives "42".
        return userInfo?.companyId?.toString() ?: ""
    }

    override fun getUserId(): String {
        val userInfo = ServiceLocator.getServiceInstance(IUserService::class.java).getCurUserInfo()
        return userInfo?.memberSeq?.toString() ?: ""
    }

    override fun getUserName(): String {
        val userInfo = ServiceLocator.getServiceInstance(IUserService::class.java).getCurUserInfo()
        // getUserName and getEmail both return the same email field.
        return userInfo?.email ?: ""
    }

    override fun getSellerId(): String {
        return ServiceLocator.getServiceInstance(IUserService::class.java).getSelectedShopChannelSellerId() ?: ""
    }

    override fun getEmail(): String {
        val userInfo = ServiceLocator.getServiceInstance(IUserService::class.java).getCurUserInfo()
        return userInfo?.email ?: ""
    }
}
