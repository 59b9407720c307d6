/*
 * Wraps the order search component together with filter settings that Gson parses from the
 * component's fields. The nested builder creates exactly one such component for each IDMComponent
 * it is given. A parse failure is printed and leaves the filter fields null.
 */
package app.order.search

import app.floor3.UltronFloorViewModel
import app.floor4.Floor
import parser.NativeComponentMapper
import com.bralelix.seller.android.order.v2.data.model.Condition
import com.bralelix.seller.android.order.v2.data.model.fields.OrderTabFilterFields
import com.google.gson.Gson
import com.taobao.android.ultron.common.model.IDMComponent

class OrderSearchComponent(
    @JvmField val filterFields: OrderTabFilterFields?,
    component: IDMComponent
) : OrderBaseComponent(component) {

    override fun isItemTheSame(second: Floor): Boolean {
        // Any two OrderSearchComponent instances count as the same item, whatever their fields.
        if (second is OrderSearchComponent) {
            return true
        }
        return super.isItemTheSame(second)
    }

    fun getConditions(): List<Condition> {
        // Null filter fields and null conditions both yield an empty list.
        return filterFields?.conditions ?: emptyList()
    }

    companion object

    class OrderSearchBuilder : NativeComponentMapper(
        "seller_app_oml_order_search"
    ) {
        override fun createModels(component: IDMComponent): List<UltronFloorViewModel> {
            var filterFields: OrderTabFilterFields? = null
            try {
                filterFields = Gson().fromJson(component.fields.toString(), OrderTabFilterFields::class.java)
            } catch (ignored: Exception) {
                ignored.printStackTrace()
            }
            return listOf(
                OrderSearchComponent(filterFields = filterFields, component = component)
            )
        }
    }
}
