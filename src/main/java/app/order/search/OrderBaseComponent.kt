/*
 * Base class for order item models. Two such items are the same item only when they hold the
 * identical component data object, and their content never compares equal.
 */
package app.order.search

import app.floor4.Floor
import app.floor3.UltronFloorViewModel
import com.taobao.android.ultron.common.model.IDMComponent

/**
 * 订单模块item基类
 */
open class OrderBaseComponent(component: IDMComponent) : UltronFloorViewModel(component) {

    override fun isItemTheSame(other: Floor): Boolean {
        return if (other is OrderBaseComponent) {
            this.component.data === other.component.data
        } else {
            super.isItemTheSame(other)
        }
    }

    override fun isContentTheSame(other: Floor): Boolean = false
}
