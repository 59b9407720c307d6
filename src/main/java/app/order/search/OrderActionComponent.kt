/*
 * Wraps an order action-button component whose fields the nested parser reads from the component
 * JSON with Gson. Callers can look up an action's position in the parsed list. The parser always
 * returns exactly one model, even when parsing fails.
 */
package app.order.search

import com.bralelix.seller.android.order.v2.data.model.fields.OrderDetailActionFields
import com.google.gson.Gson
import com.taobao.android.ultron.common.model.IDMComponent
import app.floor3.UltronFloorViewModel
import app.floor4.Floor
import parser.NativeComponentMapper
import kotlin.jvm.JvmField

/**
 * 订单操作按钮
 */
class OrderActionComponent(@JvmField val actionFields: OrderDetailActionFields?, component: IDMComponent) : OrderBaseComponent(component) {

    /**
     * Any two action components count as the same item whatever their data. Other floor types fall
     * back to the base comparison.
     */
    override fun isItemTheSame(other: Floor): Boolean {
        return if (other is OrderActionComponent) {
            true
        } else {
            super.isItemTheSame(other)
        }
    }

    /**
     * Returns the first index whose action equals the given string; for example, list [a, b, a]
     * with "a" gives 0. The result is -1 when the fields or list are null or nothing matches.
     */
    fun indexOfAction(action: String): Int {
        actionFields?.actionList?.let { actionList ->
            for (index in actionList.indices) {
                val item = actionList[index]
                if (item.action == action) {
                    return index
                }
            }
        }
        return -1
    }

    companion object

    class OrderActionParser : NativeComponentMapper("seller_app_omd_order_action") {
        override fun createModels(component: IDMComponent): List<UltronFloorViewModel> {
            var actionFields: OrderDetailActionFields? = null
            try {
                // A parse failure is only printed, and the component is then built with null
                // fields.
                actionFields = Gson().fromJson(component.fields.toString(), OrderDetailActionFields::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return listOf(OrderActionComponent(actionFields, component))
        }
    }
}
