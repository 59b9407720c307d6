package seller.mine.floor

import android.content.Context
import app.floor4.Floor
import com.bralelix.android.seller.mine.R
import com.bralelix.android.seller.mine.bean.CommonFloorBean
import com.bralelix.android.seller.mine.bean.CornerStyle
import com.bralelix.android.seller.mine.bean.ViewHolderType
import com.bralelix.android.seller.mine.floor.CommonFloorModel
import com.bralelix.android.seller.mine.floor.TextFloorModel
import env.EnvProvider
import env.RuntimeManager

object SettingsFloorFactory {

    @JvmStatic
    fun buildSettingsFloors(context: Context): List<Floor> {
        // Rows are added in display order. Language (TOP) and system permission (BOTTOM) frame the
        // notification row into one card. Each later row is its own WHOLE card.
        val floors = mutableListOf<Floor>()

        // 语言设置
        floors.add(CommonFloorModel(
            CommonFloorBean(
                -1,
                title = context.getString(R.string.m_mine_language),
                linkUrl = "https://m.aliexpress.seller.com/mine/sub.html?type=language",
                61f,
                isShowDivide = true,
                corner = CornerStyle.TOP
            )
        ))

        // 通知管理
        floors.add(CommonFloorModel(
            CommonFloorBean(
                -1,
                title = context.getString(R.string.m_mine_notification),
                linkUrl = "https://m.aliexpress.seller.com/noticeSetting.html",
                61f
            )
        ))

        // 系统权限
        floors.add(CommonFloorModel(
            CommonFloorBean(
                -1,
                title = context.getString(R.string.m_mine_system_permission),
                linkUrl = "",
                61f,
                isShowArrow = false,
                viewHolderType = ViewHolderType.SYSTEM_OPERATION,
                corner = CornerStyle.BOTTOM
            )
        ))

        // 调试设置
        RuntimeManager.getProvider(EnvProvider::class.java)?.let {
            // The debug row appears only when the provider exists and reports isEnabled.
            if (it.isEnabled) {
                floors.add(CommonFloorModel(
                    CommonFloorBean(
                        -1,
                        title = context.getString(R.string.m_mine_debug_setting),
                        linkUrl = "",
                        61f,
                        isShowDivide = true,
                        isShowArrow = false,
                        viewHolderType = ViewHolderType.DEBUG_SETTINGS,
                        corner = CornerStyle.WHOLE
                    )
                ))
            }
        }

        // 注销账号
        floors.add(CommonFloorModel(
            CommonFloorBean(
                -1,
                title = context.getString(R.string.m_mine_cancel_acctount),
                linkUrl = "https://support.example/intl/index.htm?from=YOUR_CHANNEL_ID",
                61f,
                isShowDivide = true,
                false,
                isShowArrow = false,
                viewHolderType = ViewHolderType.CANCEL_ACCOUNT,
                corner = CornerStyle.WHOLE
            )
        ))

        // 退出登录
        floors.add(TextFloorModel(
            CommonFloorBean(
                -1,
                title = context.getString(R.string.m_mine_login_out),
                linkUrl = "",
                61f,
                isShowDivide = true,
                isShowArrow = false,
                viewHolderType = ViewHolderType.LOG_OUT,
                corner = CornerStyle.WHOLE
            )
        ))

        return floors
    }
}
