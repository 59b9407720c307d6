/*
 * Builds the settings section of the mine page as an ordered list of floors. The language,
 * notification and system permission rows form one rounded group through TOP, default and BOTTOM
 * corners. The debug, cancel-account and logout entries each form a standalone WHOLE card with a
 * top spline. Rows that handle their tap in code rather than through a link carry an empty action
 * URL and a ViewHolderType that marks their behaviour.
 */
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
        // Row order matters: corner styles are fixed per row, so inserting or removing a row in
        // the first group means updating the TOP and BOTTOM corners of its neighbours.
        val floors = mutableListOf<Floor>()

        // 语言设置
        floors.add(CommonFloorModel(
            CommonFloorBean(
                -1,
                content = context.getString(R.string.m_mine_language),
                actionUrl = "https://m.aliexpress.seller.com/mine/sub.html?type=language",
                61f,
                needTopSpline = true,
                cornerStyle = CornerStyle.TOP
            )
        ))

        // 通知管理
        floors.add(CommonFloorModel(
            CommonFloorBean(
                -1,
                content = context.getString(R.string.m_mine_notification),
                actionUrl = "https://m.aliexpress.seller.com/noticeSetting.html",
                61f
            )
        ))

        // 系统权限
        floors.add(CommonFloorModel(
            CommonFloorBean(
                -1,
                content = context.getString(R.string.m_mine_system_permission),
                actionUrl = "",
                61f,
                needMiddleSpline = false,
                type = ViewHolderType.SYSTEM_OPERATION,
                cornerStyle = CornerStyle.BOTTOM
            )
        ))

        // 调试设置
        RuntimeManager.getProvider(EnvProvider::class.java)?.let {
            // The debug row appears only when an EnvProvider is registered and reports itself
            // enabled; in every other case it is skipped and the list holds five floors.
            if (it.isEnabled) {
                // The debug row sits between the permission group and the cancel-account card, so
                // its WHOLE corners keep it visually separate from both.
                floors.add(CommonFloorModel(
                    CommonFloorBean(
                        -1,
                        content = context.getString(R.string.m_mine_debug_setting),
                        actionUrl = "",
                        61f,
                        needTopSpline = true,
                        needMiddleSpline = false,
                        type = ViewHolderType.DEBUG_SETTINGS,
                        cornerStyle = CornerStyle.WHOLE
                    )
                ))
            }
        }

        // 注销账号
        floors.add(CommonFloorModel(
            CommonFloorBean(
                -1,
                content = context.getString(R.string.m_mine_cancel_acctount),
                actionUrl = "https://support.example/intl/index.htm?from=YOUR_CHANNEL_ID",
                61f,
                needTopSpline = true,
                false,
                needMiddleSpline = false,
                type = ViewHolderType.CANCEL_ACCOUNT,
                cornerStyle = CornerStyle.WHOLE
            )
        ))

        // 退出登录
        floors.add(TextFloorModel(
            CommonFloorBean(
                -1,
                content = context.getString(R.string.m_mine_login_out),
                actionUrl = "",
                61f,
                needTopSpline = true,
                needMiddleSpline = false,
                type = ViewHolderType.LOG_OUT,
                cornerStyle = CornerStyle.WHOLE
            )
        ))

        // The logout entry is the only row built as TextFloorModel; every other row uses
        // CommonFloorModel, and all rows share the same 61f height.
        return floors
    }
}
