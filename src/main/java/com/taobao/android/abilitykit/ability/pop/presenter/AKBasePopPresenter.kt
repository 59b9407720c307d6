/*
 * Base presenter that keeps open pops in a stack per activity, stored as a tag on the decor view,
 * or in one shared stack when the context has no decor view. show registers the presenter, closing
 * any earlier pop with the same popId, builds the container view from AKPopContainer and the
 * render, then hands it to the subclass's doShow. dismiss either plays the container's dismiss
 * animation, whose end calls doDismiss, or calls doDismiss at once. Subclasses finish by calling
 * doOnDismiss, which unregisters the pop and notifies the listener.
 */
package com.taobao.android.abilitykit.ability.pop.presenter

import android.app.Activity
import android.content.Context
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilitykit.AKAbilityRuntimeContext
import com.taobao.android.abilitykit.AKUIAbilityRuntimeContext
import com.taobao.android.abilitykit.R
import com.taobao.android.abilitykit.ability.pop.model.AKPopParams
import com.taobao.android.abilitykit.ability.pop.render.AKPopContainer
import com.taobao.android.abilitykit.ability.pop.render.IAKPopContainer
import com.taobao.android.abilitykit.ability.pop.render.IAKPopRender
import java.util.Stack

abstract class AKBasePopPresenter<PARAMS : AKPopParams, CONTEXT : AKUIAbilityRuntimeContext> :
    IAKPopPresenter<PARAMS, CONTEXT>, IAKPopContainer.Callback {
    private var mListener: IAKPopPresenter.IAkPopDismissListener? = null
    private var mResultData: JSONObject? = null
    var mContext: Context? = null
    private var mAkContext: CONTEXT? = null
    private var mPopId: String? = null
    private var mRender: IAKPopRender<PARAMS, CONTEXT>? = null
    private var mContainer: IAKPopContainer<PARAMS, CONTEXT>? = null

    companion object {
        /**
         * Fallback stack shared by every context that is not an Activity with a decor view.
         */
        private var gPopMgr = PopManager()

        // One manager per activity, kept as a tag on its decor view; otherwise the global one
        private fun getPopMgr(ctx: Context?): PopManager {
            val activity = (ctx as? Activity)
            val window = activity?.window
            val decorView = window?.decorView
            if (decorView != null) {
                // The first lookup for an activity creates and stores the manager, so later calls
                // with the same activity reach the same stack.
                var popMgr = decorView.getTag(R.id.pop_mgr) as? PopManager
                if (popMgr == null) {
                    popMgr = PopManager()
                    decorView.setTag(R.id.pop_mgr, popMgr)
                }
                return popMgr
            }
            return gPopMgr
        }

        @JvmStatic
        fun getPopPresenter(ctx: Context?, popId: String?): AKBasePopPresenter<*, *>? {
            // A null popId returns the most recently added presenter.
            return getPopMgr(ctx).get(popId)
        }

        @JvmStatic
        fun dismissById(akContext: AKAbilityRuntimeContext, pPopId: String?, data: JSONObject?): Boolean {
            // Returns true only when a presenter was found. The animated dismiss means it leaves
            // the stack later, through doDismiss and doOnDismiss.
            var rst = false
            getPopMgr(akContext.context).get(pPopId)?.let {
                it.dismiss(data, true)
                rst = true
            }
            return rst
        }
    }

    override fun setOnDismissListener(listener: IAKPopPresenter.IAkPopDismissListener?) {
        mListener = listener
    }

    override fun dismiss(data: JSONObject?, withAnimation: Boolean) {
        // Kept so doOnDismiss can pass it to the listener after the animation or the subclass
        // teardown.
        mResultData = data
        if (withAnimation){
            // Needs show to have created the container, or setContainer to have supplied one. The
            // container calls back into doDismiss when its animation ends.
            mContainer!!.doDismissAnimation()
        }else{
            doDismiss()
        }
    }

    abstract fun doDismiss()

    fun doOnDismiss() {
        val lPopId = mPopId
        // mPopId is cleared after the first pass, so repeated calls unregister and notify only
        // once per show.
        if (lPopId != null) {
            getPopMgr(mAkContext?.context).remove(mPopId)
            mListener?.onDismiss(mResultData)
            mPopId = null
        }
    }

    fun setRender(render: IAKPopRender<PARAMS, CONTEXT>) {
        mRender = render
    }

    override fun show(akContext: CONTEXT, params: PARAMS, viewAttachTo: View?, bottomMargin: Int) {
        // With a null popId, the remove below pops whatever presenter is on top of the stack and
        // closes it.
        mPopId = params.popId
        mAkContext = akContext
        // A null context means nothing is registered or shown, although mPopId and mAkContext are
        // already set.
        akContext.context?.let {
            this.mContext = it
            // The old pop with this id is closed without animation before this presenter is
            // pushed. If its doOnDismiss runs synchronously, its remove call therefore cannot find
            // this presenter.
            getPopMgr(mContext).remove(params.popId)?.dismiss(null, false)
            getPopMgr(mContext).add(this)
            // Created once and reused on later shows, unless setContainer installed one.
            if (mContainer == null) {
                mContainer = AKPopContainer(mContext!!)
            }
            mContainer?.let { container ->
                val containerView = container.onCreateView(akContext, params, viewAttachTo,object : IAKPopContainer.Callback{
                    override fun onDismissAnimationEnd() {
                        doDismiss()
                    }
                }, mRender!!)
                val viewRoot = akContext.view
                // The wrapper ignores its data, because doOnDismiss reports mResultData instead.
                doShow(params, containerView, viewRoot, viewAttachTo, object : IAKPopPresenter.IAkPopDismissListener {
                    override fun onDismiss(data: JSONObject?) {
                        doOnDismiss()
                    }
                })
            }
        }
    }

    abstract fun doShow(
        params: PARAMS,
        container: View,
        viewRoot: View?,
        viewAttachTo: View?,
        listener: IAKPopPresenter.IAkPopDismissListener
    )

    override fun onDismissAnimationEnd() {
        doDismiss()
    }

    class PopManager {
        /**
         * The newest presenter is on top; a null id in get or remove acts on the top entry.
         */
        private val popStack: Stack<AKBasePopPresenter<*, *>> = Stack()
        internal fun add(p: AKBasePopPresenter<*, *>) {
            popStack.add(p)
        }

        internal fun get(popId: String?): AKBasePopPresenter<*, *>? {
            var pop: AKBasePopPresenter<*, *>? = null
            if (popId == null) {
                if (popStack.isNotEmpty()) {
                    pop = popStack.peek()
                }

            } else {
                // Iteration runs from the bottom, so with duplicate ids the oldest matching
                // presenter is returned.
                for (p in popStack) {
                    if (p.mPopId == popId) {
                        pop = p
                        break
                    }
                }

            }
            return pop
        }

        internal fun remove(popId: String?): AKBasePopPresenter<*, *>? {
            var pop: AKBasePopPresenter<*, *>? = null
            // An empty stack returns null for any id.
            if (popStack.isNotEmpty()) {
                if (popId == null) {
                    pop = popStack.pop()
                } else {
                    pop = get(popId)
                    pop?.let {
                        popStack.remove(it)
                    }
                }
            }

            return pop
        }

    }

    override fun changeSize(widthRate: Float, heightRate: Float) {
        // Does nothing until a container exists.
        mContainer?.changeSize(widthRate, heightRate)
    }

    fun setContainer(container: IAKPopContainer<PARAMS, CONTEXT>?){
        mContainer = container
    }
}
