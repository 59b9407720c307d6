/*
 * Builds one language row per language offered by SellerLanguageManager, shown as a single rounded
 * group. For a cross-border shop the list shrinks to English and Chinese; when the user service or
 * the shop info is null the full list is kept. Each row carries its position-based corner style
 * and divider flags inside LanguageData.
 */
package seller.mine.floor

import android.content.Context
import app.floor4.Floor
import app.language.SellerLanguageManager
import com.bralelix.android.seller.mine.bean.CornerStyle
import com.bralelix.android.seller.mine.bean.LanguageData
import com.bralelix.android.seller.mine.floor.LanguageFloorModel
import com.bralelix.seller.user.service.IUserService
import launch.BaseService as ServiceLocator

object LanguageFloorFactory {

    @JvmStatic
    fun buildLanguageFloors(context: Context): List<Floor> {
        val floors = mutableListOf<Floor>()

        val iUserService = ServiceLocator.getServiceInstance(IUserService::class.java)
        val shopInfo = iUserService?.getSelectedShopInfo()

        val supporteds = SellerLanguageManager.getInstance().getLanguageItems().let {
            // Only an explicit true excludes other languages; null shop info behaves like a
            // domestic shop.
            if (shopInfo?.isCrossBorder() == true) {
                it.filter { item -> item.language == "en" || item.language == "zh" }
            } else {
                it
            }
        }

        supporteds.forEachIndexed { index, value ->
            val isFirst = index == 0
            // 最后一项不显示分割线
            val isShowDivide = index != supporteds.size - 1
            // With a single item, index 0 matches first, so it gets TOP rather than BOTTOM and
            // shows no divider.
            val corner = when (index) {
                0 -> CornerStyle.TOP
                supporteds.size - 1 -> CornerStyle.BOTTOM
                else -> CornerStyle.NONE
            }

            LanguageData(height = 61f, needTopSpline = isFirst, needMiddleSpline = isShowDivide, cornerStyle = corner, data = value).also {
                floors.add(LanguageFloorModel(it))
            }
        }

        return floors
    }
}
