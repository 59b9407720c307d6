package app.floor3

import com.alibaba.global.floorcontainer.support.FloorSwitches
import com.taobao.android.ultron.common.model.DynamicTemplate
import com.taobao.android.ultron.common.model.IDMComponent

/**
 * 获取 [DynamicTemplate] 的模板名称。
 *
 * 开关开启时优先取 type 的第一个元素，否则取 name；
 * 开关关闭时优先取 name，否则取 type 的第一个元素；都没有时返回空字符串。
 */
fun DynamicTemplate.name(): String {
    // The flag swaps priority. With type ["a"] and name "b", the flag on gives "a" and off gives
    // "b".
    return if (FloorSwitches.Naming.typeFirst()) {
        type?.getOrNull(0)?.toString() ?: name
    } else {
        name ?: type?.getOrNull(0)?.toString()
    } ?: ""
}

/**
 * 获取 [IDMComponent] 的组件名称。
 *
 * type 为 "biz" 时使用 tag，否则使用 type；
 * 开关开启时优先使用该值，再回退到 containerInfo["name"]；
 * 开关关闭时优先使用 containerInfo["name"]；都没有时返回空字符串。
 */
fun IDMComponent.name(): String {
    return if (FloorSwitches.Naming.typeFirst()) {
        // For "biz", type itself is never used. A null tag falls back to containerInfo's name
        // here, and to "" in the other branch.
        val name = if (type == "biz") tag else type
        name ?: containerInfo?.getString("name")
    } else {
        containerInfo?.getString("name") ?: if (type == "biz") tag
                                            else type
    } ?: ""
}
