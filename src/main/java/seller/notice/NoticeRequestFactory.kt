/*
 * Creates each notice request with the shop mode of the currently selected shop already filled in,
 * so callers pass only the values specific to that request. Each factory method calls getShopMode
 * at the moment it is invoked. A request built before the user switches shop therefore keeps the
 * old mode.
 */
package seller.notice

import com.bralelix.seller.user.service.IUserService
import com.bralelix.seller.user.service.pojo.ShopItem
import launch.BaseService as ServiceLocator

object NoticeRequestFactory {

    fun configModifyRequest(subscribeStatus: String): NoticeConfigModifyRequest {
        return NoticeConfigModifyRequest(getShopMode(), subscribeStatus)
    }

    fun categorySubscribeRequest(
        categoryId: String,
        subCategoryId: String,
        subscribeStatus: String
    ): NoticeCategorySubscribeRequest {

        return NoticeCategorySubscribeRequest(
            getShopMode(),
            categoryId,
            subCategoryId,
            subscribeStatus
        )
    }

    fun configRequest(): NoticeConfigRequest {
        return NoticeConfigRequest(getShopMode())
    }

    fun messageListRequest(
        categoryId: String,
        subCategoryId: String,
        startTime: String,
        unRead: String
    ): NoticeListRequest {
        return NoticeListRequest(
            getShopMode(),
            categoryId,
            subCategoryId,
            startTime,
            unRead
        )
    }

    fun makeAllReadRequest(
        categoryId: String,
        subCategoryId: String
    ): NoticeMakeAllReadRequest {
        return NoticeMakeAllReadRequest(getShopMode(), categoryId, subCategoryId)
    }

    fun menuRequest(): NoticeMenuRequest {
        return NoticeMenuRequest(getShopMode())
    }

    /**
     * Looks up IUserService and returns the selected shop's shopModel. If the lookup or the call
     * throws anything, no shop is selected, or shopModel is null, it returns "" instead, and
     * requests are then built with an empty shopMode.
     */
    fun getShopMode(): String {
        var shopMode = ""
        try {
            val service = ServiceLocator.getServiceInstance(IUserService::class.java)
            val info: ShopItem? = service.getSelectedShopInfo()
            info?.shopModel?.let {
                return it;
            }
        } catch (e: Throwable) {
            // 获取失败时返回空字符串
        }
        return shopMode
    }
}
