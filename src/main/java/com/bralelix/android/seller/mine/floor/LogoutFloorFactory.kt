/*
 * Builds and binds the logout row of a floor list. createViewHolder inflates the row layout, and
 * onBind styles it from the TextFloorModel's CommonFloorBean: title text and color, separator
 * lines, corner background and height. Binding also sets a click listener that opens a
 * confirmation CustomDialogFragment under the tag "CustomDialogFragment". Confirming calls logout,
 * which asks IUserService to log out, then shows a toast and closes the dialog from the callback.
 */
package com.bralelix.android.seller.mine.floor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import com.alibaba.global.floorcontainer.support.FloorAdapter
import com.alibaba.global.floorcontainer.support.ViewHolderFactory
import com.bralelix.android.seller.mine.CornerDrawables
import com.bralelix.android.seller.mine.ErrorCodes
import com.bralelix.android.seller.mine.LayoutIds
import com.bralelix.android.seller.mine.MineIds
import com.bralelix.android.seller.mine.bean.CornerStyle
import com.bralelix.android.seller.mine.dialog.CustomDialogFragment
import com.bralelix.common.util.ToastUtil
import com.bralelix.framework.AlgBaseActivity
import com.bralelix.seller.user.service.IUserService
import com.bralelix.seller.user.service.utils.LogoutType
import com.bralelix.service.utils.AndroidUtil
import app.dialog3.DialogData
import app.dialog3.DialogListener
import seller.user.callback.SimpleCallback
import launch.BaseService as ServiceLocator

class LogoutFloorFactory : ViewHolderFactory<LogoutFloorFactory.LogoutViewHolder> {
    override fun createViewHolder(parent: ViewGroup): LogoutViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutIds.floor_logout, parent, false)
        return LogoutViewHolder(view)
    }

    /**
     * Holds the row's child views, looked up once when the holder is created, so each bind only
     * updates them.
     */
    class LogoutViewHolder(itemView: View) :
        FloorAdapter.FloorViewHolder<TextFloorModel>(itemView) {

        val topSpline: View = itemView.findViewById(MineIds.top_spline)
        val middleSpline: View = itemView.findViewById(MineIds.middle_spline)
        val bottomSpline: View = itemView.findViewById(MineIds.bottom_spline)
        val titleView: TextView = itemView.findViewById(MineIds.tv_title)
        val contentContainer: LinearLayout = itemView.findViewById(MineIds.content_container)

        override fun onBind(data: TextFloorModel?) {
            // A null model binds nothing, so a recycled row keeps whatever the previous bind set.
            if (data == null) return
            val floorBean = data.floorBean
            val needBottomSpline = floorBean.needBottomSpline
            val needTopSpline = floorBean.needTopSpline
            val needMiddleSpline = floorBean.needMiddleSpline
            titleView.text = floorBean.content
            // -1 means no color was set, so the color already on the title view is kept.
            if (floorBean.contentTextColor != -1) {
                titleView.setTextColor(floorBean.contentTextColor)
            }
            bottomSpline.visibility = if (needBottomSpline) View.VISIBLE else View.GONE
            topSpline.visibility = if (needTopSpline) View.VISIBLE else View.GONE
            middleSpline.visibility = if (needMiddleSpline) View.VISIBLE else View.GONE
            val cornerDrawableId: Int
            // Only WHOLE, TOP and BOTTOM get their own corner shape; any other style uses
            // corner_default.
            when(floorBean.cornerStyle)
            {
                CornerStyle.WHOLE -> {
                    cornerDrawableId = CornerDrawables.corner_whole
                }
                CornerStyle.TOP -> {
                    cornerDrawableId = CornerDrawables.corner_top
                }
                CornerStyle.BOTTOM -> {
                    cornerDrawableId = CornerDrawables.corner_bottom
                }
                else -> {
                    cornerDrawableId = CornerDrawables.corner_default
                }
            }
            contentContainer.background = AppCompatResources.getDrawable(itemView.context, cornerDrawableId)
            val layoutParams = contentContainer.layoutParams
            // If the container has no layout params yet, the height from the bean is not applied.
            layoutParams?.let {
                it.height = AndroidUtil.dpToPx(itemView.context, floorBean.height)
            }

            // Both dialog strings are read once per bind, and the click listener reuses them.
            val title = itemView.context.resources.getString(ErrorCodes.m_mine_login_out)
            val content = itemView.context.resources.getString(ErrorCodes.m_mine_login_out_confirm)
            itemView.setOnClickListener {
                val t = DialogData(title, content)
                val context = itemView.context;
                // If the context is not an AlgBaseActivity, fm is null, no dialog is shown and the
                // tap does nothing.
                val activity = context as? AlgBaseActivity;
                val fm = activity?.supportFragmentManager;
                // Any dialog already shown under this tag is dismissed first, so repeated taps
                // leave only one dialog open.
                val dialogFragment = fm?.findFragmentByTag("CustomDialogFragment")
                (dialogFragment as? com.bralelix.android.seller.mine.dialog.CustomDialogFragment)?.dismissAllowingStateLoss();
                val fragment = CustomDialogFragment()
                fragment.setDialogData(t, object : DialogListener{
                    // Confirming does not close the dialog here; it stays open until the logout
                    // callback dismisses it.
                    override fun onConfirm() {
                        logout(itemView.context, fragment)
                    }

                    override fun onCancel() {
                        fragment.dismissAllowingStateLoss()
                    }

                })
                fm?.let {
                    fragment.show(it,"CustomDialogFragment")
                }
            }
        }

        /**
         * Reads the toast text before the async call, so the callback does not need the resources
         * again.
         */
        private fun logout(context: Context?, fragment: CustomDialogFragment) {
            val userService = ServiceLocator.getServiceInstance(IUserService::class.java)
            val title = context?.resources?.getString(ErrorCodes.logout_title)
            val content = context?.resources?.getString(ErrorCodes.logout_toast)
            // If no IUserService instance is returned, the safe call skips logout, and the dialog
            // stays open.
            userService?.logout(LogoutType.USER_BEHAVIOR, object : SimpleCallback {
                override fun onFinished() {
                    ToastUtil.show3(context, content, Toast.LENGTH_SHORT);
                    // The callback may run after the dialog has been detached, for example after
                    // its activity is gone, so it is dismissed only while still added and
                    // attached.
                    if (fragment.isAdded
                        && fragment.activity != null
                        && fragment.parentFragmentManager != null
                    ) {
                        fragment.dismissAllowingStateLoss();
                    }
                }
            })
        }
    }
}
