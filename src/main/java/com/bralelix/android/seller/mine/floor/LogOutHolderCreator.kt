/*
 * Builds and binds the logout row of the mine page floor list. On each bind, LogOutViewHolder sets
 * the title, the title color, the three divider lines and the container height from the model. A
 * click on the row opens a confirmation dialog. Confirming calls logoutFromHolder, which asks the
 * user service to log out and, on success, shows a toast and closes the dialog if it is still
 * attached; cancelling only closes the dialog.
 */
package com.bralelix.android.seller.mine.floor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.global.floorcontainer.support.ViewHolderFactory
import com.alibaba.icbu.app.aliexpress.seller.R
import com.bralelix.common.util.ToastUtil
import com.bralelix.framework.AlgBaseActivity
import com.bralelix.seller.user.service.IUserService
import com.oblalio.module.user.service.utils.LogoutType
import platform.framework.service.locator.ServiceManager
import platform.framework.floor.container.creator.ViewHolderCreator
import platform.seller.module.mine.floor.dialog.CustomDialogFragment
import platform.seller.module.mine.floor.dialog.DialogCallback
import platform.seller.module.mine.floor.dialog.DialogData
import platform.seller.module.mine.floor.model.LogOutFloorModel
import platform.seller.account.service.callback.logout.LogoutListener
import platform.seller.util.display.DensityUtil

class LogOutHolderCreator : ViewHolderCreator<LogOutHolderCreator.LogOutViewHolder> {
    override fun createViewHolder(parent: ViewGroup): LogOutViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.m_mine_log_out_floor, parent, false)
        return LogOutViewHolder(view)
    }

    class LogOutViewHolder(itemView: View) : ViewHolderFactory.Holder<LogOutFloorModel>(itemView) {
        val topSpline = itemView.findViewById<View>(R.id.top_spline)
        val middleSpline = itemView.findViewById<View>(R.id.middle_spline)
        val bottomSpline = itemView.findViewById<View>(R.id.bottom_spline)
        val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
        val contentContainer = itemView.findViewById<LinearLayout>(R.id.content_container)

        override fun bind(model: LogOutFloorModel?) {
            val item = model ?: return
            val bottom = item.item.showBottomSpline
            val top = item.item.showTopSpline
            val middle = item.item.showMiddleSpline
            tvTitle.text = item.item.title
            if (item.item.titleColor != -1) {
                tvTitle.setTextColor(item.item.titleColor)
            }
            // Each divider is set in both branches so that a reused holder does not keep the
            // previous model's visibility.
            if (bottom) {
                bottomSpline.visibility = View.VISIBLE
            } else {
                bottomSpline.visibility = View.GONE
            }
            if (top) {
                topSpline.visibility = View.VISIBLE
            } else {
                topSpline.visibility = View.GONE
            }
            if (middle) {
                middleSpline.visibility = View.VISIBLE
            } else {
                middleSpline.visibility = View.GONE
            }
            val layoutParams = contentContainer.layoutParams
            layoutParams?.run {
                height = DensityUtil.px(itemView.context, item.item.height)
            }

            // Both dialog strings are read at bind time, so the click handler reuses them rather
            // than reading resources on every tap.
            val loginTitle = itemView.context.resources.getString(R.string.m_mine_login_out)
            val loginContent =
                itemView.context.resources.getString(R.string.m_mine_login_out_confirm)
            // Unlike the common row, this listener is set on the whole item view, not on the
            // content container.
            itemView.setOnClickListener {
                val dialogData = DialogData(loginTitle, loginContent)
                // Only a context that is an AlgBaseActivity yields a fragment manager. Any other
                // context leaves it null, and then no dialog is shown.
                val suppFragmentMgr =
                    (itemView.context as? AlgBaseActivity)?.supportFragmentManager
                val oldFloatingPanel =
                    suppFragmentMgr?.findFragmentByTag("CustomDialogFragment")
                // An earlier dialog under the same tag is dismissed first, so a second tap
                // replaces the earlier confirmation rather than adding another.
                if (oldFloatingPanel != null && oldFloatingPanel is CustomDialogFragment) {
                    oldFloatingPanel.dismissAllowingStateLoss()
                }

                val dialog = CustomDialogFragment()

                dialog.setDialogData(dialogData, object : DialogCallback {
                    override fun onConfirm() {
                        logoutFromHolder(itemView.context, dialog)
                    }

                    override fun onCancel() {
                        dialog.dismissAllowingStateLoss()
                    }
                })
                if (suppFragmentMgr != null) {
                    dialog.show(suppFragmentMgr, "CustomDialogFragment")
                }
            }
        }

        /**
         * The dialog is dismissed only from onSuccess; when no user service is found, nothing is
         * called and the dialog stays open. Both messages are resolved before the call, and a null
         * context leaves them null.
         */
        fun logoutFromHolder(
            context: Context?,
            dialog: CustomDialogFragment
        ) {
            val serviceInstance = ServiceManager.getServiceInstance<IUserService>(
                IUserService::class.java
            )
            val failMsg = context?.resources?.getString(R.string.m_mine_login_out_fail)
            val successMsg = context?.resources?.getString(R.string.m_mine_login_out_success)
            serviceInstance?.logout(LogoutType.USER_BEHAVIOR, object : LogoutListener {
                override fun onSuccess() {
                    ToastUtil.show(context, successMsg, 0)
                    // Dismissal is skipped when the dialog is no longer added or has no activity,
                    // for example when it was already closed before logout finished.
                    if (dialog.isAdded &&
                        dialog.activity != null &&
                        dialog.parentFragmentManager != null
                    )
                        dialog.dismissAllowingStateLoss()
                }
            })
        }
    }
}
