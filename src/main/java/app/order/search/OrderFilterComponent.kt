/*
 * Models the order list's search filter component, whose filter fields the nested parser reads
 * from the component JSON with Gson. Helpers report whether any condition is a sort or has a
 * selection. Both return false when the fields or conditions are null.
 */
package app.order.search

import com.bralelix.seller.android.order.v2.data.model.fields.OrderFilterFields
import com.google.gson.Gson
import com.taobao.android.ultron.common.model.IDMComponent
import app.floor3.UltronFloorViewModel
import app.floor4.Floor
import parser.NativeComponentMapper
import kotlin.jvm.JvmField

/**
 * 订单列表搜索组件
 */
class OrderFilterComponent(@JvmField val filterFields: OrderFilterFields?, component: IDMComponent) : OrderBaseComponent(component) {

    /**
     * Any two filter components are the same item regardless of their data.
     */
    override fun isItemTheSame(other: Floor): Boolean {
        return if (other is OrderFilterComponent) {
            true
        } else {
            super.isItemTheSame(other)
        }
    }

    /**
     * True if at least one condition is a sort; an empty list gives false.
     */
    fun hasSortCondition(): Boolean = filterFields?.conditions?.any {
        it.isSort()
    } ?: false

    fun hasSelectedCondition(): Boolean = filterFields?.conditions?.any {
        it.hasSelected()
    } ?: false

    companion object

    class OrderFilterParser : NativeComponentMapper("seller_app_oml_order_filter") {
        override fun createModels(component: IDMComponent): List<UltronFloorViewModel> {
            var filterFields: OrderFilterFields? = null
            try {
                // On failure the exception is only printed and filterFields stays null.
                filterFields = Gson().fromJson(component.fields.toString(), OrderFilterFields::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return listOf(OrderFilterComponent(filterFields, component))
        }
    }
}
