/*
 * Shows the container inside a full-screen, focusable PopupWindow, either anchored below
 * viewAttachTo or placed at the top-left of the activity's decor view. However the window closes,
 * its OnDismissListener routes to doOnDismiss. If showing throws, the presenter runs its dismiss
 * path immediately, so it still unregisters.
 */
package com.taobao.android.abilitykit.ability.pop.presenter

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import com.taobao.android.abilitykit.AKUIAbilityRuntimeContext
import com.taobao.android.abilitykit.ability.pop.model.AKPopParams

/**
 * Description: 基于PopupWindow
 */
class AKPopWindowPresenter<PARAMS : AKPopParams, CONTEXT : AKUIAbilityRuntimeContext> :
    AKBasePopPresenter<PARAMS, CONTEXT>() {
    companion object {
        private const val TAG = "AKPopMgr"
    }

    private var mPopupWindow: PopupWindow? = null

    override fun doDismiss() {
        mPopupWindow?.let {
            if (it.isShowing) {
                it.dismiss()
            } else {
                // If the window is not showing yet, the dismiss is posted to the main looper and
                // reads mPopupWindow when it runs.
                val handler = Handler(Looper.getMainLooper())
                handler.post(object : Runnable {
                    override fun run() {
                        mPopupWindow?.dismiss()
                    }
                })
            }
        }
    }

    override fun doShow(
        params: PARAMS,
        container: View,
        viewRoot: View?,
        viewAttachTo: View?,
        listener: IAKPopPresenter.IAkPopDismissListener
    ) {
        val popupWindow = PopupWindow(mContext)
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
        popupWindow.setBackgroundDrawable(null)
        val popConfig = params.popConfig
        // With autoKeyboard, the window resizes when the soft keyboard opens.
        if (popConfig.autoKeyboard) {
            popupWindow.softInputMode =
                android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        }
        val viewLayoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)

        popupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow.height = ViewGroup.LayoutParams.MATCH_PARENT

        val contentView = FrameLayout(mContext)
        contentView.addView(container,viewLayoutParams)
        popupWindow.contentView = contentView
        popupWindow.setOnDismissListener {
            doOnDismiss()
        }

        try {
            if (viewAttachTo != null) {
                popupWindow.showAsDropDown(viewAttachTo)
            } else {
                // viewRoot is used only when the context is not an Activity with a window.
                var rootView: View? = viewRoot
                val window = (mContext as? Activity)?.window
                if (window != null) {
                    val decorView = window.decorView
                    if (decorView != null) {
                        rootView = decorView
                    }
                }
                // NO_GRAVITY at offset 0,0 puts the MATCH_PARENT window at the parent's top-left.
                popupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0)
            }
        } catch (e: Exception) {
            // Cleared first, so the following dismiss finds no window to close. doOnDismiss then
            // unregisters the pop and notifies the listener.
            mPopupWindow = null
            dismiss(null, false)
            doOnDismiss()
            return
        }
        // Stored only after a successful show.
        mPopupWindow = popupWindow
    }

}
