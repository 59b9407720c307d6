package ultron.containers

import app.floor3.UltronDataBuilder
import app.floor3.UltronFloorViewModel
import app.order.search.OrderBaseComponent
import com.taobao.android.ultron.common.model.IDMComponent

class ComponentParserProvider : UltronDataBuilder.BaseListParser() {

    /**
     * Only "pelrito" and "native" containers get one OrderBaseComponent floor; any other type,
     * including null, yields null.
     */
    override fun createFloors(component: IDMComponent): List<UltronFloorViewModel>? {
        val containerType = component.containerType

        // The literal is on the left so a null containerType compares false instead of throwing.
        val isPelrito:Boolean = "pelrito" == containerType

        val isNative:Boolean = "native" == containerType

        return when {
            isPelrito || isNative -> listOf(OrderBaseComponent(component))
            else -> null
        }
    }
}
