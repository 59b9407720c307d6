/*
 * Wraps GridLayoutManager so that child measurement and the layout pass are timed. Each override
 * reads System.currentTimeMillis before calling super and subtracts it afterwards, so the elapsed
 * milliseconds cover only the superclass work. The measure overrides also take the child's
 * ViewHolder from its layout params and place it in the message.
 */
package androidx.recyclerview.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

class LoggableGridLayoutManager : GridLayoutManager {
	constructor(context: Context?, spanCount: Int) : super(context, spanCount)

	constructor(context: Context?, spanCount: Int, orientation: Int, reverseLayout: Boolean) : super(context, spanCount, orientation, reverseLayout)

	constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

	override fun measureChild(child: View, widthUsed: Int, heightUsed: Int) {
		val time = System.currentTimeMillis()
		super.measureChild(child, widthUsed, heightUsed)
		// The cast throws ClassCastException if the child's params are not
		// RecyclerView.LayoutParams; any child added by RecyclerView has this type.
		val lp = child.layoutParams as RecyclerView.LayoutParams
		// mViewHolder is read directly from the params, which is possible because this class sits
		// in the androidx.recyclerview.widget package.
		val holder = lp.mViewHolder
		// The timing message is built but never written out
		"measureChild: ${child.javaClass.simpleName} $holder time: ${System.currentTimeMillis() - time}"
	}

	override fun measureChildWithMargins(child: View, widthUsed: Int, heightUsed: Int) {
		val time = System.currentTimeMillis()
		super.measureChildWithMargins(child, widthUsed, heightUsed)
		val lp = child.layoutParams as RecyclerView.LayoutParams
		val holder = lp.mViewHolder
		"measureChild: ${child.javaClass.simpleName} $holder time: ${System.currentTimeMillis() - time}"
	}

	override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
		val time = System.currentTimeMillis()
		// The time covers the whole superclass layout, including every measureChild call made
		// during it.
		super.onLayoutChildren(recycler, state)
		"onLayoutChildren time: ${System.currentTimeMillis() - time}"
	}

	companion object {
		private const val TAG = "GridLayoutManager"
	}
}
