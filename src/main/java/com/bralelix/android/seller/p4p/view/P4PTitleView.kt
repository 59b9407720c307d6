/*
 * A RelativeLayout title bar with a back control, a title text and an optional right-hand action
 * text. bindViews looks up the three child views. setupTitleBar then fills in the texts and
 * attaches click listeners that forward taps to the caller's BackListener and ActionListener.
 */
package com.bralelix.android.seller.p4p.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import kotlin.jvm.JvmOverloads
import res.P4pIdRes

class P4PTitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    var backView: View? = null
    var titleView: TextView? = null
    var rightView: TextView? = null

    /**
     * Must run before setupTitleBar, or all three fields stay null and setupTitleBar's safe calls
     * do nothing. A child that is not a TextView also leaves its field null.
     */
    fun bindViews() {
        backView = findViewById(P4pIdRes.back)
        titleView = findViewById<View>(P4pIdRes.title) as? TextView
        rightView = findViewById<View>(P4pIdRes.rightText) as? TextView
    }

    /**
     * A null rightText hides the right view, and a null title keeps whatever title text is already
     * shown. A null actionListener makes taps on the right view do nothing.
     */
    fun setupTitleBar(title: String?, rightText: String?, backListener: BackListener, actionListener: ActionListener?) {
        if (rightText != null) {
            rightView?.visibility = View.VISIBLE
            rightView?.text = rightText
        } else {
            rightView?.visibility = View.GONE
        }
        if (title != null) {
            titleView?.text = title
        }

        //事件
        backView?.setOnClickListener(BackClickListener(backListener))
        rightView?.setOnClickListener(RightClickListener(actionListener))
    }

    class BackClickListener(private val backListener: BackListener) : View.OnClickListener {
        override fun onClick(v: View?) {
            backListener.onBack()
        }
    }

    class RightClickListener(private val actionListener: ActionListener?) : View.OnClickListener {
        override fun onClick(v: View?) {
            actionListener?.onAction()
        }
    }

    interface BackListener {
        fun onBack()
    }

    interface ActionListener {
        fun onAction()
    }
}
