/*
 * Shows the pop by adding its container over the activity's content and intercepting the back key,
 * so that releasing back dismisses with animation. doDismiss detaches the view, stops the key
 * hook, marks the presenter dismissed, then runs the shared doOnDismiss.
 */
package com.taobao.android.abilitykit.ability.pop.presenter

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import com.taobao.android.abilitykit.AKUIAbilityRuntimeContext
import com.taobao.android.abilitykit.ability.pop.model.AKPopParams
import com.taobao.android.abilitykit.utils.KeyHooker

/**
 * Description: 通过AddContentView来实现,兼容Activity
 */
class AKPopViewPresenter<PARAMS : AKPopParams, CONTEXT : AKUIAbilityRuntimeContext> :
    AKBasePopPresenter<PARAMS, CONTEXT>() {

    var mContainerView: View? = null

    var mHooker: KeyHooker? = null
    /**
     * Set in doDismiss and never reset, so once dismissed this presenter ignores every later
     * doShow.
     */
    var mDismissed:Boolean = false

    override fun doShow(
        params: PARAMS,
        container: View,
        viewRoot: View?,
        viewAttachTo: View?,
        listener: IAKPopPresenter.IAkPopDismissListener
    ) {
        if (mDismissed){
            return
        }
        // With a non-Activity context nothing is added and no key hook is installed.
        val activity = mContext as? Activity
        if (activity != null) {
            mContainerView = container
            activity.addContentView(container, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            // Back key release dismisses the pop
            val hooker = KeyHooker(activity.window, object : KeyHooker.IKeyListener {
                override fun dispatchKeyEvent(e: KeyEvent): Boolean {
                    var rst = false
                    // Both the down and up events of back are consumed, but only the up event
                    // dismisses, so one press closes once. Other keys return false.
                    if (e.keyCode == KeyEvent.KEYCODE_BACK) {
                        rst = true
                        if (e.action == KeyEvent.ACTION_UP) {
                            dismiss(null, true)
                        }
                    }
                    return rst
                }
            })
            hooker.startListening()
            mHooker = hooker

        }
    }

    override fun doDismiss() {
        mContainerView?.let {
            val parent = it.parent
            // The parent check skips views that were never attached or are already removed.
            if (parent is ViewGroup){
                parent.removeView(it)
            }
        }
        mHooker?.stop()
        mDismissed = true
        doOnDismiss()
    }

}
