/*
 * Holds an order reminder component and its Gson-parsed reminder fields. It keeps the base-class
 * rule of comparing component data by reference.
 */
package app.order.search

import com.bralelix.seller.android.order.v2.data.model.fields.OrderDetailReminderFields
import com.google.gson.Gson
import com.taobao.android.ultron.common.model.IDMComponent
import app.floor3.UltronFloorViewModel
import parser.NativeComponentMapper
import kotlin.jvm.JvmField

/**
 * 订单提示
 */
class OrderReminderComponent(@JvmField val reminderFields: OrderDetailReminderFields?, component: IDMComponent) : OrderBaseComponent(component) {

    companion object

    /**
     * Passes its key string to NativeComponentMapper and builds exactly one reminder model per
     * component. If Gson throws, the stack trace is printed and the model carries null fields.
     */
    class OrderReminderParser : NativeComponentMapper("seller_app_omd_reminder") {
        override fun createModels(component: IDMComponent): List<UltronFloorViewModel> {
            var reminderFields: OrderDetailReminderFields? = null
            try {
                reminderFields = Gson().fromJson(component.fields.toString(), OrderDetailReminderFields::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return listOf(OrderReminderComponent(reminderFields, component))
        }
    }
}
