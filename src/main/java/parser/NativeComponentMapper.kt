/*
 * Base list parser that builds floors only for components whose containerType is "native" and
 * whose name equals mName. It hands the building to createModels.
 */
package parser

import app.floor3.UltronDataBuilder
import app.floor3.UltronFloorViewModel
import app.floor3.getComponentName
import com.taobao.android.ultron.common.model.IDMComponent

/**
 * Native 组件 ListParser 的抽象实现：containerType 为 "native" 且组件名与 [mName] 一致时才解析。
 */
abstract class NativeComponentMapper(@JvmField val mName: String) : UltronDataBuilder.BaseListParser() {

    override fun createFloors(component: IDMComponent): List<UltronFloorViewModel>? {
        if (component.containerType == "native" && mName == getComponentName(component)) {
            return createModels(component)
        }
        // Any other component yields null, and no floors are built.
        return null
    }

    abstract fun createModels(component: IDMComponent): List<UltronFloorViewModel>?
}
