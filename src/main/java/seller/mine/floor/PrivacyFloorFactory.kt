/*
 * Builds the privacy section of the mine page from the selected shop's cross-border flag.
 * Cross-border accounts get three rows forming one rounded group: data collection with a TOP
 * corner, sharing with NONE, and the policy with BOTTOM. Other accounts get only the policy row,
 * styled as a standalone WHOLE card with a top spline. The policy link depends on the app
 * language, and the collection link on whether the environment provider reports debug mode.
 */
package seller.mine.floor

import android.content.Context
import app.floor4.Floor
import app.language.SellerLanguageManager
import com.bralelix.android.seller.mine.R
import com.bralelix.android.seller.mine.bean.CommonFloorBean
import com.bralelix.android.seller.mine.bean.CornerStyle
import com.bralelix.android.seller.mine.floor.CommonFloorModel
import com.bralelix.seller.user.service.IUserService
import env.EnvProvider
import env.RuntimeManager
import launch.BaseService as ServiceLocator

object PrivacyFloorFactory {

    @JvmStatic
    fun buildPrivacyFloors(context: Context): List<Floor> {
        val floors = mutableListOf<Floor>()

        val iUserService = ServiceLocator.getServiceInstance(IUserService::class.java)
        val shopInfo = iUserService.getSelectedShopInfo()
        // Null shop info counts as not cross-border.
        val isCrossBorderAccount = shopInfo?.isCrossBorder() ?: false

        if (isCrossBorderAccount) {
            floors.add(createPrivacyCollectFloor(context))
            floors.add(createPrivacyShareFloor(context))
        }

        // The policy row is always added, and it comes last so its BOTTOM corner closes the
        // cross-border group.
        floors.add(createPrivacyProtocolFloor(context, isCrossBorderAccount))

        return floors
    }

    fun createPrivacyCollectFloor(context: Context): CommonFloorModel {
        // Debug mode selects the staging collection page; otherwise the production page is used.
        val privacyCollectUrl = if (RuntimeManager.getProvider(EnvProvider::class.java).isDebugMode()) {
            "https://privacy-staging.example/index.html#/pinfolist/home"
        } else {
            "https://privacy.example/index.html#/pinfolist/home"
        }
        return CommonFloorModel(
            CommonFloorBean(
                -1,
                content = context.getString(R.string.m_mine_privacy_collect),
                actionUrl = privacyCollectUrl,
                61f,
                needTopSpline = true,
                needMiddleSpline = true,
                cornerStyle = CornerStyle.TOP
            )
        )
    }

    /**
     * Middle row of the cross-border group: no top spline and no rounded corners, with a divider
     * below.
     */
    fun createPrivacyShareFloor(context: Context): CommonFloorModel {
        val privacyShareUrl = "https://terms.example/privacy/sharing.html"
        return CommonFloorModel(
            CommonFloorBean(
                -1,
                content = context.getString(R.string.m_mine_privacy_share),
                actionUrl = privacyShareUrl,
                61f,
                needTopSpline = false,
                needMiddleSpline = true,
                cornerStyle = CornerStyle.NONE
            )
        )
    }

    fun createPrivacyProtocolFloor(context: Context, isCrossBorderAccount: Boolean): CommonFloorModel {
        val language = SellerLanguageManager.getInstance().appLanguage
        // Keeps the part before the first underscore, e.g. "zh_CN" becomes "zh"; a value with no
        // underscore is used whole.
        val lang = language.split("_")[0]
        // Only Chinese gets the Chinese policy page; every other language falls back to the
        // default page.
        val privacyProtocolUrl = if ("zh" == lang) {
            "https://terms.example/privacy/policy_zh.html"
        } else {
            "http://terms.example/privacy/policy.html"
        }
        // Corner and top spline follow the account type so the row either closes the three-row
        // group or stands alone.
        return CommonFloorModel(
            CommonFloorBean(
                -1,
                content = context.getString(R.string.m_mine_privacy_protocol),
                actionUrl = privacyProtocolUrl,
                61f,
                needTopSpline = !isCrossBorderAccount,
                needMiddleSpline = false,
                cornerStyle = if (isCrossBorderAccount) CornerStyle.BOTTOM else CornerStyle.WHOLE
            )
        )
    }

}
