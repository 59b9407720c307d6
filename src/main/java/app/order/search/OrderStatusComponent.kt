/*
 * Represents the order status component, with status fields parsed from the component JSON. Any
 * two status components match as items, and the nested parser always yields one model.
 */
package app.order.search

import com.bralelix.seller.android.order.v2.data.model.fields.OrderDetailStatusFields
import com.google.gson.Gson
import com.taobao.android.ultron.common.model.IDMComponent
import app.floor3.UltronFloorViewModel
import app.floor4.Floor
import parser.NativeComponentMapper
import kotlin.jvm.JvmField

/**
 * 订单状态
 */
class OrderStatusComponent(@JvmField val statusFields: OrderDetailStatusFields?, component: IDMComponent) : OrderBaseComponent(component) {

    /**
     * Ignores data identity, so a status component matches any other status component. Non-status
     * floors use the base rule.
     */
    override fun isItemTheSame(other: Floor): Boolean {
        return if (other is OrderStatusComponent) {
            true
        } else {
            super.isItemTheSame(other)
        }
    }

    companion object

    class OrderStatusParser : NativeComponentMapper("seller_app_omd_status") {
        override fun createModels(component: IDMComponent): List<UltronFloorViewModel> {
            var statusFields: OrderDetailStatusFields? = null
            try {
                // Gson exceptions are caught and printed, leaving statusFields null for the model.
                statusFields = Gson().fromJson(component.fields.toString(), OrderDetailStatusFields::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return listOf(OrderStatusComponent(statusFields, component))
        }
    }
}
